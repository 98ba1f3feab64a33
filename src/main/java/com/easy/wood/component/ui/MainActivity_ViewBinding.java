/*
 * Binds MainActivity's tab_group view into mTabButtonGroup, searching the window's decor view by
 * default.
 */
package com.easy.wood.component.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.TabButtonGroup;
import com.easy.wood.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or not a TabButtonGroup.
    target.mTabButtonGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabButtonGroup'", TabButtonGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Target is nulled on first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabButtonGroup = null;
  }
}
