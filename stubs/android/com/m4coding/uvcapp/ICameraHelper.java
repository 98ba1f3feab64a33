// Stand-in for the USB microscope library (UVCAndroid's ICameraHelper): the camera helper's called members.
package com.m4coding.uvcapp;

import android.hardware.usb.UsbDevice;

import com.serenegiant.usb.Format;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;

import java.util.List;

public interface ICameraHelper {

    void setStateCallback(StateCallback callback);

    List<UsbDevice> getDeviceList();

    void selectDevice(UsbDevice device);

    void openCamera(Size size);

    void startPreview();

    void stopPreview();

    Size getPreviewSize();

    void setPreviewSize(Size size);

    List<Format> getSupportedFormatList();

    void addSurface(Object surface, boolean isRecordable);

    void removeSurface(Object surface);

    UVCControl getUVCControl();

    CameraPreviewConfig getPreviewConfig();

    void setPreviewConfig(CameraPreviewConfig config);

    ImageCaptureConfig getImageCaptureConfig();

    void setImageCaptureConfig(ImageCaptureConfig config);

    void takePicture(ImageCapture.OutputFileOptions options, ImageCapture.OnImageCaptureCallback callback);

    boolean isRecording();

    void release();

    interface StateCallback {
        void onAttach(UsbDevice device);

        void onDeviceOpen(UsbDevice device, boolean isFirstOpen);

        void onCameraOpen(UsbDevice device);

        void onCameraClose(UsbDevice device);

        void onDeviceClose(UsbDevice device);

        void onDetach(UsbDevice device);

        void onCancel(UsbDevice device);
    }
}
