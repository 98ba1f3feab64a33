/*
 * Binds the two text views of DeviceTakePhotoActivity from its layout onto the activity's fields,
 * and sets those fields back to null on unbind.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;

public class DeviceTakePhotoActivity_ViewBinding implements Unbinder {
  private DeviceTakePhotoActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the activity's whole view
   * tree.
   */
  public DeviceTakePhotoActivity_ViewBinding(DeviceTakePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTakePhotoActivity_ViewBinding(DeviceTakePhotoActivity target, View source) {
    this.target = target;

    target.tvAlterName = Utils.findRequiredViewAsType(source, R.id.tv_alter_pre_name, "field 'tvAlterName'", TextView.class);
    target.take_photo = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'take_photo'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTakePhotoActivity target = this.target;
    // A second unbind throws instead of clearing the fields of a target that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlterName = null;
    target.take_photo = null;
  }
}
