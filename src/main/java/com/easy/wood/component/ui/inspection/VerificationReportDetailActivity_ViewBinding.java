/*
 * Looks up the views of a verification report detail screen by resource id and stores each in a
 * field of the given activity, then clears those fields again on unbind. Either constructor must
 * run before the activity uses the fields, and unbind must be called at most once afterwards. The
 * target reference is the only state shared between binding and unbinding.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class VerificationReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null to mark the bindings as
   * cleared.
   */
  private VerificationReportDetailActivity target;

  public VerificationReportDetailActivity_ViewBinding(VerificationReportDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationReportDetailActivity_ViewBinding(VerificationReportDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class makes Butterknife throw,
    // so the constructor either binds every field or fails partway through.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.mTreeRecyclerView = Utils.findRequiredViewAsType(source, R.id.tree_infos, "field 'mTreeRecyclerView'", RecyclerView.class);
    target.mImportRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_infos, "field 'mImportRecyclerView'", RecyclerView.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.images, "field 'mImageRecyclerView'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.images1, "field 'mRecyclerview'", RecyclerView.class);
    target.tvDepName = Utils.findRequiredViewAsType(source, R.id.et_dep_name, "field 'tvDepName'", TextView.class);
    target.tvDepPersonName = Utils.findRequiredViewAsType(source, R.id.et_dep_people_name, "field 'tvDepPersonName'", TextView.class);
    target.tvDepAddress = Utils.findRequiredViewAsType(source, R.id.et_dep_address, "field 'tvDepAddress'", TextView.class);
    target.tvDepTime = Utils.findRequiredViewAsType(source, R.id.et_dep_time, "field 'tvDepTime'", TextView.class);
    target.tvDepVerifyName = Utils.findRequiredViewAsType(source, R.id.tv_verify_dep_name, "field 'tvDepVerifyName'", TextView.class);
    target.tvDepVerifyPersonName = Utils.findRequiredViewAsType(source, R.id.tv_verify_dep_people_name, "field 'tvDepVerifyPersonName'", TextView.class);
    target.tvDepVerifyAddress = Utils.findRequiredViewAsType(source, R.id.tv_verify_dep_address, "field 'tvDepVerifyAddress'", TextView.class);
    target.tvDepVerifyTime = Utils.findRequiredViewAsType(source, R.id.tv_verify_dep_time, "field 'tvDepVerifyTime'", TextView.class);
    target.tvDepVerifyType = Utils.findRequiredViewAsType(source, R.id.tv_verify_type, "field 'tvDepVerifyType'", TextView.class);
    target.tvDepVerifyResult = Utils.findRequiredViewAsType(source, R.id.tv_verify_result, "field 'tvDepVerifyResult'", TextView.class);
    target.tvDepVerifyRight = Utils.findRequiredViewAsType(source, R.id.tv_verify_is_right, "field 'tvDepVerifyRight'", TextView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.isSample = Utils.findRequiredView(source, R.id.isSample, "field 'isSample'");
  }

  @Override
  public void unbind() {
    VerificationReportDetailActivity target = this.target;
    // A second unbind call finds target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the stored activity reference is dropped even though the local
    // copy is still used below.
    this.target = null;

    target.code = null;
    target.mTreeRecyclerView = null;
    target.mImportRecyclerView = null;
    target.mImageRecyclerView = null;
    target.image = null;
    target.mRecyclerview = null;
    target.tvDepName = null;
    target.tvDepPersonName = null;
    target.tvDepAddress = null;
    target.tvDepTime = null;
    target.tvDepVerifyName = null;
    target.tvDepVerifyPersonName = null;
    target.tvDepVerifyAddress = null;
    target.tvDepVerifyTime = null;
    target.tvDepVerifyType = null;
    target.tvDepVerifyResult = null;
    target.tvDepVerifyRight = null;
    target.isSample = null;
  }
}
