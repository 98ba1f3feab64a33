/*
 * Drives a USB UVC camera to capture one sample photo and return its file path to the caller. On
 * creation it rebuilds the camera helper, starts a repeating timer that writes a keep-alive string
 * to a sysfs peripheral node, and switches that node into USB mode. It then selects the first
 * listed device. The state callback opens the camera at a fixed 2048x2048 size, starts the
 * preview, caches the camera's control values and marks it connected. A debounced button saves a
 * JPEG and finishes with its path. mIsCameraConnected, mUsbDevice and mCameraHelper are shared
 * between the lifecycle methods and the callback.
 */
package com.easy.wood.component.ui.inspection;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.ACache;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.helper.SaveHelper;
import com.easy.wood.tools.ButtonUtils;
import com.easy.wood.tools.RxTimer;
import com.m4coding.uvcapp.CameraHelper;
import com.m4coding.uvcapp.ICameraHelper;
import com.m4coding.uvcapp.ImageCapture;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.utils.UriHelper;
import com.serenegiant.widget.AspectRatioTextureView;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/inspection/SampleCollectionActivity")
public class SampleCollectionActivity extends MBaseActivity {

    private static final String TAG = "SampleCollectionActivity";
    private static final int DEFAULT_WIDTH = 2048;
    private static final int DEFAULT_HEIGHT = 2048;
    /**
     * Preview size starts at the requested default and is replaced by the size the camera reports
     * in onCameraOpen.
     */
    private int mPreviewWidth = DEFAULT_WIDTH, mPreviewHeight = DEFAULT_HEIGHT;
    @BindView(R.id.viewMainPreview)
    AspectRatioTextureView mCameraViewMain;
    private final ICameraHelper.StateCallback mStateCallback = new MyCameraHelperCallback();
    private boolean mIsCameraConnected = false;
    private ICameraHelper mCameraHelper;
    private UsbDevice mUsbDevice;
    @BindView(R.id.tvConnectUSBCameraTip)
    TextView tvConnectUSBCameraTip;
    private ImageView mTakeCameraBtn;

    View decorView;

    public static void start(Activity activity) {
        // Uses request code 1, so the caller receives the "path" extra set by back() in its result
        // for code 1.
        ARouter.getInstance().build("/inspection/SampleCollectionActivity")
                .navigation(activity, 1);
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_sample_collection);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ButterKnife.bind(this);
        setTopLineGone();
        setTitleText("样品采集");

        loadBaseData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initPreviewView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCameraHelper();
    }

    @Override
    public void loadBaseData() {

        // Runs after ButterKnife.bind in initViews, so the bound views exist by the time the
        // helper starts calling back.
        decorView = getWindow().getDecorView();

        mTakeCameraBtn = this.findViewById(R.id.take_photo);
        mTakeCameraBtn.setOnClickListener(view -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.take_photo)) {
                takePicture();
            }

        });

        // Order matters: checkCameraHelper may call clearCameraHelper, which writes the
        // close-USB-mode string, so it must run before openUsbMode. It must also run before
        // connectDevice, which dereferences mCameraHelper without a null check.
        checkCameraHelper();

        initWatchDogTimer();
        openUsbMode();
        connectDevice();

        bindBaseView();
    }

    /**
     * 启动定时器，定时喂狗
     */
    void initWatchDogTimer() {
        rxTimer = new RxTimer();
        // Each tick re-runs the same write, so the node keeps receiving the keep-alive string
        // until clearCameraHelper cancels the timer.
        rxTimer.interval(1, time -> {
            watchDogThread.run();
        });
    }

    RxTimer rxTimer = null;

    Runnable watchDogThread = () -> {
        writeSysFiles("/sys/handpic/periph", "watchdog");
    };

    /**
     * Overwrites the given file with the string's bytes in the platform default charset. An
     * IOException is only logged, so callers never learn whether the write took effect.
     */
    public void writeSysFiles(String filePath, String writeData) {
        try {
            byte[] data = (writeData).getBytes();
            File file = new File(filePath);
            try (FileOutputStream fs = new FileOutputStream(file)) {
                fs.write(data);
            }
        } catch (IOException e) {
            KLog.i(TAG, "write " + writeData + " to device error:" + e);
        }
    }

    void openLight() {
        writeSysFiles("/sys/handpic/periph", "led1000");
    }

    void closeLight() {
        writeSysFiles("/sys/handpic/periph", "led0100");
    }

    void openUsbMode() {

        writeSysFiles("/sys/handpic/periph", "otg1");
    }

    void closeUsbMode() {

        writeSysFiles("/sys/handpic/periph", "otg0");
    }

    private void checkCameraHelper() {
        // When no camera is connected, the old helper is released and the timer, light and
        // USB-mode strings are reset before a fresh helper is created.
        if (mIsCameraConnected == false) {
            clearCameraHelper();
        }
        initCameraHelper();
    }

    private void initCameraHelper() {
        // Creates the helper only once, so repeated calls keep the existing instance and its state
        // callback.
        if (mCameraHelper == null) {
            mCameraHelper = new CameraHelper();
            mCameraHelper.setStateCallback(mStateCallback);

            setCustomImageCaptureConfig();
        }
    }

    private void setCustomImageCaptureConfig() {
        // Reads the current capture config, raises JPEG quality to 100 and writes it back, keeping
        // the other settings.
        mCameraHelper.setImageCaptureConfig(mCameraHelper.getImageCaptureConfig()
                .setJpegCompressionQuality(100));
    }

    /**
     * Shared teardown used by onDestroy and checkCameraHelper. It releases the helper, stops the
     * keep-alive timer, and writes the light-off and USB-mode-off strings even when no helper
     * existed.
     */
    private void clearCameraHelper() {
        if (mCameraHelper != null) {
            mCameraHelper.release();
            mCameraHelper = null;
        }

        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
        }

        closeLight();
        closeUsbMode();
    }

    void connectDevice() {

        List<UsbDevice> deviceList = mCameraHelper.getDeviceList();

        // With no device listed, nothing is selected here. A later onAttach can still select one
        // through attachNewDevice.
        if (deviceList == null || deviceList.size() == 0) {
            KLog.e("device is null");
        } else {


            KLog.e(("device is " + deviceList.get(0).getDeviceName()));

            // Only the first listed device is used. Any others are ignored.
            UsbDevice usbDevice = deviceList.get(0);
            if (!mIsCameraConnected) {
                mUsbDevice = usbDevice;
                selectDevice(mUsbDevice);
            }
        }
    }

    private void initPreviewView() {
        // Called on every onStart, so the listener is registered again each time the activity
        // becomes visible.
        mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
        mCameraViewMain.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {

                // If the texture becomes available before or after the camera opens, whichever
                // path runs second attaches it. onCameraOpen covers the case where the texture
                // already exists.
                if (mCameraHelper != null) {
                    mCameraHelper.addSurface(surface, false);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
                if (mCameraHelper != null) {
                    mCameraHelper.removeSurface(surface);
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
            }
        });
    }

    /**
     * 检测到有新的设备进行连接
     */
    public void attachNewDevice(final UsbDevice device) {
        // Accepts a new device only while none is held. onDetach and onCancel clear mUsbDevice to
        // allow the next one.
        if (mUsbDevice == null) {
            mUsbDevice = device;
            selectDevice(mUsbDevice);
        }
    }

    protected void selectDevice(final UsbDevice device) {
        // Marks the camera disconnected, which shows the connect tip, until onCameraOpen reports
        // success.
        mIsCameraConnected = false;
        updateUIControls();
        if (mCameraHelper != null) {
            mCameraHelper.selectDevice(device);
        }
    }

    private class MyCameraHelperCallback implements ICameraHelper.StateCallback {

        @Override
        public void onAttach(final UsbDevice device) {

            if (device == null) {
                return;
            }

            KLog.e(TAG, ("onAttach:device=" + device.getDeviceName()));
            attachNewDevice(device);
        }

        @Override
        public void onDeviceOpen(final UsbDevice device, final boolean isFirstOpen) {

            if (device == null) {
                return;
            }

            KLog.e(TAG, "onDeviceOpen:device=" + device.getDeviceName());

            List<Integer> fpsList = new ArrayList<>();
            fpsList.add(30);
            // Requests a fixed 2048x2048 frame at 30 fps. The size actually used is read back in
            // onCameraOpen.
            Size size = new Size(7, DEFAULT_WIDTH, DEFAULT_HEIGHT, 30, fpsList);

            if (mCameraHelper != null) {
                mCameraHelper.openCamera(size);
            }
        }

        @Override
        public void onCameraOpen(final UsbDevice device) {

            if (device == null) {
                return;
            }

            KLog.e(TAG, ("onCameraOpen:device=" + device.getDeviceName()));

            // Steps run in this order: start the preview, adopt the reported size for the view's
            // aspect ratio, attach the surface if it already exists, adjust saturation, cache
            // control values, rotate, and only then mark the camera connected and switch on the
            // light.
            mCameraHelper.startPreview();
            Size size = mCameraHelper.getPreviewSize();
            if (size != null) {
                KLog.e("使用的分辨率==" + size.width + "===" + size.height + "fps=" + size.fps + "===" + size.fpsList.toString());
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
                mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
            }

            if (mCameraViewMain.getSurfaceTexture() != null) {
                mCameraHelper.addSurface(mCameraViewMain.getSurfaceTexture(), false);
            }

            UVCControl uvcControl = mCameraHelper.getUVCControl();
            // Sets saturation to 70 before the values are cached, so the cached Saturation
            // reflects the adjusted setting.
            uvcControl.setSaturation(70);
            uvcControl.updateSaturationLimit();

            // Stores a snapshot of each UVC control under a fixed key in ACache, where other
            // screens can read the camera's current settings.
            ACache.get().put("Brightness", String.valueOf(uvcControl.getBrightness()));
            ACache.get().put("Contrast", uvcControl.getContrast());
            ACache.get().put("Hue", uvcControl.getHue());
            ACache.get().put("Saturation", uvcControl.getSaturation());
            ACache.get().put("Sharpness", uvcControl.getSharpness());
            ACache.get().put("Gamma", String.valueOf(uvcControl.getGamma()));
            ACache.get().put("WhiteBalance", uvcControl.getWhiteBalance());

            ACache.get().put("BacklightCompensation", String.valueOf(uvcControl.getBacklightComp()));
            ACache.get().put("Gain", String.valueOf(uvcControl.getGain()));
            ACache.get().put("ExposureTime", uvcControl.getExposureTimeAbsolute());
            ACache.get().put("Iris", uvcControl.getIrisAbsolute());
            ACache.get().put("Focus", uvcControl.getFocusAbsolute());
            ACache.get().put("Zoom", uvcControl.getZoomAbsolute());
            ACache.get().put("Pan", uvcControl.getPanAbsolute());
            ACache.get().put("Tilt", uvcControl.getTiltAbsolute());
            ACache.get().put("Roll", uvcControl.getRollAbsolute());
            ACache.get().put("HZ", uvcControl.getPowerlineFrequency());
            rotateBy(90);

            mIsCameraConnected = true;
            updateUIControls();

            openLight();
        }

        @Override
        public void onCameraClose(final UsbDevice device) {

            if (device == null) {
                return;
            }

            KLog.e(TAG, ("onCameraClose:device=" + device.getDeviceName()));

            // Detaches the view's surface and returns the UI to the connect tip. The light is
            // switched off, but the USB mode and keep-alive timer stay on.
            if (mCameraHelper != null) {
                if (mCameraViewMain.getSurfaceTexture() != null) {
                    mCameraHelper.removeSurface(mCameraViewMain.getSurfaceTexture());
                }
            }
            mIsCameraConnected = false;
            updateUIControls();

            closeLight();
        }

        @Override
        public void onDeviceClose(final UsbDevice device) {
        }

        @Override
        public void onDetach(final UsbDevice device) {
            if (device == null) {
                return;
            }

            // Forgets the held device only if it is the one that went away, so a different
            // device's detach leaves the selection intact.
            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }

        @Override
        public void onCancel(final UsbDevice device) {
            if (device == null) {
                return;
            }

            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }
    }

    private void rotateBy(int amount) {
        // Normalises any angle into 0..359, because Java's % keeps the sign of the dividend. For
        // example, -90 gives -90 and then 270, 450 gives 90, and the call below with 90 stays 90.
        int index = amount % 360;
        int rotation = index < 0 ? index + 360 : index;

        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setRotation(rotation));
        }
    }

    void resetSize() {
        if (mIsCameraConnected) {
            // Skipped while recording. Otherwise the reported size object is mutated in place back
            // to 2048x2048 at 30 fps and applied by restarting the preview.
            if (!mCameraHelper.isRecording()) {
                Size size = mCameraHelper.getPreviewSize();
                size.width = DEFAULT_WIDTH;
                size.height = DEFAULT_HEIGHT;
                size.fps = 30;

                KLog.e("设置的分辨率是：" + "w=" + size.width + ",h=" + size.height + ",fps=" + size.fps);

                mCameraHelper.stopPreview();
                mCameraHelper.setPreviewSize(size);
                mCameraHelper.startPreview();
            }
        }
    }

    private void updateUIControls() {

        // Posts to the UI thread, so the helper's callbacks can call this from any thread.
        runOnUiThread(() -> {

            // Exactly one of preview and tip is visible: the preview while connected, the tip
            // otherwise.
            if (mIsCameraConnected) {
                mCameraViewMain.setVisibility(View.VISIBLE);
                tvConnectUSBCameraTip.setVisibility(View.GONE);
            } else {
                mCameraViewMain.setVisibility(View.GONE);
                tvConnectUSBCameraTip.setVisibility(View.VISIBLE);
            }
        });
    }

    String getDataStr() {

        return StringUtils.getCurrentTime2();
    }

    String sdCardDir() {
        String dir;
        /** 判断SD卡是否存在 */
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // With storage mounted, files go under a per-date folder in external storage. Otherwise a
        // relative folder name is used, with no date subfolder.
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory() + "/HandpicUVCCamera/Sample/" + getDataStr() + "/";
        } else {
            dir = "HandpicUVCCamera";
        }
        File file = new File(dir);
        // Creates the folder on first use. The mkdirs result is not checked.
        if (!file.exists()) { // 如果文件夹不存在，创建它
            file.mkdirs();
        }
        return dir;
    }

    void takePicture() {
        try {

            // Millisecond timestamps keep names distinct. For example, a capture gives "sample_"
            // followed by 17 digits, such as yyyyMMddHHmmssSSS.
            String dateStr = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
            String fileName = "sample_" + dateStr;
            File sdCardFiles = new File(SaveHelper.getSavePhotoPath(sdCardDir(), fileName));
            KLog.e(sdCardFiles.getAbsolutePath());
            ImageCapture.OutputFileOptions outputFileOptions;
            outputFileOptions = new ImageCapture.OutputFileOptions.Builder(
                    sdCardFiles).build();
            // The result arrives asynchronously. Success converts the saved URI to a file path and
            // ends the activity through back(). An error only shows a toast, leaving the screen
            // open for another try.
            mCameraHelper.takePicture(outputFileOptions, new ImageCapture.OnImageCaptureCallback() {
                @Override
                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                    String path = UriHelper.getPath(SampleCollectionActivity.this, outputFileResults.getSavedUri());
                    KLog.e(path);
                    back(path);
                }

                @Override
                public void onError(int imageCaptureError, String message, Throwable cause) {
                    Toast.makeText(SampleCollectionActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Synchronous failures, such as a null helper, are logged here and not shown to the
            // user.
            KLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    void back(String path) {
        // Returns the saved file path as extra "path" with RESULT_OK and closes the screen.
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
