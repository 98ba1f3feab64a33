/*
 * Connects CreatePreliminaryRecordActivity to its layout. The constructor looks up each required
 * view by id under the given root, casts it and assigns it to the matching field. The date field,
 * cancel and submit get debounced listeners that forward to onClick. unbind reverses this: it
 * nulls every view field and detaches the three listeners. It may run only once per binding; a
 * second call throws.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class CreatePreliminaryRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private CreatePreliminaryRecordActivity target;

  /**
   * Kept only so unbind can detach its listener; the cancel and submit references below serve the
   * same purpose.
   */
  private View tvDepDateTimeView;

  private View btnCancelView;

  private View btnSubmitView;

  @UiThread
  public CreatePreliminaryRecordActivity_ViewBinding(CreatePreliminaryRecordActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePreliminaryRecordActivity_ViewBinding(final CreatePreliminaryRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws; the quoted text names the field in that
    // error.
    target.mResult = Utils.findRequiredViewAsType(source, R.id.discern_list, "field 'mResult'", RecyclerView.class);
    target.tvDepName = Utils.findRequiredViewAsType(source, R.id.et_dep_name, "field 'tvDepName'", TextView.class);
    target.tvDepPersonName = Utils.findRequiredViewAsType(source, R.id.et_dep_people_name, "field 'tvDepPersonName'", TextView.class);
    target.tvDepAddress = Utils.findRequiredViewAsType(source, R.id.et_dep_address, "field 'tvDepAddress'", TextView.class);
    // This view is both a field and a click source, so it is found once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.tv_dep_date_time, "field 'tvDepDateTime' and method 'onClick'");
    target.tvDepDateTime = Utils.castView(view, R.id.tv_dep_date_time, "field 'tvDepDateTime'", TextView.class);
    tvDepDateTimeView = view;
    // The debounced listener ignores clicks that arrive in quick succession, so a double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etImportNum = Utils.findRequiredViewAsType(source, R.id.et_import_num, "field 'etImportNum'", TextView.class);
    target.etImportGoodsNum = Utils.findRequiredViewAsType(source, R.id.et_import_goods_num, "field 'etImportGoodsNum'", TextView.class);
    target.etImportGoodsName = Utils.findRequiredViewAsType(source, R.id.et_import_goods_name, "field 'etImportGoodsName'", TextView.class);
    target.tvImportDate = Utils.findRequiredViewAsType(source, R.id.tv_import_date, "field 'tvImportDate'", TextView.class);
    target.tvImportApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_import_apply_date, "field 'tvImportApplyDate'", TextView.class);
    target.etImportBoxNum = Utils.findRequiredViewAsType(source, R.id.et_import_box_num, "field 'etImportBoxNum'", TextView.class);
    target.etImportPostNum = Utils.findRequiredViewAsType(source, R.id.et_import_post_num, "field 'etImportPostNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.task_picture_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.task_photo_list, "field 'mRecyclerViewPhoto'", RecyclerView.class);
    // Cancel and submit have no field in the activity; only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreatePreliminaryRecordActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields twice and fail on the
    // cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding counts as released from here on.
    this.target = null;

    target.mResult = null;
    target.tvDepName = null;
    target.tvDepPersonName = null;
    target.tvDepAddress = null;
    target.tvDepDateTime = null;
    target.etImportNum = null;
    target.etImportGoodsNum = null;
    target.etImportGoodsName = null;
    target.tvImportDate = null;
    target.tvImportApplyDate = null;
    target.etImportBoxNum = null;
    target.etImportPostNum = null;
    target.mRecyclerView = null;
    target.mRecyclerViewPhoto = null;

    // Removing each listener drops its reference to the activity, so the views no longer hold the
    // activity once unbound.
    tvDepDateTimeView.setOnClickListener(null);
    tvDepDateTimeView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
