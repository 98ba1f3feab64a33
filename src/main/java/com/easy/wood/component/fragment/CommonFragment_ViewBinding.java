/*
 * Looks up a CommonFragment's refresh layout, tab indicator and view pager in the given root view
 * and assigns them to its fields; unbind nulls those fields and drops the target.
 */
package com.easy.wood.component.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonFragment_ViewBinding implements Unbinder {
  private CommonFragment target;

  public CommonFragment_ViewBinding(CommonFragment target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing from the layout or has another type throws
    // IllegalStateException naming the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.forestry_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.dataViewPager = Utils.findRequiredViewAsType(source, R.id.data_view_pager1, "field 'dataViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CommonFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.magicIndicator = null;
    target.dataViewPager = null;
  }
}
