/*
 * Lets code force the view's size: resize stores a width and height, fixes the drawing surface's
 * buffer to them and requests a new layout. onMeasure then reports the stored size instead of
 * measuring from the parent's specs.
 */
package com.easy.base.widget.usb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView {

    /**
     * -1 means no forced size; onMeasure uses the stored pair only once both values differ from
     * -1.
     */
    private int mWidth=-1;

    private int mHeight=-1;

    public ResizeAbleSurfaceView(Context context) {
        super(context);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void resize(int width, int height){
        mWidth=width;
        mHeight=height;
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(-1!=mWidth&&-1!=mHeight){
            setMeasuredDimension(mWidth, mHeight);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
