package com.easy.wood.component.widget;

import android.text.style.ClickableSpan;

/**
 * 可点击的链接文字，子类实现 onClick；ClickableSpan 已按链接色加下划线绘制
 */
public abstract class AbstractUnderlineSpan extends ClickableSpan {
}
