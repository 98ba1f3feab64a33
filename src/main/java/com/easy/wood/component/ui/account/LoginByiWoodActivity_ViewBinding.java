/*
 * Wires LoginByiWoodActivity's fields to the views found under a root view and sends taps on the
 * agreement text to its click method; unbind clears those fields and the listener again, and may
 * run only once.
 */
package com.easy.wood.component.ui.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class LoginByiWoodActivity_ViewBinding implements Unbinder {
    private LoginByiWoodActivity target;
    /**
     * The agreement view is kept here so unbind can remove its click listener.
     */
    private View view7f0901ff;

    public LoginByiWoodActivity_ViewBinding(LoginByiWoodActivity target) {
        // The window's decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public LoginByiWoodActivity_ViewBinding(final LoginByiWoodActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.login_agreement, "field 'mTxtAgreement' and method 'click'");
        target.mTxtAgreement = Utils.castView(view, R.id.login_agreement, "field 'mTxtAgreement'", TextView.class);
        view7f0901ff = view;
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled.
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
        LoginByiWoodActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtAgreement = null;
        target.mCheckBox = null;
        target.etPassword = null;
        target.etAccount = null;
        target.tvSubmit = null;

        view7f0901ff.setOnClickListener(null);
        view7f0901ff = null;
    }
}
