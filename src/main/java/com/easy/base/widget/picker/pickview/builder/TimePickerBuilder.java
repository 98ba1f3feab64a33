/*
 * Collects time picker settings in public fields that TimePickerView reads when build() is called.
 * Each setter stores its value and returns the builder for chaining. Most settings are read once
 * in the view's constructor, but labels are read again on every refresh. The six-element arrays
 * are indexed year, month, day, hour, minute, second.
 */
package com.easy.base.widget.picker.pickview.builder;

import android.content.Context;

import com.easy.base.widget.picker.pickview.listener.CustomListener;
import com.easy.base.widget.picker.pickview.listener.OnTimeSelectListener;
import com.easy.base.widget.picker.pickview.view.TimePickerView;
import com.easy.base.widget.picker.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * 时间选择器配置，build() 生成 TimePickerView
 */
public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    /**
     * The layout to inflate. It holds the wheels and title, looked up by id, and must be set
     * through setLayoutRes before build().
     */
    public int layoutRes;
    public CustomListener customListener;
    /**
     * 年、月、日、时、分、秒 是否显示
     */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Text added after each wheel value, in the same order as type.
     */
    public String[] labels = {"", "", "", "", "", ""};
    /**
     * Text color of the selected row.
     */
    public int textColorCenter = 0xFF2A2A2A;
    /**
     * Text color of the other rows, applied only on Android Q and later.
     */
    public int textColorOut = 0xFFA8A8A8;
    /**
     * Null means no highlight behind the selected row. ROUND_RECTANGLE draws one in dividerColor
     * with dividerRadius corners.
     */
    public WheelView.DividerType dividerType;
    public int dividerColor = 0xFFD5D5D5;
    public int dividerRadius;
    /**
     * The initial selection. Null means the current time. The view works on a clone of it.
     */
    public Calendar date;
    /**
     * Bounds of the selectable range. TimePickerView reads fields from both, so both must be set.
     */
    public Calendar startDate;
    public Calendar endDate;
    public String titleText;
    public boolean isDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    /**
     * The array is used as given, not copied, and needs six entries.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Each label is added after the two-digit value. For example, a label of "h" shows 5 as
        // "05h".
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setDividerRadius(int dividerRadius) {
        this.dividerRadius = dividerRadius;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * 滚轮固定显示三行（NumberPicker），可见行数不可调
     */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    /**
     * 行高由 NumberPicker 决定
     */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    /**
     * 标签随每一行显示
     */
    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        return this;
    }

    /**
     * true 居中弹窗显示，false 在底部显示
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerView build() {
        // Each call builds a new view from the current field values.
        return new TimePickerView(this);
    }
}
