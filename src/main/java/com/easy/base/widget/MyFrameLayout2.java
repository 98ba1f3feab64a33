/*
 * Frame layout whose height is forced to its offered width times a ratio plus a fixed vertical
 * offset, both read from XML attributes.
 */
package com.easy.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easy.base.R;

/**
 * 类说明：高度 = 宽度 * 比例 + 纵向偏移
 */
public class MyFrameLayout2 extends FrameLayout {

    private float mRatio;
    private float mOffestY;

    public MyFrameLayout2(Context context) {
        this(context, null);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyFrameLayout2);
        mRatio = a.getFloat(R.styleable.MyFrameLayout2_mfl_ratio, 1.0f);
        // The offset is read as a dimension, so XML dp values arrive in pixels; the defaults are
        // ratio 1 and offset 0, which give a square.
        mOffestY = a.getDimension(R.styleable.MyFrameLayout2_mfl_offestY, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, and the height becomes EXACTLY
        // width*ratio+offset truncated to an int; for example, width 1080, ratio 0.5 and offset
        // 20px give 560.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * mRatio + mOffestY), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
