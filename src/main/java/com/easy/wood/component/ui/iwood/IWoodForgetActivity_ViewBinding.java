/*
 * Binds IWoodForgetActivity's views, found under a root view, to its fields, and sends clicks on
 * the get-code text and the eye icon to target.click. unbind clears every bound field and detaches
 * both click listeners. The constructor must run first, and unbind may run only once, because a
 * second call finds target already null and throws.
 */
package com.easy.wood.component.ui.iwood;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class IWoodForgetActivity_ViewBinding implements Unbinder {
  private IWoodForgetActivity target;

  /**
   * Kept so unbind can detach the listener after the target's fields are cleared.
   */
  private View getCodeView;

  private View eyeView;

  public IWoodForgetActivity_ViewBinding(IWoodForgetActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IWoodForgetActivity_ViewBinding(final IWoodForgetActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // findRequiredView fails when the id is absent from the layout rather than leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores repeat clicks on any debounced view until the main thread
    // re-enables clicking after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'click'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tvSubmit is only assigned here; the activity must attach its own listener.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    IWoodForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the guard above.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvGetCode = null;
    target.ivEye = null;
    target.tvSubmit = null;

    // Detaching the listeners stops these views from keeping the target reachable through the
    // anonymous classes.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
  }
}
