// Stand-in for BaseRecyclerViewAdapterHelper 2.x default load-more row: one line of text the adapter builds in code.
package com.chad.library.adapter.base.loadmore;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final String[] TEXT = {"", "", "正在加载中...", "加载失败，请点我重试", "没有更多数据"};

    @Override
    public void convert(BaseViewHolder holder) {
        ((TextView) holder.itemView).setText(TEXT[getLoadMoreStatus()]);
    }

    @Override
    public int getLayoutId() {
        // 0 here; the library's row inflates a layout with a spinner.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
