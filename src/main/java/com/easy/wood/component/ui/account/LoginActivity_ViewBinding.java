/*
 * Connects LoginActivity's seven view fields and installs click listeners on five views, each of
 * which calls the activity's click method. That method tells the views apart by id. The agreement
 * text is both a field and a click target, while the register, forget-password, iWood and WeChat
 * views are click-only. The click-only views are kept solely in this class's view fields so that
 * unbind can reach them. The one-argument constructor uses the window's decor view, and unbind
 * nulls the fields, detaches the listeners, and throws if it is called again.
 */
package com.easy.wood.component.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view field holds a clickable view only so unbind can remove its listener.
   */
  private View view7f0901ff;

  private View view7f090290;

  private View view7f090145;

  private View view7f090200;

  private View view7f090201;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any required id missing from the source, or a view of the wrong type, makes the lookup throw,
   * so the layout must contain all eleven ids.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The agreement view is the only one here that is both assigned to an activity field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.login_agreement, "field 'mTxtAgreement' and method 'click'");
    target.mTxtAgreement = Utils.castView(view, R.id.login_agreement, "field 'mTxtAgreement'", TextView.class);
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_login_agreement, "field 'mCheckBox'", CheckBox.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'tvSubmit'", TextView.class);
    target.device1 = Utils.findRequiredViewAsType(source, R.id.device1, "field 'device1'", LinearLayout.class);
    target.device2 = Utils.findRequiredViewAsType(source, R.id.device2, "field 'device2'", LinearLayout.class);
    // Click-only: the activity has no field for this view, so view7f090290 is its only reference.
    view = Utils.findRequiredView(source, R.id.register_now, "method 'click'");
    view7f090290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'click'");
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_iwood, "method 'click'");
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_wx, "method 'click'");
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind twice is rejected, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtAgreement = null;
    target.mCheckBox = null;
    target.etPassword = null;
    target.etAccount = null;
    target.tvSubmit = null;
    target.device1 = null;
    target.device2 = null;

    // Each listener captures target, so detaching all five releases the activity from the views.
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f090290.setOnClickListener(null);
    view7f090290 = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
  }
}
