/*
 * Connects FindNewFragment's three view fields to views found by id in the layout passed as
 * source, failing if any view is missing or has the wrong type. unbind nulls those fields and
 * forgets the target.
 */
package com.easy.wood.component.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.wood.R;

public class FindNewFragment_ViewBinding implements Unbinder {
  private FindNewFragment target;

  @UiThread
  public FindNewFragment_ViewBinding(FindNewFragment target, View source) {
    this.target = target;

    target.mStatusView = Utils.findRequiredView(source, R.id.fragment_status_bar, "field 'mStatusView'");
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.home_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.dataViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'dataViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw IllegalStateException instead of
    // silently running again.
    this.target = null;

    target.mStatusView = null;
    target.magicIndicator = null;
    target.dataViewPager = null;
  }
}
