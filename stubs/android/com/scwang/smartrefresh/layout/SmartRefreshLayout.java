// Stand-in for SmartRefreshLayout 1.x: holds a content view; pulling it down past the header's height (when it cannot scroll up) starts a refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private View header;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        removeView(header);
        header = (View) refreshHeader;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        moveTo(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    // 上拉加载、越界回弹/拖动和刷新时禁止内容操作: the stand-in has none of them
    public void setEnableLoadMore(boolean enabled) {
    }

    public void setEnableOverScrollBounce(boolean enabled) {
    }

    public void setEnableOverScrollDrag(boolean enabled) {
    }

    public void setDisableContentWhenRefresh(boolean disable) {
    }

    public void setDisableContentWhenLoading(boolean disable) {
    }

    /**
     * Snaps the header shut at once, where the library's finishRefresh animates it closed.
     */
    public void finishRefresh() {
        refreshing = false;
        moveTo(0);
    }

    public void finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(float y) {
        offset = y;
        header.setTranslationY(y - header.getHeight());
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header instanceof TextView) {
            ((TextView) header).setText(refreshing ? "正在刷新..." : y >= header.getHeight() ? "释放立即刷新" : "下拉可以刷新");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return enableRefresh && !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > touchSlop && !canScrollUp(content());
    }

    // 内容(或其中任一可见的子视图)还能向上滚动时不拦截下拉
    private static boolean canScrollUp(View view) {
        if (view == null || view.canScrollVertically(-1)) {
            return view != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        moveTo(Math.max(0, (ev.getY() - downY) / 2));
        if (action == MotionEvent.ACTION_UP && header.getHeight() > 0 && offset >= header.getHeight()) {
            refreshing = true;
            moveTo(header.getHeight());
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            moveTo(0);
        }
        return true;
    }
}
