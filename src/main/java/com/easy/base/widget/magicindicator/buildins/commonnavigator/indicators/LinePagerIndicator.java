/*
 * Draws a rounded bar along the bottom edge that slides and resizes between the current and next
 * title. onPageScrolled only records the position, offset and title row, then asks for a redraw.
 * onDraw reads the titles' current bounds and interpolates the bar's two ends. In MODE_EXACTLY the
 * bar has a fixed width centered on each title. In other modes it spans the title's full width.
 */
package com.easy.base.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.easy.base.util.ScreenUtil;
import com.easy.base.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的横线，随滑动在两个标题之间移动
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * 线宽为 setLineWidth 的值（其它模式与标题同宽）
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private LinearLayout mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default bar height is 3 dp, converted to pixels.
        mLineHeight = ScreenUtil.dip2px(context, 3);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, LinearLayout titles) {
        mPosition = position;
        mOffset = positionOffset;
        mTitles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first scroll event, or when the position has no title.
        if (mTitles == null || mPosition >= mTitles.getChildCount()) {
            return;
        }
        View from = mTitles.getChildAt(mPosition);
        View to = mTitles.getChildAt(Math.min(mPosition + 1, mTitles.getChildCount() - 1));
        // Each end moves linearly. For example, going from a title spanning 0–100 to one spanning
        // 100–250 at offset 0.4 puts the left end at 40 and the right end at 160.
        float left = edge(from, -1) + (edge(to, -1) - edge(from, -1)) * mOffset;
        float right = edge(from, 1) + (edge(to, 1) - edge(from, 1)) * mOffset;
        if (mColors != null) {
            // Colors cycle by page position. With no colors set, the paint keeps its default
            // black.
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(left, getHeight() - mLineHeight, right, getHeight(), mRoundRadius, mRoundRadius, mPaint);
    }

    private float edge(View title, int side) {
        if (mMode == MODE_EXACTLY) {
            // side -1 gives the left end and +1 gives the right end. For example, a title spanning
            // 100–200 with line width 40 gives ends at 130 and 170.
            return (title.getLeft() + title.getRight()) / 2f + side * mLineWidth / 2;
        }
        return side < 0 ? title.getLeft() : title.getRight();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // Colors are picked in onDraw by position modulo the list size, so a page past the list
        // wraps around to the start.
        mColors = Arrays.asList(colors);
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }
}
