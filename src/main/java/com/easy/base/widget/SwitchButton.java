/*
 * Draws a toggle itself as a rounded track with a white circular thumb; a click flips the state
 * and notifies the listener, while setChecked() changes it silently from code.
 */
package com.easy.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.easy.base.util.ScreenUtil;

/**
 * 开关：点击切换，setIsCanChecked(false) 时只显示不可切换
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private boolean mCanChecked = true;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 50 by 28 dp; resolveSize honours an exact size or caps the default at an
        // at-most limit.
        setMeasuredDimension(resolveSize(ScreenUtil.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(ScreenUtil.dip2px(getContext(), 28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r = h / 2 makes the track ends semicircles: 28dp at density 3 gives h 84 and r 42.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(mChecked ? 0xFF51D367 : 0xFFDDDDDD);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb sits at the left end when unchecked and the right end when checked, inset 2dp,
        // so its radius is 36 in that example.
        canvas.drawCircle(mChecked ? w - r : r, r, r - ScreenUtil.dip2px(getContext(), 2), mPaint);
    }

    @Override
    public boolean performClick() {
        if (mCanChecked) {
            setChecked(!mChecked);
            if (mListener != null) {
                mListener.onCheckedChanged(this, mChecked);
            }
        }
        // super.performClick() still runs when toggling is disabled, so click listeners and
        // accessibility still receive the click.
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setIsCanChecked(boolean canChecked) {
        mCanChecked = canChecked;
    }
}
