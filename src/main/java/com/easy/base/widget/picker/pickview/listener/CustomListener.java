package com.easy.base.widget.picker.pickview.listener;

import android.view.View;

/**
 * 自定义布局初始化：v 为布局根 View，pickerView 为选择器本身
 */
public interface CustomListener {

    void customLayout(View v, Object pickerView);
}
