/*
 * Activity counterpart of IBaseFragmentView: the same toast and progress methods, with RxLifecycle
 * binding to activity events.
 */
package com.easy.base.common;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;

public interface IBaseView {

    void toast(String msg);

    void toast(int resId);

    /**
     * 显示加载进度条
     */
    void showProgress();

    /**
     * 隐藏加载进度条
     */
    void hideProgress();

    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event);

}
