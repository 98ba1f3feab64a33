/*
 * Horizontal tab strip. A HorizontalScrollView holds a FrameLayout that stacks a row of title
 * views over an optional indicator. setAdapter rebuilds the titles and the indicator from the
 * adapter. Each scroll event stores the position and offset, fades the titles between selected and
 * unselected, and passes the title row to the indicator. With pivot scrolling on, it also keeps
 * the point between the two titles centered. The stored state is replayed after an adapter change
 * and after every layout, so the views match it once their sizes are known.
 */
package com.easy.base.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.easy.base.widget.magicindicator.abs.IPagerNavigator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 可横向滚动的 tab 条：标题一行排开，指示器画在标题下面
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitles;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private boolean mEnablePivotScroll;
    /**
     * The last reported page and its fraction toward the next page, kept so setAdapter and
     * onLayout can replay them.
     */
    private int mPosition;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        mContent.addView(mTitles, new LayoutParams(MATCH, MATCH));
        mScrollView.addView(mContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MATCH));
        addView(mScrollView, new LayoutParams(MATCH, MATCH));
    }

    /**
     * true 时标题平分宽度、不滚动
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        // Fill viewport stretches the content to the scroll view's width so weighted titles can
        // share it. Call this before setAdapter, because setAdapter chooses the title layout
        // params.
        mScrollView.setFillViewport(adjustMode);
    }

    /**
     * true 时滚动让当前标题居中
     */
    public void setEnablePivotScroll(boolean enablePivotScroll) {
        mEnablePivotScroll = enablePivotScroll;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitles.removeAllViews();
        if (mIndicator != null) {
            // The old indicator is removed first, so repeated calls don't stack indicators.
            mContent.removeView((View) mIndicator);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // In adjust mode each title gets zero width and weight 1, so the titles split the
            // width equally. Otherwise each title takes its own width. Title views must be Views,
            // or the cast fails.
            mTitles.addView((View) adapter.getTitleView(getContext(), i), mAdjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MATCH));
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            // Added at index 0 so it is drawn below the title row.
            mContent.addView((View) mIndicator, 0, new LayoutParams(MATCH, MATCH));
        }
        onPageScrolled(mPosition, mOffset, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        int count = mTitles.getChildCount();
        // A position past the last title, such as when there are no titles yet, is stored but
        // ignored.
        if (position >= count) {
            return;
        }
        // The current title gets 1 - offset, the next title gets offset, and all others get 0. For
        // example, position 2 with offset 0.25 gives title 2 a value of 0.75 and title 3 a value
        // of 0.25.
        for (int i = 0; i < count; i++) {
            ((IPagerTitleView) mTitles.getChildAt(i)).onEnter(i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, mTitles);
        }
        if (mEnablePivotScroll) {
            // On the last title, the "to" view is the same as "from", so the target stays on it.
            View from = mTitles.getChildAt(position), to = mTitles.getChildAt(Math.min(position + 1, count - 1));
            // The center is a blend of both titles' midpoints. For example, midpoints 100 and 300
            // at offset 0.5 give 200, and scrolling to 200 - width/2 puts that point in the
            // middle. HorizontalScrollView clamps scroll values that fall outside its range.
            float center = (from.getLeft() + from.getRight()) / 2f * (1 - positionOffset) + (to.getLeft() + to.getRight()) / 2f * positionOffset;
            mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Titles have real bounds only after layout, so the stored state is replayed here to place
        // the indicator and the scroll correctly.
        onPageScrolled(mPosition, mOffset, 0);
    }
}
