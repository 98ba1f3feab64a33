/*
 * Binds CheckByiWoodActivity's three view fields by resource id when ButterKnife.bind(activity)
 * builds this object, and nulls them on unbind.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class CheckByiWoodActivity_ViewBinding implements Unbinder {
  private CheckByiWoodActivity target;

  public CheckByiWoodActivity_ViewBinding(CheckByiWoodActivity target) {
    // The one-argument form searches the whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public CheckByiWoodActivity_ViewBinding(CheckByiWoodActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is not of the given type;
    // et_account is bound as a TextView.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'tvAccount'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckByiWoodActivity target = this.target;
    // unbind may run once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.tvAccount = null;
    target.tvSubmit = null;
  }
}
