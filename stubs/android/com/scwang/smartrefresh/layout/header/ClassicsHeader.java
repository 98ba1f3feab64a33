// Stand-in for SmartRefreshLayout 1.x ClassicsHeader: a line of text in the header colours; the layout sets the text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    public ClassicsHeader setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setAccentColorId(int colorId) {
        setTextColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setDrawableArrowSize(float dp) {
        return this;
    }

    /**
     * The flag is ignored here; the library's ClassicsHeader uses it to show or hide the
     * last-refresh time.
     */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        return this;
    }
}
