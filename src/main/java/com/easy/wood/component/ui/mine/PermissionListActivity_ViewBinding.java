/*
 * Connects PermissionListActivity's refresh layout and list fields to their layout views, and
 * clears them again on unbind. The single-argument constructor searches the window's decor view.
 * findRequiredViewAsType looks each id up under the source view and casts it, failing with the
 * quoted field name if the view is missing.
 */
package com.easy.wood.component.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PermissionListActivity_ViewBinding implements Unbinder {
  private PermissionListActivity target;

  public PermissionListActivity_ViewBinding(PermissionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionListActivity_ViewBinding(PermissionListActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_permission, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PermissionListActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
