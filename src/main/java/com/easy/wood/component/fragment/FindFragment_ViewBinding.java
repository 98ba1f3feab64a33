/*
 * Wires the six view fields of a FindFragment (status bar spacer, refresh layout, title, back icon
 * and the two lists) to views found by id in the given root, and releases them in unbind.
 */
package com.easy.wood.component.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // The status bar spacer is stored as a plain View, so it uses the untyped required lookup; the
    // other fields are also cast to their types, and each lookup throws if the view is absent or
    // of another class.
    target.mStatusView = Utils.findRequiredView(source, R.id.fragment_status_bar, "field 'mStatusView'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.base_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hot, "field 'mRecyclerView'", RecyclerView.class);
    target.mIntroRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_intro, "field 'mIntroRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mRefreshLayout = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.mIntroRecyclerView = null;
  }
}
