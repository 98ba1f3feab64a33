/*
 * Receives the chosen time. TimePickerView always passes null for the view.
 */
package com.easy.base.widget.picker.pickview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择结果
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
