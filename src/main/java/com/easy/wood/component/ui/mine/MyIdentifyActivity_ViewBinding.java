/*
 * Assigns MyIdentifyActivity's refresh layout and list fields from its layout, and clears them
 * again. The one-argument constructor searches the activity's decor view. A missing view, or one
 * of the wrong type, fails the lookup with the quoted field name.
 */
package com.easy.wood.component.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyIdentifyActivity_ViewBinding implements Unbinder {
  private MyIdentifyActivity target;

  public MyIdentifyActivity_ViewBinding(MyIdentifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyIdentifyActivity_ViewBinding(MyIdentifyActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mWoodRecyclerView = Utils.findRequiredViewAsType(source, R.id.wood_list, "field 'mWoodRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyIdentifyActivity target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mWoodRecyclerView = null;
  }
}
