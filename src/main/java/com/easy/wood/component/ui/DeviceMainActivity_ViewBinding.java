/*
 * Binds DeviceMainActivity's views in ButterKnife's generated form. The constructor finds each
 * required view by id, casts it, stores it in the activity's package-private fields, and gives
 * each clickable view a DebouncingOnClickListener that forwards to target.click. The clickable
 * views are also kept here so unbind() can detach their listeners. unbind() works once; a second
 * call throws.
 */
package com.easy.wood.component.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.CircleImageView;
import com.easy.wood.R;

public class DeviceMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() checks it to detect a second call.
   */
  private DeviceMainActivity target;

  /**
   * Kept only so unbind() can remove each listener; the text views bound as fields need no copy
   * here.
   */
  private View loginTxtView;
  private View wikiView;
  private View discernView;
  private View importQueryView;
  private View codeView;
  private View discernRecordView;
  private View acquisitionView;
  private View codeCheckView;
  private View protectAnimalPlantView;

  public DeviceMainActivity_ViewBinding(DeviceMainActivity target) {
    // Searches from the window's decor view, so the content layout must already be set, as
    // initViews() does before ButterKnife.bind(this).
    this(target, target.getWindow().getDecorView());
  }

  public DeviceMainActivity_ViewBinding(final DeviceMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'tvMobile'", TextView.class);
    // login_txt is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.login_txt, "field 'tvTxt' and method 'click'");
    target.tvTxt = Utils.castView(view, R.id.login_txt, "field 'tvTxt'", TextView.class);
    loginTxtView = view;
    // The debouncing listener drops further taps until the main thread re-enables it, so a quick
    // double tap runs click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'tvAppVersion'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'ivHead'", CircleImageView.class);
    // The tiles from here on are bound for clicks only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.wiki, "method 'click'");
    wikiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discern, "method 'click'");
    discernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_query, "method 'click'");
    importQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code, "method 'click'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discern_record, "method 'click'");
    discernRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acquisition, "method 'click'");
    acquisitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_check, "method 'click'");
    codeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protect_animal_plant, "method 'click'");
    protectAnimalPlantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other fields, so a failure during cleanup still leaves the
    // binding marked as released.
    this.target = null;

    target.tvName = null;
    target.tvMobile = null;
    target.tvTxt = null;
    target.tvAppVersion = null;
    target.ivHead = null;

    // Removing the listeners drops their references to the activity once the binding is released.
    loginTxtView.setOnClickListener(null);
    loginTxtView = null;
    wikiView.setOnClickListener(null);
    wikiView = null;
    discernView.setOnClickListener(null);
    discernView = null;
    importQueryView.setOnClickListener(null);
    importQueryView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    discernRecordView.setOnClickListener(null);
    discernRecordView = null;
    acquisitionView.setOnClickListener(null);
    acquisitionView = null;
    codeCheckView.setOnClickListener(null);
    codeCheckView = null;
    protectAnimalPlantView.setOnClickListener(null);
    protectAnimalPlantView = null;
  }
}
