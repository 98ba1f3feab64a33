/*
 * Binds the refresh layout and the article list of OfficialListingActivity to their layout views,
 * and clears both on unbind. Build it only after the activity's content view is set, because the
 * views are looked up from it.
 */
package com.easy.wood.component.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OfficialListingActivity_ViewBinding implements Unbinder {
    private OfficialListingActivity target;

    public OfficialListingActivity_ViewBinding(OfficialListingActivity target) {
        // With no root view given, the lookup starts from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OfficialListingActivity_ViewBinding(OfficialListingActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wood_list1, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OfficialListingActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
