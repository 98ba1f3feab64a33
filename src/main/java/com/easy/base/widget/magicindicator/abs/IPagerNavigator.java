/*
 * Contract for navigators that redraw themselves from ViewPager scroll progress.
 */
package com.easy.base.widget.magicindicator.abs;

/**
 * 指示器的导航器，跟随 ViewPager 的滑动
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
