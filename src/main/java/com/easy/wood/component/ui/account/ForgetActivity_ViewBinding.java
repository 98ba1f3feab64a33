/*
 * Connects ForgetActivity's six view fields to views looked up by id in a source view, and sends
 * clicks on the get-code text and the eye icon to the activity's click method. Those clicks go
 * through ButterKnife's DebouncingOnClickListener. The one-argument constructor uses the window's
 * decor view as the source, so it only works after the activity has set its content view. unbind
 * undoes the wiring by nulling the activity's fields and detaching both listeners. It can succeed
 * only once; a second call throws IllegalStateException.
 */
package com.easy.wood.component.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; view7f0901c2 serves the same
   * purpose for the eye icon.
   */
  private View view7f090155;

  private View view7f0901c2;

  public ForgetActivity_ViewBinding(ForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source or the view has the wrong
    // type, so the layout must contain all six ids.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.get_code, "field 'tvGetCode'", TextView.class);
    view7f090155 = view;
    // The anonymous listener captures target, which is why unbind must detach it to release the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'tvSubmit'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'click'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail the check above.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.etPassword = null;
    target.ivEye = null;

    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
  }
}
