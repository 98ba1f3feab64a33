/*
 * Binds RegisterActivity's views, found under a root view, to its fields, and sends clicks on the
 * eye icon, the get-code text and the agreement text to target.click. unbind undoes this: it
 * clears every bound field and detaches those three click listeners. The constructor must run
 * first, and unbind may run only once, because a second call finds target already null and throws.
 */
package com.easy.wood.component.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can still detach its listener after the
   * target's fields have been cleared.
   */
  private View viewIvEye;

  private View viewGetCode;

  private View viewRegisterAgreement;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // findRequiredView fails when the id is absent from the layout, so a layout missing iv_eye
    // breaks binding at once rather than leaving ivEye null.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'click'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    viewIvEye = view;
    // DebouncingOnClickListener ignores repeat clicks on any debounced view until the main thread
    // re-enables clicking after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.get_code, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tvSubmit and the two check boxes are only assigned; no listener is attached here, so the
    // activity must wire them itself.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'tvSubmit'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_register_agreement, "field 'mCheckBox'", CheckBox.class);
    target.mCheckIsMember = Utils.findRequiredViewAsType(source, R.id.cb_register_is, "field 'mCheckIsMember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_agreement, "field 'mTxtAgreement' and method 'click'");
    target.mTxtAgreement = Utils.castView(view, R.id.register_agreement, "field 'mTxtAgreement'", TextView.class);
    viewRegisterAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind hit the guard above.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.ivEye = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.mCheckBox = null;
    target.mCheckIsMember = null;
    target.mTxtAgreement = null;

    // Detaching the listeners stops these views from holding anonymous classes that reference the
    // target.
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRegisterAgreement.setOnClickListener(null);
    viewRegisterAgreement = null;
  }
}
