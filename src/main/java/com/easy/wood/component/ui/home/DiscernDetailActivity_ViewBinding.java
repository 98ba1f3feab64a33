/*
 * Attaches the result list's RecyclerView to DiscernDetailActivity and sets that field back to
 * null on unbind.
 */
package com.easy.wood.component.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class DiscernDetailActivity_ViewBinding implements Unbinder {
  private DiscernDetailActivity target;

  public DiscernDetailActivity_ViewBinding(DiscernDetailActivity target) {
    // The one-argument form searches from the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DiscernDetailActivity_ViewBinding(DiscernDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discern_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiscernDetailActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
