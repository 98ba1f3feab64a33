/*
 * Hosts a ViewPager with a row of indicator dots added in code. setPages() installs an adapter
 * that maps any page position onto the data by modulo, and in loop mode reports a huge count and
 * starts deep in the middle so swiping both ways looks endless. start() posts a Runnable that
 * advances one page every 3 seconds until pause() removes it. Loop mode for the adapter and the
 * first dot images are fixed when setPages() runs, so setCanLoop() and setIndicatorRes() belong
 * before it.
 */
package com.easy.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.banner.holder.MZHolderCreator;
import com.easy.base.widget.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 底部圆点指示器，可循环、自动翻页
 */
public class MZBannerView<T> extends RelativeLayout {

    private static final int DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private List<T> mData = new ArrayList<>();
    private boolean mCanLoop = true;
    private int mNormalRes;
    private int mSelectedRes;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            // Reschedules itself, so one post keeps it going until removeCallbacks in pause().
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenUtil.dip2px(context, 10);
        addView(mIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position modulo the data size picks the dot: with 3 pages, position 3001
                // lights dot 1.
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    ((ImageView) mIndicator.getChildAt(i)).setImageResource(i == position % mData.size() ? mSelectedRes : mNormalRes);
                }
            }
        });
    }

    public void setPages(List<T> data, MZHolderCreator creator) {
        mData = data;
        // Looping needs more than one page; a single page is shown with a count of 1.
        boolean loop = mCanLoop && data.size() > 1;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return loop ? Integer.MAX_VALUE / 2 : mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh holder and view are built for every position; nothing is recycled after
                // destroyItem.
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                // E.g. with 3 pages, position 3001 binds item 1.
                holder.onBind(container.getContext(), position % mData.size(), mData.get(position % mData.size()));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Old dots are cleared so repeated setPages calls don't stack indicators.
        mIndicator.removeAllViews();
        int margin = ScreenUtil.dip2px(getContext(), 3);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == 0 ? mSelectedRes : mNormalRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            mIndicator.addView(dot, lp);
        }
        // size * 1000 is a multiple of the size, so it maps to item 0 with about 1000 rounds
        // available backwards; e.g. 3 pages start at 3000.
        mPager.setCurrentItem(loop ? data.size() * 1000 : 0, false);
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        mNormalRes = unSelectRes;
        mSelectedRes = selectRes;
    }

    /**
     * 开始自动翻页（可循环且多于一页时）
     */
    public void start() {
        // Cancels any pending post first so repeated start() calls don't run two timers.
        pause();
        if (mCanLoop && mData.size() > 1) {
            // Depends on mData from the last setPages(); with none set yet it never starts.
            postDelayed(mLoop, DELAY);
        }
    }

    public void pause() {
        removeCallbacks(mLoop);
    }
}
