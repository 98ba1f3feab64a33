/*
 * Runs a USB camera preview and sends each photo taken through compression, upload and a
 * recognition service, then lists the results. initViews creates the camera helper, writes values
 * to a sysfs control file, starts a repeating watchdog write and selects the first USB device
 * found. The helper's state callbacks then open the camera, start the preview, attach the
 * TextureView surface and set mIsCameraConnected. This flag controls whether the preview or the
 * connect tip is shown. A capture goes takePicture, then zip, uploadImg, discernImg, and finally
 * notifyServer and the list adapter. onDestroy releases the helper and timer and writes the off
 * values.
 */
package com.easy.wood.component.ui.home;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Environment;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.EAppBase;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.adapter.DiscernDetailAdapter;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FileUtil;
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

/**
 * Routed screen that owns the camera helper, the sysfs writes and the recognition request chain
 * for one capture at a time.
 */
@Route(path = "/main/UsbPhotoActivity")
public class UsbPhotoActivity extends MBaseActivity {

    private static final String TAG = "UsbPhotoActivity";
    /**
     * Placeholder square preview size used for the TextureView aspect ratio until onCameraOpen
     * reads the real preview size.
     */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 720;

    @BindView(R.id.discern_list)
    RecyclerView mRecyclerView;
    /**
     * Created with null data and filled only by discernImg when a numeric confidence is returned.
     */
    DiscernDetailAdapter      mAdapter;

    View              decorView;
    /**
     * Overwritten in onCameraOpen with the size the helper reports, then used again by
     * initPreviewView on the next onStart.
     */
    private int                  mPreviewWidth      = DEFAULT_WIDTH, mPreviewHeight = DEFAULT_HEIGHT;
    /**
     * Device chosen for the preview; it is cleared by onDetach or onCancel only when the same
     * device leaves, which lets attachNewDevice accept a new one.
     */
    private UsbDevice mUsbDevice;
    private ICameraHelper mCameraHelper;
    @BindView(R.id.viewMainPreview)
    AspectRatioTextureView     mCameraViewMain;

    @BindView(R.id.tvConnectUSBCameraTip)
    TextView tvConnectUSBCameraTip;

    private final ICameraHelper.StateCallback mStateCallback = new MyCameraHelperCallback();

    /**
     * True only from the end of onCameraOpen until onCameraClose or the next selectDevice; it
     * decides preview versus tip visibility and whether checkCameraHelper tears down the helper.
     */
    private boolean mIsCameraConnected = false;
    RxTimer rxTimer = null;

    @Override
    protected void initViews() {
        hideBottomUIMenu();

        setContentView(R.layout.activity_usb_photo);
        ButterKnife.bind(this);

        setTitleBarVisiable(false);
        decorView = getWindow().getDecorView();
        initRecyclerView();

        // Must run before openUsbMode and initWatchDogTimer, because clearCameraHelper cancels the
        // timer and writes the off values; run later, it would undo both. It must also precede
        // connectDevice, which reads mCameraHelper.
        checkCameraHelper();

        openUsbMode();

        initWatchDogTimer();

        // Handles a device that is already plugged in; a device plugged in later arrives through
        // onAttach instead.
        connectDevice();

        bindBaseView();
    }

    /**
     * Each tick calls the Runnable's run directly, so the sysfs write happens on whatever thread
     * RxTimer delivers ticks on; no new thread is started.
     */
    void initWatchDogTimer() {
        rxTimer = new RxTimer();
        rxTimer.interval(1, number -> watchDogThread.run());
    }

    /**
     * Only the first listed device is used. An empty or null list just logs and returns, leaving
     * onAttach to pick a device later. An already connected camera is not replaced.
     */
    void connectDevice() {
        List<UsbDevice> list = mCameraHelper.getDeviceList();
        if (list == null || list.size() == 0) {
            KLog.e("device is null");
            return;
        }
        KLog.e("device is " + list.get(0).getDeviceName());

        UsbDevice device = list.get(0);
        if (!mIsCameraConnected)  {
            mUsbDevice = device;
            selectDevice(device);
        }
    }

    /**
     * The boolean result of writeSysFiles is ignored here and in the three methods below, so a
     * failed write shows only in the log.
     */
    void openLight() {
        writeSysFiles ("/sys/handpic/periph", "led1000") ;
    }

    void closeLight() {
        writeSysFiles ("/sys/handpic/periph", "led0100") ;
    }

    void openUsbMode() {
        writeSysFiles ("/sys/handpic/periph", "otg1") ;
    }

    void closeUsbMode() {
        writeSysFiles ("/sys/handpic/periph", "otg0") ;
    }

    Runnable watchDogThread = new Runnable() {
        @Override
        public void run() {
            writeSysFiles ("/sys/handpic/periph", "watchdog") ;
        }
    };

    /**
     * Opens the file fresh on every call, so each write replaces the contents rather than
     * appending. The bytes use the platform default charset, and try-with-resources closes the
     * stream even if write throws. Returns true only when the write and close both succeed. The
     * FileNotFoundException catch must stay ahead of the IOException one because it is a subclass.
     */
    public static boolean writeSysFiles( String sysfile , String value){
        boolean ret=false;
        try {
            byte[] cmd = value.getBytes();
            File file = new File(sysfile) ;
            try (FileOutputStream  out = new FileOutputStream(file)) {
                out.write(cmd);
            }
            ret=true;
        } catch (FileNotFoundException e1) {
            ret=false;
            KLog.i(TAG, "write " + value + " to device error:" + e1);
        } catch (IOException e2) {
            ret=false;
            KLog.i(TAG, "write " + value + " to device error:" + e2);
        }
        return ret;
    }

    /**
     * Vertical list whose size changes with each result set, so fixed size is off. Nested
     * scrolling is disabled so it scrolls together with its parent.
     */
    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = new DiscernDetailAdapter(null, null);
        mRecyclerView.setAdapter(mAdapter);
        // With isFirstOnly(true), the alpha fade plays only the first time each position appears,
        // not on every rebind.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);

        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the listener is set again after returning to the screen and
        // picks up the latest preview size.
        initPreviewView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCameraHelper();
    }

    /**
     * While disconnected, any old helper is released and a new one created. While connected,
     * clearCameraHelper is skipped and initCameraHelper does nothing because the helper is
     * non-null.
     */
    private void checkCameraHelper() {
        if (!mIsCameraConnected) {
            clearCameraHelper();
        }
        initCameraHelper();
    }

    /**
     * The state callback and JPEG settings are set right after construction so no device event is
     * missed before selectDevice runs.
     */
    private void initCameraHelper() {
        if (mCameraHelper == null) {
            mCameraHelper = new CameraHelper();
            mCameraHelper.setStateCallback(mStateCallback);
            setCustomImageCaptureConfig();
        }
    }

    private void setCustomImageCaptureConfig() {
        mCameraHelper.setImageCaptureConfig(
                mCameraHelper.getImageCaptureConfig()
                        .setJpegCompressionQuality(90));
    }

    @OnClick ({R.id.take_photo,R.id.usb_back})
    void onClick (View view) {
        switch (view.getId()) {
            case R.id.take_photo:
                takePicture();
                break;
            case R.id.usb_back:
                finish();
                break;
        }
    }

    /**
     * Fields are nulled so the null checks in the surface listener and selectDevice stop using a
     * released helper. The off values are written even when no helper existed.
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
     * Before the camera opens, this uses the 720 by 720 defaults, giving a square view.
     */
    private void initPreviewView() {
        mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
        mCameraViewMain.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mCameraHelper != null) {
                    // The surface may become available before or after the camera opens, so
                    // onCameraOpen also adds it. Either order ends with the preview attached.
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
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // the view tears it down.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Ignores further attaches while a device is held. Example: plugging in a second camera does
     * nothing until the first is detached or cancelled and mUsbDevice becomes null.
     */
    public void attachNewDevice(UsbDevice device) {
        if (mUsbDevice == null) {
            mUsbDevice = device;
            selectDevice(device);
        }
    }

    /**
     * The flag is cleared and the tip shown first, so the preview stays hidden until onCameraOpen
     * confirms the new camera. The helper then opens the device, which leads to onDeviceOpen.
     */
    protected void selectDevice(final UsbDevice device) {
        mIsCameraConnected = false;
        updateUIControls();

        if (mCameraHelper != null) {
            mCameraHelper.selectDevice(device);
        }
    }

    /**
     * Normalises any angle into 0 to 359 before passing it to the preview config. Example: -90 %
     * 360 = -90, plus 360 gives 270; 450 gives 90.
     */
    private void rotateBy(int angle) {
        int rotate = angle;
        rotate %= 360;
        if (rotate < 0) {
            rotate += 360;
        }
        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(
                    mCameraHelper.getPreviewConfig().setRotation(rotate));
        }
    }

    private void updateUIControls() {
        // Camera callbacks may arrive off the main thread, so view changes are posted. The flag is
        // read when the runnable runs, not when it is posted.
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

    /**
     * Any exception during setup, such as a null helper or file, is only logged, so the user gets
     * no feedback in that case.
     */
    public void takePicture() {
        try {
            File targetFile = generatePictureFile();
            ImageCapture.OutputFileOptions outputFileOptions =
                    new ImageCapture.OutputFileOptions.Builder(targetFile).build();

            mCameraHelper.takePicture(outputFileOptions, new ImageCapture.OnImageCaptureCallback() {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                    // The saved Uri is turned back into a file path, and the single path is passed
                    // on to compression.
                    String savedFilePath = UriHelper.getPath(UsbPhotoActivity.this, outputFileResults.getSavedUri());
                    KLog.e(savedFilePath);
                    List<String> paths = new ArrayList<>();
                    paths.add(savedFilePath);
                    zip(paths);
                }

                @Override
                public void onError(int imageCaptureError, @NonNull String message, @Nullable Throwable cause) {
                    Toast.makeText(UsbPhotoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            KLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Starts from the framework boolean resource, then lets the system property override it: "1"
     * forces false, "0" forces true, and any other value keeps the resource result. A failed
     * reflective lookup is swallowed, leaving the resource value.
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
     * Generate a file object to be used for saving a picture
     */
    protected File generatePictureFile() {
        try {

            // Timestamp name down to milliseconds, giving 17 digits, so captures in the same
            // second still get distinct names.
            String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
            // Relative fallback used only when external storage is not mounted.
            String folderPath = "HandpicUVCCamera";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + EAppBase.sInstance.getPackageName()
                        + File.separator + "images"
                        + File.separator;
            }

            File dir=new File(folderPath);
            // The mkdirs result is not checked; a failure shows up later when the file is written.
            if (!dir.exists()){
                dir.mkdirs();
            }

            KLog.e(TAG, "Prepare to save picture to below folder:" + folderPath);

            return FileUtil.getSDCardFile(folderPath, fileName);

        } catch (Exception e) {
            // On any failure the user sees the exception text and the caller receives null.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Returns without showing progress when there is nothing to process. Otherwise map runs on the
     * io scheduler and results return on the main thread. bindUntilEvent(DESTROY) drops the stream
     * if the screen is destroyed first. The size tiers pass Luban different ignoreBy thresholds.
     * Example: the one photo from takePicture takes the size 1 branch, two or three paths use
     * 3072, and four or more use 1024.
     */
    void zip(final List<String> paths) {

        if (paths == null || paths.size() == 0) {
            return ;
        }
        showProgress("识别图片中");
        Flowable.just(paths).observeOn(Schedulers.io())
                .map(list -> {
                    if (list == null  || list.size() == 0) {
                        return Luban.with(this)
                                .load(list).get();
                    }

                    if (list.size() == 1) {
                        return Luban.with(this)
                                .ignoreBy(1024)
                                .load(list).get();
                    }

                    if (list.size() <= 3) {
                        return Luban.with(this)
                                .ignoreBy(3072)
                                .load(list).get();
                    }
                    return Luban.with(UsbPhotoActivity.this)
                            .ignoreBy(1024)
                            .load(list).get();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<File>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Flowable.just emits a single item, so requesting one is enough to
                        // receive it.
                        subscription.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        List<String> photos = new ArrayList<>();
                        for (File file: files) {
                            photos.add(file.getAbsolutePath());
                        }
                        // Only the first compressed file is uploaded.
                        uploadImg(photos.get(0));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // If compression fails, the original uncompressed file is uploaded. The
                        // progress dialog stays up until the upload callbacks hide it.
                        uploadImg(paths.get(0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Continues the progress dialog opened in zip. Each failure branch hides it, and on success
     * discernImg hides it instead. getType supplies the full generic type, because erasure would
     * otherwise hide it from Gson.
     */
    void uploadImg(String path) {
        hideBottomUIMenu();
        MainHttpUtil.uploadImgIWood(new File(path), new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>(){}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code == 0) {
                    // A success code without any file URL is treated as an upload failure.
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

    /**
     * Progress is hidden as soon as a response arrives. For a non-empty list, the first item's
     * confidence picks the outcome. Exactly "0" shows the dialog. A numeric value records the
     * result through notifyServer and fills the list. Example: "0.92" parses and replaces the
     * adapter data. A null confidence fails the "0" test, and parseFloat(null) throws, so the
     * detail screen opens with the data and this screen finishes.
     */
    void discernImg(String url) {
        hideBottomUIMenu();
        MainHttpUtil.woodDiscern(URLEncoder.encode(url), new HttpCallback<List<IWoodEntity>>(){
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<IWoodEntity>>>(){}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<IWoodEntity> data) {
                hideProgress();
                if (code == 0) {
                    try {
                        if (data != null && data.size() != 0) {
                            if ("0".equalsIgnoreCase(data.get(0).confidence)) {

                                CommonDialogs.showOneBtnDialog(UsbPhotoActivity.this, "温馨提示", "无法识别的图片", "确定", new CommonDialogs.DialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        // Both dialog buttons restore the hidden system bars,
                                        // since showing the dialog can bring them back.
                                        hideBottomUIMenu();
                                    }

                                    @Override
                                    public void cancel() {
                                        hideBottomUIMenu();
                                    }
                                });
                            } else {
                                notifyServer(data);

                                try {

                                    float score = Float.parseFloat(data.get(0).confidence);
                                    if (score >= 0.85) {
                                        mAdapter.setNewData(data);
                                    } else {
                                        mAdapter.setNewData(data);
                                    }

                                } catch (Exception e) {
                                    DiscernDetailActivity.start(data);
                                    finish();
                                }
                            }
                        } else {
                            toast(msg);
                        }

                    } catch (Exception e) {
                        // Any other exception in result handling falls back to showing the server
                        // message.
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
     * Posts the creator id and the JSON of the whole result list. The response is ignored, and
     * onError is not overridden, so failures fall to HttpCallback's default handling.
     */
    void notifyServer(List<IWoodEntity> data) {
        Map<String, String> params = new HashMap<>();
        params.put("creator", UserInfoManager.getUser().id);
        params.put("result", GsonUtils.getInstance().toJson(data));
        KLog.e(GsonUtils.getInstance().toJson(params));
        MainHttpUtil.notifyServer(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>(){}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {

            }
        });
    }

    /**
     * From API 19, the immersive flags hide the navigation bar while the layout extends beneath
     * it. With SYSTEM_UI_FLAG_IMMERSIVE, the bars return and the flags clear after user
     * interaction, which is why this is called again before network calls and after dialogs. Below
     * API 12 nothing is changed.
     */
    public void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Left empty without calling super, so the base class's status bar setup in this hook does not
     * run here.
     */
    @Override
    protected void initStatusBar() {

    }

    /**
     * Receives helper events in the order attach, device open, camera open, then camera close and
     * detach; each handler ignores a null device.
     */
    private class MyCameraHelperCallback implements ICameraHelper.StateCallback {
        @Override
        public void onAttach(UsbDevice device) {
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
            KLog.e(TAG,"onDeviceOpen:device=" + device.getDeviceName());
            List<Integer> list = new ArrayList<>();
            list.add(30);
            // A fixed Size built from constant values is requested; the size actually used is read
            // back from the helper in onCameraOpen.
            Size previewSize = new Size(7, 2048, 2048, 30, list);

            mCameraHelper.openCamera(previewSize);
        }

        @Override
        public void onCameraOpen(UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG,"onCameraOpen:device=" + device.getDeviceName());
            mCameraHelper.startPreview();

            // The reported size replaces the defaults so the view keeps the camera's real aspect
            // ratio.
            Size size = mCameraHelper.getPreviewSize();
            if (size != null) {
                KLog.e("使用的分辨率==" + size.width + "===" + size.height + "fps=" + size.fps + "===" + size.fpsList.toString());

                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
                mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
            }
            // Covers the case where the surface appeared before the camera opened; otherwise
            // onSurfaceTextureAvailable adds it.
            if (mCameraViewMain.getSurfaceTexture() != null) {
                mCameraHelper.addSurface(mCameraViewMain.getSurfaceTexture(), false);
            }

            // Colour and rotation are set before the flag goes true, so the preview is shown
            // already configured, and the light value is written last.
            UVCControl control = mCameraHelper.getUVCControl();
            control.setSaturation(70);
            control.updateSaturationLimit();
            rotateBy(90);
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
            // Only the preview surface is detached here; the helper stays alive so the camera can
            // be reopened.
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
            // Only the held device clears the field; detaching any other device leaves the current
            // selection in place.
            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }

        @Override
        public void onCancel(UsbDevice device) {
            if (device == null) {
                return;
            }
            // Same rule as onDetach: a cancelled device releases the selection only if it is the
            // one being held.
            if (device.equals(mUsbDevice)) {
                mUsbDevice = null;
            }
        }
    }
}
