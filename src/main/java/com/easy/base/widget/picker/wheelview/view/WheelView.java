/*
 * NumberPicker subclass that shows preformatted two-digit values with a label, and can paint a
 * rounded highlight behind the middle row. setStyle sets the colors and the highlight. setRange
 * replaces the bounds, labels and value together.
 */
package com.easy.base.widget.picker.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 滚轮（基于系统 NumberPicker，显示三行）
 */
public class WheelView extends NumberPicker {

    public enum DividerType {
        /**
         * 选中行画一个圆角矩形背景
         */
        ROUND_RECTANGLE
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DividerType mDividerType;
    private float mDividerRadius;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus to the inner EditText so values can only be scrolled, not typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setStyle(int textColorCenter, int textColorOut, DividerType dividerType, int dividerColor, float dividerRadius) {
        // Setting the other rows' text color and the divider height needs Android Q or later. The
        // system divider is hidden when a custom highlight is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(textColorOut);
            if (dividerType != null) {
                setSelectionDividerHeight(0);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The inner EditText shows the selected value, so it gets the center color.
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(textColorCenter);
            }
        }
        mDividerType = dividerType;
        mPaint.setColor(dividerColor);
        mDividerRadius = dividerRadius;
    }

    /**
     * 取值范围 min~max，显示为 (值 + offset) 两位数字加 label
     */
    public void setRange(int min, int max, int value, int offset, String label) {
        // Displayed values are cleared first so the old array never has to match the new bounds
        // while they change.
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++) {
            // For example, min 1, offset 0 and label "h" give "01h". Values of 100 or more show
            // three digits.
            values[i] = String.format(Locale.getDefault(), "%02d", min + i + offset) + label;
        }
        setDisplayedValues(values);
        // The value is set last, once the range and labels are in place.
        setValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDividerType == DividerType.ROUND_RECTANGLE) {
            // The height is split into three equal rows and the middle one is highlighted. It is
            // drawn before super, so the text stays on top.
            float h = getHeight() / 3f;
            canvas.drawRoundRect(0, h, getWidth(), 2 * h, mDividerRadius, mDividerRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}
