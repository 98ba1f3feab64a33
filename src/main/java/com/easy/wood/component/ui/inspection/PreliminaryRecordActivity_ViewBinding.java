/*
 * Binds PreliminaryRecordActivity's refresh layout and task list from the given root view,
 * throwing if either id is missing or has the wrong type. unbind clears both references and may
 * run only once.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreliminaryRecordActivity_ViewBinding implements Unbinder {
  private PreliminaryRecordActivity target;

  public PreliminaryRecordActivity_ViewBinding(PreliminaryRecordActivity target) {
    // The decor view is the search root, so the activity's content must be set before this binding
    // is made.
    this(target, target.getWindow().getDecorView());
  }

  public PreliminaryRecordActivity_ViewBinding(PreliminaryRecordActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.intro_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wood_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PreliminaryRecordActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
