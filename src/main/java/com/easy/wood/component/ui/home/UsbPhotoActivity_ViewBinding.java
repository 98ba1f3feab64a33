/*
 * Fills UsbPhotoActivity's list, preview and tip fields from its layout. It routes taps on the
 * back and take-photo views through debounced listeners to the activity's single onClick, which
 * must tell them apart by the view it receives. The clickable views are kept here only so that
 * unbind can remove their listeners. unbind may run only once.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.wood.R;
import com.serenegiant.widget.AspectRatioTextureView;

public class UsbPhotoActivity_ViewBinding implements Unbinder {
  private UsbPhotoActivity target;

  private View usbBackView;
  private View takePhotoView;

  public UsbPhotoActivity_ViewBinding(UsbPhotoActivity target) {
    // Uses the decor view as the lookup root, which only works after the layout is attached.
    this(target, target.getWindow().getDecorView());
  }

  public UsbPhotoActivity_ViewBinding(final UsbPhotoActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws IllegalStateException here, with the quoted text in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discern_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mCameraViewMain = Utils.findRequiredViewAsType(source, R.id.viewMainPreview, "field 'mCameraViewMain'", AspectRatioTextureView.class);
    target.tvConnectUSBCameraTip = Utils.findRequiredViewAsType(source, R.id.tvConnectUSBCameraTip, "field 'tvConnectUSBCameraTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.usb_back, "method 'onClick'");
    usbBackView = view;
    // Both listeners pass the clicked view on, so onClick branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UsbPhotoActivity target = this.target;
    // The null check turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCameraViewMain = null;
    target.tvConnectUSBCameraTip = null;

    // Listeners go first, then the references, so neither view keeps the activity reachable.
    usbBackView.setOnClickListener(null);
    usbBackView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
