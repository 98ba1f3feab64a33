/*
 * Connects the register activity's fields to its layout views and routes clicks on the agreement
 * text, the get-code button and the eye icon to its click method. The constructor looks up each
 * view by id, casts it to the field type and keeps the three clickable views. unbind later clears
 * every field, detaches those listeners, and throws if called a second time.
 */
package com.easy.wood.component.ui.iwood;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class IWoodAuthRegisterEasyActivity_ViewBinding implements Unbinder {
  private IWoodAuthRegisterEasyActivity target;

  /**
   * The three clickable views are held only so unbind can remove their listeners.
   */
  private View agreementView;

  private View getCodeView;

  private View eyeView;

  public IWoodAuthRegisterEasyActivity_ViewBinding(IWoodAuthRegisterEasyActivity target) {
    // Without an explicit root, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IWoodAuthRegisterEasyActivity_ViewBinding(final IWoodAuthRegisterEasyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.register_agreement, "field 'mTxtAgreement' and method 'click'");
    target.mTxtAgreement = Utils.castView(view, R.id.register_agreement, "field 'mTxtAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_register_agreement, "field 'mCheckBox'", CheckBox.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'tvSubmit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'click'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IWoodAuthRegisterEasyActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so this binding no longer holds the activity.
    this.target = null;

    target.mTxtAgreement = null;
    target.mCheckBox = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.ivEye = null;

    agreementView.setOnClickListener(null);
    agreementView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
  }
}
