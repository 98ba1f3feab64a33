/*
 * Binds the refresh layout and the result RecyclerView of ImportQueryResultActivity, and sets them
 * back to null on unbind.
 */
package com.easy.wood.component.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImportQueryResultActivity_ViewBinding implements Unbinder {
  private ImportQueryResultActivity target;

  public ImportQueryResultActivity_ViewBinding(ImportQueryResultActivity target) {
    // Without an explicit root, the search starts from the decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ImportQueryResultActivity_ViewBinding(ImportQueryResultActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of another type makes construction throw.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.result_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImportQueryResultActivity target = this.target;
    // The target is set to null first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
