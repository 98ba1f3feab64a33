/*
 * Runs a USB camera preview on hardware whose light, USB mode and watchdog are driven by writing
 * command strings to a sysfs node, then captures a photo, compresses and uploads it, and lists the
 * identification results the server returns. initViews resets the camera helper, starts a
 * repeating watchdog write, enables USB mode and selects the first listed device. The state
 * callbacks then open the camera at 2048x2048, start the preview, rotate it and turn the light on.
 * mIsCameraConnected is shared by those callbacks and updateUIControls to switch between the
 * preview and a tip text. A shutter tap runs takePicture, then zip, then uploadImg, then
 * discernImg, and onDestroy undoes the hardware state through clearCameraHelper.
 */
package com.easy.wood.component.ui.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.EAppBase;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.adapter.DiscernDetailAdapter;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.ButtonUtils;
import com.easy.wood.tools.FileUtil;
import com.easy.wood.tools.FixValues;
import com.easy.wood.tools.RxTimer;
import com.google.gson.reflect.TypeToken;
import com.m4coding.uvcapp.CameraHelper;
import com.m4coding.uvcapp.ICameraHelper;
import com.m4coding.uvcapp.ImageCapture;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCControl;
import com.serenegiant.utils.UriHelper;
import com.serenegiant.widget.AspectRatioTextureView;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

public class UsbPhotoActivity1 extends MBaseActivity {
    private static final String TAG = "UsbPhotoActivity";

    //默认分辨率 720*720
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 720;

    /**
     * Preview size starts at the 720x720 default and is replaced by the size the camera reports in
     * onCameraOpen. Both setAspectRatio calls read these fields.
     */
    private int mPreviewWidth = DEFAULT_WIDTH;
    private int mPreviewHeight = DEFAULT_HEIGHT;

    View decorView;

    @BindView(R.id.viewMainPreview)
    AspectRatioTextureView mCameraViewMain;

    @BindView(R.id.discern_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tvConnectUSBCameraTip)
    TextView tvConnectUSBCameraTip;

    /**
     * Created with no data; discernImg later replaces its contents with setNewData.
     */
    DiscernDetailAdapter mAdapter;


    /**
     * Created lazily in initCameraHelper and set back to null by clearCameraHelper, so the surface
     * listener and selectDevice check it for null before use.
     */
    private ICameraHelper mCameraHelper;
    /**
     * One callback instance is kept for the activity's lifetime and is registered on every helper
     * that initCameraHelper creates.
     */
    private final ICameraHelper.StateCallback mStateCallback = new MyCameraHelperCallback();

    /**
     * The device this screen has chosen. attachNewDevice only selects when this is null, and
     * onDetach or onCancel reset it so that a later attach can select again.
     */
    private UsbDevice mUsbDevice;

    /**
     * Set true only in onCameraOpen and false in selectDevice and onCameraClose. It decides which
     * view updateUIControls shows and whether checkCameraHelper discards the helper.
     */
    private boolean mIsCameraConnected = false;

    @Override
    protected void initViews() {
        hideBottomUIMenu();
        setContentView(R.layout.activity_usb_photo);
        // Binding must follow setContentView so that the @BindView fields exist before
        // initRecyclerView and the camera code touch them.
        ButterKnife.bind(this);
        setTitleBarVisiable(false);
        decorView = getWindow().getDecorView();

        initRecyclerView();

        // Runs before openUsbMode because, while no camera is connected, it calls
        // clearCameraHelper, which writes the light-off and USB-off commands. Run later, it would
        // switch USB mode back off. It also guarantees a helper exists before connectDevice asks
        // it for devices.
        checkCameraHelper();
        // Started after checkCameraHelper, because clearCameraHelper cancels and nulls rxTimer.
        initWatchDogTimer();
        openUsbMode();
        connectDevice();
        bindBaseView();
    }

    RxTimer rxTimer = null;

    /**
     * The timer is given an interval of 1, and each tick calls watchDogThread.run() directly, so
     * the watchdog write happens on whatever thread RxTimer delivers ticks on.
     */
    void initWatchDogTimer() {
        rxTimer = new RxTimer();
        rxTimer.interval(1, count -> {
            watchDogThread.run();
        });
    }

    void showTipsDialog() {
        CommonDialogs.showOneBtnDialog(this, "温馨提示", "未能找到可连接摄像头。请检查是否已经在【设置-网络和互联网-USB模式】里开启了USB主模式-HOST模式。", "知道了，去开启", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }

            @Override
            public void cancel() {
                return;
            }
        });

    }

    /**
     * Picks index 0 of the helper's device list, so with two cameras attached only the first is
     * used. An empty or null list only logs, leaving selection to onAttach when a device appears.
     * Selection is skipped while a camera is already connected.
     */
    void connectDevice() {
        List<UsbDevice> deviceList = mCameraHelper.getDeviceList();
        if (deviceList == null || deviceList.size() == 0) {
            KLog.e("device is null");
            return;
        }

        KLog.e("device is " + deviceList.get(0).getDeviceName());
        UsbDevice device = deviceList.get(0);
        if (!mIsCameraConnected) {
            mUsbDevice = device;
            selectDevice(device);
        }
    }

    /**
     * Each of these four helpers writes one fixed command to the same sysfs node and ignores
     * writeSysFiles' boolean, so a failed write shows up only in the log.
     */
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

    /**
     * Opens the file with a truncating FileOutputStream and writes the command bytes in the
     * platform default charset. try-with-resources closes the stream. It returns true only if the
     * write finished; a missing node raises FileNotFoundException, and that or any other
     * IOException is logged and gives false.
     */
    public boolean writeSysFiles(String filePath, String cmd) {
        try {
            byte[] bCmd = cmd.getBytes();
            File f = new File(filePath);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(bCmd);
            }
            return true;
        } catch (FileNotFoundException e) {
            KLog.i(TAG, "write " + cmd + " to device error:" + e);
        } catch (IOException e) {
            KLog.i(TAG, "write " + cmd + " to device error:" + e);
        }
        return false;
    }

    /**
     * Vertical list with nested scrolling off. The alpha-in animation plays only on an item's
     * first appearance, and bindToRecyclerView ties the adapter to this view.
     */
    protected void initRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new DiscernDetailAdapter(null, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The listener is installed on every start, using the current preview size. After a first
        // connection that is the camera's reported size, not the default.
        initPreviewView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper and stops the timer, then writes the light-off and USB-off commands.
        clearCameraHelper();
    }

    /**
     * When no camera is connected, any existing helper and timer are discarded so a fresh helper
     * is built. When connected, the helper stays and initCameraHelper does nothing.
     */
    private void checkCameraHelper() {

        if (!mIsCameraConnected) {
            clearCameraHelper();
        }
        initCameraHelper();
    }

    /**
     * The callback and capture config are applied only when a new helper is created, so a reused
     * helper keeps its earlier settings.
     */
    private void initCameraHelper() {
        if (mCameraHelper == null) {
            mCameraHelper = new CameraHelper();
            mCameraHelper.setStateCallback(mStateCallback);
            setCustomImageCaptureConfig();
        }
    }

    /**
     * Captures are saved at JPEG quality 100; size reduction is left to the compression step in
     * zip.
     */
    private void setCustomImageCaptureConfig() {
        mCameraHelper.setImageCaptureConfig(
                mCameraHelper.getImageCaptureConfig().setJpegCompressionQuality(100));
    }

    @OnClick({R.id.take_photo, R.id.usb_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo:
                // isFastDoubleClick is keyed by the button id, so a rapid second tap is dropped
                // instead of starting a second capture and upload.
                if (!ButtonUtils.isFastDoubleClick(R.id.take_photo))
                    takePicture();
                break;
            case R.id.usb_back:
                finish();
                break;
        }
    }

    /**
     * The null checks make the helper and timer release safe to repeat. The light-off and USB-off
     * commands are written every time, even if nothing was opened.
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

    /**
     * The preview surface is added here when the texture becomes available after the helper
     * exists, and in onCameraOpen when the texture already exists, so either order of events
     * attaches it.
     */
    private void initPreviewView() {
        mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
        mCameraViewMain.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mCameraHelper != null) {
                    mCameraHelper.addSurface(surface, false);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mCameraHelper != null) {
                    mCameraHelper.removeSurface(surface);
                }
                // Returning false leaves releasing the texture to the client instead of
                // TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Only the first attached device is taken; later attaches are ignored until onDetach or
     * onCancel clear mUsbDevice.
     */
    public void attachNewDevice(UsbDevice device) {
        if (mUsbDevice == null) {
            mUsbDevice = device;
            selectDevice(device);
        }
    }

    /**
     * Marks the camera disconnected and shows the tip before asking the helper to open the device.
     * The outcome arrives later through onDeviceOpen and onCameraOpen.
     */
    protected void selectDevice(final UsbDevice device) {
        mIsCameraConnected = false;
        updateUIControls();
        if (mCameraHelper != null) {
            mCameraHelper.selectDevice(device);
        }
    }

    /**
     * Callbacks normally run onAttach, then selectDevice, then onDeviceOpen, which calls
     * openCamera, then onCameraOpen. Each handler returns early on a null device.
     */
    private class MyCameraHelperCallback implements ICameraHelper.StateCallback {

        @Override
        public void onAttach(final UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onAttach:device=" + device.getDeviceName());
            attachNewDevice(device);
        }

        @Override
        public void onDeviceOpen(UsbDevice device, boolean isFirstOpen) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onDeviceOpen:device=" + device.getDeviceName());
            List<Integer> fpsRange = new ArrayList<>();
            fpsRange.add(30);
            // Requests a 2048x2048 frame at 30 fps, with 30 as the only entry in the fps list.
            Size size = new Size(7, 2048, 2048, 30, fpsRange);
            mCameraHelper.openCamera(size);
        }

        @Override
        public void onCameraOpen(final UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onCameraOpen:device=" + device.getDeviceName());
            // The preview is started before its size is read. If getPreviewSize returns null, the
            // previous aspect ratio is kept.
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
            // Saturation is set to 70, and then updateSaturationLimit is called on the UVC
            // control.
            uvcControl.setSaturation(70);
            uvcControl.updateSaturationLimit();

            rotateBy(90);

            // The connected flag and visible preview are set only after preview, surface and
            // rotation are configured, and the light is switched on last.
            mIsCameraConnected = true;
            updateUIControls();

            openLight();
        }

        @Override
        public void onCameraClose(UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onCameraClose:device=" + device.getDeviceName());
            // Removes the preview surface and turns the light off, but leaves mUsbDevice set. A
            // reattach is therefore ignored until onDetach runs.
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
        public void onDeviceClose(UsbDevice device) {

        }

        @Override
        public void onDetach(UsbDevice device) {
            if (device == null) {
                return;
            }
            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }

        @Override
        public void onCancel(UsbDevice device) {
            if (device == null) {
                return;
            }
            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }
    }

    /**
     * Brings any angle into 0 to 359. Java's % keeps the dividend's sign, so -90 stays -90 and
     * then becomes 270, while 450 becomes 90.
     */
    private void rotateBy(int rotation) {
        rotation %= 360;
        if (rotation < 0) {
            rotation += 360;
        }
        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setRotation(rotation));
        }
    }

    Size initSize(int width, int height, int fps) {
        List<Integer> fpsRange = new ArrayList<>();
        fpsRange.add(fps);
        return new Size(7, width, height, fps, fpsRange);


    }

    private void updateUIControls() {
        // Posted with runOnUiThread so the camera callbacks can call this whatever thread they
        // arrive on.
        runOnUiThread(() -> {
            if (mIsCameraConnected) {
                mCameraViewMain.setVisibility(View.VISIBLE);
                tvConnectUSBCameraTip.setVisibility(View.GONE);
            } else {
                mCameraViewMain.setVisibility(View.GONE);
                tvConnectUSBCameraTip.setVisibility(View.VISIBLE);
            }
        });

    }


    String cropImage(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false; // 开始解析图片
            FileOutputStream fos;
            Bitmap bmp = BitmapFactory.decodeFile(path, options);
            Bitmap squareBmp = FixValues.centerSquareScaleBitmap(bmp, Math.min(bmp.getWidth(), bmp.getHeight()));
            File file = new File(path);
            fos = new FileOutputStream(file);
            if (squareBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }

            bmp.recycle();
            squareBmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * The output file is named from the current time. Any exception thrown while starting the
     * capture is only logged.
     */
    public void takePicture() {
        try {

            File photoFile = generatePictureFile();
            ImageCapture.OutputFileOptions outputFileOptions =
                    new ImageCapture.OutputFileOptions.Builder(photoFile).build();


            mCameraHelper.takePicture(outputFileOptions,
                    new ImageCapture.OnImageCaptureCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // The saved Uri is turned back into a file path, and a one-element
                            // list goes to zip.
                            String absolutePath = UriHelper.getPath(
                                    UsbPhotoActivity1.this,
                                    outputFileResults.getSavedUri()
                            );
                            KLog.e(absolutePath);
                            List<String> paths = new ArrayList<>();
                            paths.add(absolutePath);
                            zip(paths);
                        }

                        @Override
                        public void onError(int imageCaptureError, @NonNull String message,
                                            @Nullable Throwable cause) {
                            // A capture error only shows the helper's message; no progress dialog
                            // has been opened at this point.
                            Toast.makeText(UsbPhotoActivity1.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            KLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * 底部导航条是否存在
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Uses yyyyMMddHHmmssSSS, so names differ to the millisecond. With external storage mounted
     * the folder is <external storage>/<package>/images/; otherwise the relative
     * "HandpicUVCCamera" is used. The mkdirs result is ignored. Any exception shows a toast and
     * returns null.
     */
    protected File generatePictureFile() {
        try {
            String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                    .format(new Date(System.currentTimeMillis()));
            String parentPath = "HandpicUVCCamera";
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                parentPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + EAppBase.sInstance.getPackageName()
                        + File.separator + "images" + File.separator;
            }

            // Creates the folder if inexistent
            File folder = new File(parentPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            KLog.e(TAG, "Prepare to save picture to below folder:" + parentPath);
            return FileUtil.getSDCardFile(parentPath, fileName);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Compresses off the main thread and delivers on the main thread. The chain is bound to the
     * DESTROY event, so a result that arrives after destroy is dropped. Luban leaves files smaller
     * than the ignoreBy threshold alone: one file or more than three use 1024, two or three use
     * 3072. takePicture always passes one path, so 1024 applies.
     */
    void zip(List<String> paths) {
        if (paths == null || paths.size() == 0) return;
        showProgress("识别图片中");
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(list -> {
                    if (list == null || list.size() == 0) {
                        return Luban.with(this).load(list).get();
                    } else if (list.size() == 1) {
                        return Luban.with(this).ignoreBy(1024).load(list).get();
                    } else if (list.size() > 3) {
                        return Luban.with(this).ignoreBy(1024).load(list).get();
                    } else {
                        return Luban.with(this).ignoreBy(3072).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // One item is requested, which matches the single list emitted by
                        // Flowable.just.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        List<String> ps = new ArrayList<>();
                        for (File f :
                                files) {
                            ps.add(f.getAbsolutePath());
                        }
                        // Only the first compressed file is uploaded.
                        uploadImg(ps.get(0));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // If compression fails, the original uncompressed photo is uploaded, so
                        // the progress shown above still ends in uploadImg or discernImg.
                        uploadImg(paths.get(0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Only code 0 with a non-empty fileurlArray continues, passing the first URL to discernImg
     * with the progress still showing. Every other outcome hides the progress and shows a toast.
     */
    void uploadImg(String path) {
        // SYSTEM_UI_FLAG_IMMERSIVE is cleared when the user swipes the bars in, so the bars are
        // hidden again before each network step and after dialogs.
        hideBottomUIMenu();
        MainHttpUtil.uploadImgIWood(new File(path), new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code == 0) {
                    if (data.fileurlArray == null || data.fileurlArray.size() == 0) {
                        toast("图片上传失败");
                        hideProgress();
                        return;
                    }
                    KLog.e(data.fileurlArray.get(0));
                    discernImg(data.fileurlArray.get(0));
                } else {
                    hideProgress();
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                toast("图片上传失败");
            }
        });
    }


    void discernImg(String path) {
        hideBottomUIMenu();
        // The uploaded URL is URL-encoded with the single-argument URLEncoder.encode, which uses
        // the platform default charset.
        MainHttpUtil.woodDiscern(URLEncoder.encode(path), new HttpCallback<List<IWoodEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> data) {
                hideProgress();
                if (code == 0) {
                    try {
                        // An empty result shows the server message. A first confidence of exactly
                        // "0" (case-insensitive compare) shows the dialog, whereas "0.0" fails
                        // that test and goes on to the normal branch.
                        if (data == null || data.size() == 0) {
                            toast(msg);
                        } else if ("0".equalsIgnoreCase(data.get(0).confidence)) {
                            CommonDialogs.showOneBtnDialog(UsbPhotoActivity1.this, "温馨提示",
                                    "无法识别的图片", "确定", new CommonDialogs.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            hideBottomUIMenu();
                                        }

                                        @Override
                                        public void cancel() {
                                            hideBottomUIMenu();
                                        }
                                    });
                        } else {
                            // The result is posted to the server before the list is filled. If the
                            // first confidence cannot be parsed as a float, the data goes to
                            // DiscernDetailActivity and this screen finishes.
                            notifyServer(data);
                            try {
                                if (Float.parseFloat(data.get(0).confidence) >= 0.85) {
                                    mAdapter.setNewData(data);
                                } else {
                                    mAdapter.setNewData(data);
                                }
                            } catch (Exception e) {
                                DiscernDetailActivity.start(data);
                                finish();
                            }

                        }
                    } catch (Exception e) {
                        toast(msg);
                    }
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                toast("出错了，请稍后重试");
                hideProgress();
            }
        });
    }

    /**
     * Sends the current user's id and the whole result list as one JSON string. Only success is
     * overridden, so failures go to HttpCallback's default onError.
     */
    void notifyServer(List<IWoodEntity> result) {
        Map<String, String> map = new HashMap<>();
        map.put("creator", UserInfoManager.getUser().id);
        map.put("result", GsonUtils.getInstance().toJson(result));
        KLog.e(GsonUtils.getInstance().toJson(map));
        MainHttpUtil.notifyServer(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                KLog.e("onSuccess");
            }
        });
    }

    /**
     * Does nothing below SDK 12. From SDK 19 it hides the navigation bar in immersive mode, lays
     * content out behind it and makes it translucent.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * A plain Runnable, not a thread: the timer invokes run() directly and nothing starts it on a
     * thread of its own.
     */
    Runnable watchDogThread = new Runnable() {
        @Override
        public void run() {
            writeSysFiles("/sys/handpic/periph", "watchdog");
        }
    };

}
