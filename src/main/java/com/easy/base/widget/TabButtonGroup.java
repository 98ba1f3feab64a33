/*
 * Wires click handlers once in onFinishInflate, so only children declared in the layout report
 * clicks; a click does not select anything, and selection is applied by the caller through
 * setChecked.
 */
package com.easy.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 底部导航：布局里声明的每个子 View 是一个 tab，点击回调其下标，setChecked 选中（selected 状态）对应 tab
 */
public class TabButtonGroup extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private OnTabClickListener mListener;

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to a final local so each lambda keeps its own tab position.
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTabClick(index);
                }
            });
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    public void setChecked(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An out-of-range index, such as -1, leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
