/*
 * Attaches WoodIdentifyActivity's refresh layout and grid fields to the views with their ids, and
 * clears them again. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one searches any given root view and fails if a view is missing or has another
 * type. unbind works once; a second call throws.
 */
package com.easy.wood.component.ui.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WoodIdentifyActivity_ViewBinding implements Unbinder {
  private WoodIdentifyActivity target;

  public WoodIdentifyActivity_ViewBinding(WoodIdentifyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public WoodIdentifyActivity_ViewBinding(WoodIdentifyActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has
    // another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mWoodRecyclerView = Utils.findRequiredViewAsType(source, R.id.wood_list, "field 'mWoodRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WoodIdentifyActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mWoodRecyclerView = null;
  }
}
