/*
 * Wraps a target view in a FrameLayout and lays one inflated status view over it at a time. bind
 * must come first: it puts the wrapper in the target's place, at the same index with the same
 * layout params, and starts in the loading state. changeUiStatusIgnore rebuilds the overlay from
 * the UiStateManager texts. The retry button calls retry, which uses the listener for the current
 * status first and the compat listener second.
 */
package com.easy.uistatus;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.base.R;
import com.easy.uistatus.listener.OnCompatRetryListener;
import com.easy.uistatus.listener.OnRetryListener;

/**
 * 页面状态控制：bind 时把目标 View 包进一个 FrameLayout，在内容和状态页（加载中、错误、空...）之间切换
 */
public class UiStatusController implements IUiStatusController {

    /**
     * Retry listeners keyed by status code; putting the same code again replaces the listener.
     */
    private final SparseArray<OnRetryListener> mListeners = new SparseArray<>();
    private OnCompatRetryListener mCompatListener;
    private FrameLayout mLayout;
    private View mTarget;
    private View mStatusView;
    private int mStatus;

    public static UiStatusController get() {
        return new UiStatusController();
    }

    public UiStatusController bind(Object target) {
        // The target must be a View that already has a ViewGroup parent.
        mTarget = (View) target;
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        // Removed before being added to the wrapper, because a view can have only one parent.
        parent.removeViewAt(index);
        mLayout = new FrameLayout(mTarget.getContext());
        mLayout.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(mLayout, index, lp);
        changeUiStatusIgnore(1);
        return this;
    }

    public UiStatusController setListener(int uiStatus, OnRetryListener listener) {
        mListeners.put(uiStatus, listener);
        return this;
    }

    public UiStatusController setOnCompatRetryListener(OnCompatRetryListener listener) {
        mCompatListener = listener;
        return this;
    }

    @Override
    public void changeUiStatusIgnore(int uiStatus) {
        // Stored so that retry knows which listener belongs to the shown status.
        mStatus = uiStatus;
        // Any previous overlay is dropped first, so at most one status view sits over the target.
        if (mStatusView != null) {
            mLayout.removeView(mStatusView);
            mStatusView = null;
        }
        int text = UiStateManager.getInstance().mTexts.get(uiStatus);
        // Status 1 inflates the loading layout, and a status with text inflates the error layout;
        // any other status, such as 6, leaves only the content.
        if (uiStatus == 1 || text != 0) {
            LayoutInflater inflater = LayoutInflater.from(mLayout.getContext());
            mStatusView = inflater.inflate(uiStatus == 1 ? R.layout.uistatus_loading : R.layout.uistatus_error, mLayout, false);
            if (text != 0) {
                ((TextView) mStatusView.findViewById(R.id.uistatus_text)).setText(text);
                mStatusView.findViewById(R.id.uistatus_retry).setOnClickListener(this::retry);
            }
            mLayout.addView(mStatusView);
        }
        // INVISIBLE keeps the target's size in the layout while an overlay covers it.
        mTarget.setVisibility(mStatusView == null ? View.VISIBLE : View.INVISIBLE);
    }

    private void retry(View trigger) {
        OnRetryListener listener = mListeners.get(mStatus);
        if (listener != null) {
            listener.onUiStatusRetry(mTarget, this, trigger);
        } else if (mCompatListener != null) {
            mCompatListener.onUiStatusRetry(mStatus, mTarget, this, trigger);
        }
    }
}
