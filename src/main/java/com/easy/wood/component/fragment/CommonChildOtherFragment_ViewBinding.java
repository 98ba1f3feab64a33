/*
 * Binds a CommonChildOtherFragment's RecyclerView and LinearLayout fields to the views with ids
 * rv_data and ll_item under the given root, and clears those fields again in unbind.
 */
package com.easy.wood.component.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class CommonChildOtherFragment_ViewBinding implements Unbinder {
  private CommonChildOtherFragment target;

  public CommonChildOtherFragment_ViewBinding(CommonChildOtherFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonChildOtherFragment target = this.target;
    // Only one unbind is allowed per binding, because target is nulled on the first call before
    // the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llItem = null;
  }
}
