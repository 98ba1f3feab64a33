/*
 * Tab indicator container that hosts one navigator view filling its whole area and passes
 * ViewPager scroll progress on to it. Scroll events that arrive before setNavigator is called are
 * dropped.
 */
package com.easy.base.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easy.base.widget.magicindicator.abs.IPagerNavigator;

/**
 * ViewPager 的 tab 指示器，显示设置的导航器
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        mNavigator = navigator;
        // Old views are removed so only the latest navigator is shown. The navigator must also be
        // a View, or the cast throws ClassCastException.
        removeAllViews();
        addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
