/*
 * Connects IWoodAuthLoginEasyActivity's five view fields to its layout and wires the agreement
 * text to the activity's click method. The constructor looks up views by id under the given root
 * and fails if any is missing or has the wrong type. unbind clears those fields and the agreement
 * listener, and it may run only once.
 */
package com.easy.wood.component.ui.iwood;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class IWoodAuthLoginEasyActivity_ViewBinding implements Unbinder {
  private IWoodAuthLoginEasyActivity target;

  private View loginAgreementView;

  public IWoodAuthLoginEasyActivity_ViewBinding(IWoodAuthLoginEasyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IWoodAuthLoginEasyActivity_ViewBinding(final IWoodAuthLoginEasyActivity target,
      View source) {
    this.target = target;

    View view;
    // The agreement text is both a field and a click target, so it is found once, cast for the
    // field, and kept in loginAgreementView for unbind.
    view = Utils.findRequiredView(source, R.id.login_agreement, "field 'mTxtAgreement' and method 'click'");
    target.mTxtAgreement = Utils.castView(view, R.id.login_agreement, "field 'mTxtAgreement'", TextView.class);
    loginAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_login_agreement, "field 'mCheckBox'", CheckBox.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    IWoodAuthLoginEasyActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtAgreement = null;
    target.mCheckBox = null;
    target.etPassword = null;
    target.etAccount = null;
    target.tvSubmit = null;

    loginAgreementView.setOnClickListener(null);
    loginAgreementView = null;
  }
}
