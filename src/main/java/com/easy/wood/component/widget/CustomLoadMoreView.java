/*
 * Footer for adapter lists that load more items. The library shows the loading, failed or end view
 * according to the ids returned here. This class also fills the end view with a text that is fixed
 * when the Builder builds it.
 */
package com.easy.wood.component.widget;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.easy.wood.R;

/**
 * 列表底部的加载更多视图: 加载中 / 加载失败 / 到底了(显示自定义文字)
 */
public class CustomLoadMoreView extends LoadMoreView {

    private final String loadEndText;

    private CustomLoadMoreView(Builder builder) {
        this.loadEndText = builder.loadEndText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // super.convert first switches the views by load status. The end text is then set on every
        // bind, even while the end view is hidden.
        super.convert(holder);
        holder.setText(R.id.load_more_load_end_view, loadEndText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    /**
     * Each id returned by these getters must exist inside view_load_more, or the footer cannot
     * switch between its states.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    public static class Builder {
        /**
         * Defaults to empty, so without setLoadEndText the end view shows no text.
         */
        private String loadEndText = "";

        public Builder(Context context) {
        }

        public Builder setLoadEndText(String loadEndText) {
            this.loadEndText = loadEndText;
            return this;
        }

        public CustomLoadMoreView build() {
            return new CustomLoadMoreView(this);
        }
    }
}
