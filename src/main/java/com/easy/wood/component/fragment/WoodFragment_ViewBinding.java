/*
 * Binds WoodFragment's views and click handler by id. The constructor fills the fragment's three
 * view fields and attaches listeners to the two header buttons, and unbind undoes all of it. The
 * fields view7f090184 and view7f0900d9 hold the clickable views so that unbind can detach their
 * listeners.
 */
package com.easy.wood.component.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WoodFragment_ViewBinding implements Unbinder
{
    private WoodFragment target;
    private View view7f090184;
    private View view7f0900d9;

    public WoodFragment_ViewBinding(final WoodFragment target, View source)
    {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the string names the field in that error.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.forestry_indicator1, "field 'magicIndicator'",
                MagicIndicator.class);
        target.dataViewPager = Utils.findRequiredViewAsType(source, R.id.data_view_pager1, "field 'dataViewPager'",
                ViewPager.class);

        view7f090184 = Utils.findRequiredView(source, R.id.import_query, "method 'click'");
        // DebouncingOnClickListener drops a click that comes right after another, then hands the
        // click to target.click.
        view7f090184.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });

        view7f0900d9 = Utils.findRequiredView(source, R.id.customs_code, "method 'click'");
        view7f0900d9.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        WoodFragment target = this.target;
        // A second call to unbind throws, since the first call sets target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.magicIndicator = null;
        target.dataViewPager = null;


        // The listeners hold target, so they are detached to keep the views from holding on to the
        // fragment.
        view7f090184.setOnClickListener(null);
        view7f090184 = null;
        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
    }
}
