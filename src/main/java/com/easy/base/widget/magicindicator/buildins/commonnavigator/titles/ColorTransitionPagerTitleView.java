/*
 * Single-line, centered tab title whose text color blends from the normal color to the selected
 * color as CommonNavigator reports how selected it is.
 */
package com.easy.base.widget.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字颜色随选中程度在普通色和选中色之间渐变的标题
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mNormalColor;
    private int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding on each side, converted to pixels.
        int padding = ScreenUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onEnter(float enterPercent) {
        // ArgbEvaluator blends each color channel, so 0.5 gives the midpoint of the two colors and
        // 1 gives the selected color exactly.
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applied right away so the title shows the normal color before the first onEnter call.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
