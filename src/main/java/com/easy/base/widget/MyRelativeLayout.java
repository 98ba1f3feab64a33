/*
 * Relative layout sized from the screen width rather than from its parent: its width is a fraction
 * of the display width, and its height is that width times a ratio, with both factors set by XML
 * attributes.
 */
package com.easy.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.easy.base.R;

/**
 * 类说明：控制宽高比
 */
public class MyRelativeLayout extends RelativeLayout {

    private int mScreenWidth;
    private float mRatio;
    private float mScaleWidth;

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The screen width is read once, at construction, and this field is never updated
        // afterwards.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRelativeLayout);
        mRatio = a.getFloat(R.styleable.MyRelativeLayout_mrl_ratio, 1.0f);
        // Both factors default to 1, which gives a full-screen-width square.
        mScaleWidth = a.getFloat(R.styleable.MyRelativeLayout_mrl_scaleX, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are replaced with EXACTLY, ignoring what the parent offered; for example,
        // screen 1080, scale 0.8 and ratio 0.5 give 864 by 432 after truncation.
        int width = (int) (mScreenWidth * mScaleWidth);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
