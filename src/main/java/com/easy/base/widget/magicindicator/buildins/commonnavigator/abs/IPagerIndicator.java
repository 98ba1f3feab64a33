/*
 * Contract for a view drawn under the titles, placed from scroll progress and the title row.
 */
package com.easy.base.widget.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * tab 下方的指示器，按标题的位置绘制
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, LinearLayout titles);
}
