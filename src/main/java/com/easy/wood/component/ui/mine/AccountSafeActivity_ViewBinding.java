/*
 * Wires AccountSafeActivity to its layout. It finds the bind-status text and attaches click
 * listeners to the logout, permission and WeChat-bind rows, all of which forward to click. It also
 * loads the logout reasons array. unbind nulls the target's view field and detaches the three
 * listeners; it works once and throws on a repeat call.
 */
package com.easy.wood.component.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  /**
   * The row views are kept so that unbind can remove their listeners later.
   */
  private View linearLogoutView;

  private View linearPermissionView;

  private View linearBindWxView;

  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    target.tvBindStatus = Utils.findRequiredViewAsType(source, R.id.bind_status, "field 'tvBindStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_logout, "method 'click'");
    linearLogoutView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap doesn't run click
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_permission, "method 'click'");
    linearPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_bind_wx, "method 'click'");
    linearBindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    Context context = source.getContext();
    // reasons is read from resources rather than a view, so unbind leaves it in place.
    target.reasons = context.getResources().getStringArray(R.array.logout_reason);
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindStatus = null;

    linearLogoutView.setOnClickListener(null);
    linearLogoutView = null;
    linearPermissionView.setOnClickListener(null);
    linearPermissionView = null;
    linearBindWxView.setOnClickListener(null);
    linearBindWxView = null;
  }
}
