/*
 * Binds the camera preview texture view and the USB camera tip text of PhotoAcquisitionActivity to
 * their layout views, and releases both on unbind. Both views are required: findRequiredViewAsType
 * throws when an id is missing from the layout or holds a view of another type.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.serenegiant.widget.AspectRatioTextureView;

public class PhotoAcquisitionActivity_ViewBinding implements Unbinder {
    private PhotoAcquisitionActivity target;

    public PhotoAcquisitionActivity_ViewBinding(PhotoAcquisitionActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public PhotoAcquisitionActivity_ViewBinding(PhotoAcquisitionActivity target, View source) {
        this.target = target;

        target.mCameraViewMain = Utils.findRequiredViewAsType(source, R.id.viewMainPreview, "field 'mCameraViewMain'", AspectRatioTextureView.class);
        target.tvConnectUSBCameraTip = Utils.findRequiredViewAsType(source, R.id.tvConnectUSBCameraTip, "field 'tvConnectUSBCameraTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoAcquisitionActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraViewMain = null;
        target.tvConnectUSBCameraTip = null;
    }
}
