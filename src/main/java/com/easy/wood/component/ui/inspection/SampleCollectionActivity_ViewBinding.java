/*
 * Performs the ButterKnife view binding for SampleCollectionActivity. It looks up the preview
 * texture view and the connect-tip text view by id in a source view, which defaults to the
 * window's decor view. It fails if either view is missing or has the wrong type. unbind nulls both
 * fields.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.serenegiant.widget.AspectRatioTextureView;

public class SampleCollectionActivity_ViewBinding implements Unbinder {
  private SampleCollectionActivity target;

  public SampleCollectionActivity_ViewBinding(SampleCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SampleCollectionActivity_ViewBinding(SampleCollectionActivity target, View source) {
    this.target = target;

    target.mCameraViewMain = Utils.findRequiredViewAsType(source, R.id.viewMainPreview, "field 'mCameraViewMain'", AspectRatioTextureView.class);
    target.tvConnectUSBCameraTip = Utils.findRequiredViewAsType(source, R.id.tvConnectUSBCameraTip, "field 'tvConnectUSBCameraTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SampleCollectionActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraViewMain = null;
    target.tvConnectUSBCameraTip = null;
  }
}
