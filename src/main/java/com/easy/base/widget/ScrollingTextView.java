/*
 * Text view that always reports itself focused, so a single-line marquee can keep scrolling
 * without ever gaining real focus. Only focus gains, for both view focus and window focus, are
 * passed on to the superclass; focus losses are swallowed.
 */
package com.easy.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sometimes TextView cannot scrolling if you use like below
 * <p>
 * <TextView
 * ...
 * android:ellipsize="marquee"
 * android:singleLine="true"/>
 * Please use this view instead. Because it override isFocused.
 */
public class ScrollingTextView extends AppCompatTextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Only focus gains reach the superclass, so its focus-loss handling never runs for this
        // view.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        // Window focus loss is dropped in the same way.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        // This returns true whatever the real focus state is.
        return true;
    }
}
