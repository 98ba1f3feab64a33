/*
 * Looks up each of the nine views the report detail screen uses by id, casts each to its field's
 * type and assigns it to the activity, then nulls them on unbind. The one-argument constructor
 * searches from the activity window's decor view, so the content view must already be set.
 * findRequiredViewAsType raises an error naming the field when an id is missing or the view has
 * another type.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class PreliminaryReportDetailActivity_ViewBinding implements Unbinder {
  private PreliminaryReportDetailActivity target;

  public PreliminaryReportDetailActivity_ViewBinding(PreliminaryReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view, so the same lookups can run against a view other than the window.
   */
  public PreliminaryReportDetailActivity_ViewBinding(PreliminaryReportDetailActivity target,
      View source) {
    this.target = target;

    target.tvDepName = Utils.findRequiredViewAsType(source, R.id.et_dep_name, "field 'tvDepName'", TextView.class);
    target.tvDepPeopleName = Utils.findRequiredViewAsType(source, R.id.et_dep_people_name, "field 'tvDepPeopleName'", TextView.class);
    target.tvDepAddress = Utils.findRequiredViewAsType(source, R.id.et_dep_address, "field 'tvDepAddress'", TextView.class);
    target.tvDepTime = Utils.findRequiredViewAsType(source, R.id.et_dep_time, "field 'tvDepTime'", TextView.class);
    target.mTreeRecyclerView = Utils.findRequiredViewAsType(source, R.id.tree_infos, "field 'mTreeRecyclerView'", RecyclerView.class);
    target.mImportRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_infos, "field 'mImportRecyclerView'", RecyclerView.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.images, "field 'mImageRecyclerView'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
  }

  @Override
  public void unbind() {
    PreliminaryReportDetailActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDepName = null;
    target.tvDepPeopleName = null;
    target.tvDepAddress = null;
    target.tvDepTime = null;
    target.mTreeRecyclerView = null;
    target.mImportRecyclerView = null;
    target.mImageRecyclerView = null;
    target.image = null;
    target.code = null;
  }
}
