/*
 * Wraps one repeating RxJava interval whose ticks are delivered on the Android main thread.
 * Starting a new interval cancels the old one.
 */
package com.easy.wood.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 定时器：每 period 秒在主线程回调一次，次数从 0 开始
 */
public class RxTimer {

    private Disposable mDisposable;

    public void interval(long period, IRxNext next) {
        cancel();
        // The first tick comes after one full period, not at once. With period 2, the callback
        // gets 0 at 2 s and 1 at 4 s.
        mDisposable = Observable.interval(period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    /**
     * Can be called at any time, even before interval or twice in a row. Ticks stop until interval
     * is called again.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
