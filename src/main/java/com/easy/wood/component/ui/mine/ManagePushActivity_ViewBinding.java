/*
 * Finds the receive_msg switch in the given root, which is the decor view for the one-argument
 * constructor, and stores it on ManagePushActivity. unbind clears it, works only once, and throws
 * on a second call.
 */
package com.easy.wood.component.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.SwitchButton;
import com.easy.wood.R;

public class ManagePushActivity_ViewBinding implements Unbinder {
  private ManagePushActivity target;

  public ManagePushActivity_ViewBinding(ManagePushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManagePushActivity_ViewBinding(ManagePushActivity target, View source) {
    this.target = target;

    target.swReceive = Utils.findRequiredViewAsType(source, R.id.receive_msg, "field 'swReceive'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    ManagePushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swReceive = null;
  }
}
