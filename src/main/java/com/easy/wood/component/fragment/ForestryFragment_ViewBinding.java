/*
 * Binds ForestryFragment's refresh layout, indicator and pager fields by id, and attaches
 * debounced click listeners to the two buttons that forward to click. The button views are kept in
 * fields so unbind can remove their listeners. unbind also nulls the target's fields and throws
 * IllegalStateException if called twice.
 */
package com.easy.wood.component.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.magicindicator.MagicIndicator;
import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ForestryFragment_ViewBinding implements Unbinder {
  private ForestryFragment target;

  private View wikiQueryView;

  private View woodDiscernView;

  @UiThread
  public ForestryFragment_ViewBinding(final ForestryFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.forestry_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.dataViewPager = Utils.findRequiredViewAsType(source, R.id.data_view_pager, "field 'dataViewPager'", ViewPager.class);
    View view;
    // The message names the method the view is required for and is reported when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.wiki_query, "method 'click'");
    wikiQueryView = view;
    // The debouncing listener filters rapid repeated taps before it calls doClick, which forwards
    // the tapped view to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wood_discern, "method 'click'");
    woodDiscernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForestryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.magicIndicator = null;
    target.dataViewPager = null;

    // Removing the listeners drops their references to the target that was just cleared.
    wikiQueryView.setOnClickListener(null);
    wikiQueryView = null;
    woodDiscernView.setOnClickListener(null);
    woodDiscernView = null;
  }
}
