// Stand-in for the USB microscope library (UVCAndroid's CameraHelper): one attached camera; callbacks come on the main thread.
package com.m4coding.uvcapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.serenegiant.usb.Format;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CameraHelper implements ICameraHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UsbDevice microscope = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c45, 0x6366, 239, 2, 1,
            "Handpic", "USB Microscope", "1.0", new UsbConfiguration[0], "0", false, false, false, false, true)
            .build(new IUsbSerialReader.Stub() {
                @Override
                public String getSerial(String packageName) {
                    return "0";
                }
            });
    private final UVCControl control = new UVCControl();
    private StateCallback callback;
    private UsbDevice device;
    private Size previewSize;
    private CameraPreviewConfig previewConfig = new CameraPreviewConfig();
    private ImageCaptureConfig captureConfig = new ImageCaptureConfig();

    @Override
    public void setStateCallback(StateCallback callback) {
        this.callback = callback;
    }

    @Override
    public List<UsbDevice> getDeviceList() {
        // Always returns this one built-in microscope, whether or not anything is plugged in; the
        // library's helper lists the UVC devices that are actually attached.
        return Collections.singletonList(microscope);
    }

    @Override
    public void selectDevice(UsbDevice device) {
        this.device = device;
        // Reports the open at once with isFirstOpen true and never calls onAttach; the library
        // first asks the user for USB permission when it is not yet granted.
        post(() -> callback.onDeviceOpen(device, true));
    }

    @Override
    public void openCamera(Size size) {
        previewSize = size;
        post(() -> callback.onCameraOpen(device));
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (callback != null) {
                event.run();
            }
        });
    }

    /**
     * Nothing streams here, so no frames reach the added surfaces; the library's startPreview
     * starts the camera's video stream.
     */
    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void setPreviewSize(Size size) {
        previewSize = size;
    }

    @Override
    public List<Format> getSupportedFormatList() {
        return Collections.singletonList(new Format(6, Arrays.asList(new Format.Descriptor(7, 2048, 2048, 30),
                new Format.Descriptor(7, 1280, 720, 30), new Format.Descriptor(7, 640, 480, 30))));
    }

    @Override
    public void addSurface(Object surface, boolean isRecordable) {
    }

    @Override
    public void removeSurface(Object surface) {
    }

    @Override
    public UVCControl getUVCControl() {
        return control;
    }

    @Override
    public CameraPreviewConfig getPreviewConfig() {
        return previewConfig;
    }

    @Override
    public void setPreviewConfig(CameraPreviewConfig config) {
        previewConfig = config;
    }

    @Override
    public ImageCaptureConfig getImageCaptureConfig() {
        return captureConfig;
    }

    @Override
    public void setImageCaptureConfig(ImageCaptureConfig config) {
        captureConfig = config;
    }

    /** Writes a real JPEG: a copy of the picture named by the system property uvc.picture, else one drawn here. */
    @Override
    public void takePicture(ImageCapture.OutputFileOptions options, ImageCapture.OnImageCaptureCallback callback) {
        try {
            String picture = System.getProperty("uvc.picture");
            if (picture != null) {
                Files.copy(Paths.get(picture), options.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                drawPicture(options.file);
            }
            mainHandler.post(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.file))));
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError(1, e.toString(), e));
        }
    }

    // 木纹: a brown gradient crossed by random growth rings
    private void drawPicture(File file) throws Exception {
        int width = previewSize == null ? 640 : previewSize.width;
        int height = previewSize == null ? 640 : previewSize.height;
        Random random = new Random();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, width, height, Color.rgb(200 + random.nextInt(50), 150, 90),
                Color.rgb(120, 70 + random.nextInt(50), 30), Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 40; i++) {
            paint.setColor(Color.argb(60 + random.nextInt(150), 80, 40, 10));
            paint.setStrokeWidth(1 + random.nextInt(8));
            canvas.drawCircle(width * random.nextFloat(), -height / 2f, height * (0.5f + random.nextFloat()), paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, captureConfig.jpegCompressionQuality, out);
        }
        bitmap.recycle();
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void release() {
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
