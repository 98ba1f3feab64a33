/*
 * Connects a ViewPager to a MagicIndicator by passing each scroll event to it.
 */
package com.easy.base.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 把指示器绑定到 ViewPager
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        // Sends the current page once right away, so the indicator starts at the right tab before
        // any scrolling.
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0, 0);
    }
}
