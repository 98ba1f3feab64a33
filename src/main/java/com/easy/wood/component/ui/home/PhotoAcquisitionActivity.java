/*
 * Drives a portrait screen that previews a USB camera on a TextureView and saves still photos. The
 * camera is reached through an ICameraHelper whose callbacks run the open sequence: attach, select
 * device, open device with a fixed size, then start preview. Each photo goes to a timestamped
 * file, is compressed with Luban on an IO thread, and its path is pushed to the front of both the
 * horizontal adapter and localImgPath, which stay index-aligned. A repeating timer writes
 * "watchdog" to a sysfs node, and other writes to the same node happen on camera open, close and
 * teardown.
 */
package com.easy.wood.component.ui.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.SpUtil;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.util.StringUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.xpop.GlideImageLoader;
import com.easy.base.widget.xpop.XPopup;
import com.easy.wood.R;
import com.easy.wood.component.adapter.PhotoAcquisitionAdapter;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.helper.SaveHelper;
import com.easy.wood.tools.ButtonUtils;
import com.easy.wood.tools.FileUtil;
import com.easy.wood.tools.FixValues;
import com.easy.wood.tools.RxTimer;
import com.m4coding.uvcapp.CameraHelper;
import com.m4coding.uvcapp.ICameraHelper;
import com.m4coding.uvcapp.ImageCapture;
import com.serenegiant.usb.Format;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

@Route(path = "/main/PhotoAcquisitionActivity")
public class PhotoAcquisitionActivity extends MBaseActivity {
    private static final String TAG = "UsbPhotoActivity";

    //分辨率
    private static final int DEFAULT_WIDTH = 2048;
    /**
     * Used both as the initial aspect ratio of the preview view and as the width and height of the
     * Size requested in onDeviceOpen.
     */
    private static final int DEFAULT_HEIGHT = 2048;

    /**
     * Device chosen for this screen; attachNewDevice ignores new attaches while it is set, and
     * onDetach or onCancel clear it for the same device so a later attach is accepted again.
     */
    private UsbDevice mUsbDevice;

    @BindView(R.id.viewMainPreview)
    AspectRatioTextureView mCameraViewMain;

    @BindView(R.id.tvConnectUSBCameraTip)
    TextView tvConnectUSBCameraTip;

    private ICameraHelper mCameraHelper;

    /**
     * Created with the activity, so initCameraHelper can register it on each new CameraHelper it
     * builds.
     */
    private final ICameraHelper.StateCallback mStateCallback = new MyCameraHelperCallback();

    /**
     * Becomes true only in onCameraOpen and false in selectDevice and onCameraClose; it decides
     * which of the preview and the tip text is visible and guards resetSize and connectDevice.
     */
    private boolean mIsCameraConnected = false;
    private ImageView mCameraButton;
    private ImageView mBackHome;
    private ImageView mTakeCameraBtn;
    /**
     * Start at the default size and are replaced by the real preview size in onCameraOpen before
     * the aspect ratio is set again.
     */
    private int mPreviewWidth = DEFAULT_WIDTH;
    private int mPreviewHeight = DEFAULT_HEIGHT;


    /**
     * The adapter and localImgPath hold the same paths in the same order; every insert and delete
     * touches both at the same index so viewer positions match list rows.
     */
    RecyclerView mRecyclerView;
    PhotoAcquisitionAdapter mAdapter;

    View decorView;

    //采集模式
    RadioGroup mRadioGroup;
    /**
     * 1 means one capture per tap and 2 means a burst of timer-driven captures, set by the radio
     * group listener.
     */
    int acquisitionType = 1;

    /**
     * Opens this screen through its ARouter path, which must match the Route annotation above.
     */
    public static void start() {
        ARouter.getInstance().build("/main/PhotoAcquisitionActivity")
                .navigation();
    }

    /**
     * Burst timer for mode 2, created lazily on the first burst tap and cancelled in
     * clearCameraHelper.
     */
    RxTimer timer = null;

    /**
     * The order matters: checkCameraHelper must run before connectDevice, which reads the device
     * list from mCameraHelper, and because the flag is still false on first entry it also runs
     * clearCameraHelper, writing otg0 and led0100 before openUsbMode writes otg1.
     */
    @Override
    protected void initViews() {
        hideBottomUIMenu();
        setContentView(R.layout.activity_photo_acquisition);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);

        setTitleBarVisiable(false);
        setTopLineGone();

        decorView = getWindow().getDecorView();

        mCameraButton = findViewById(R.id.camera_button);
        mBackHome = findViewById(R.id.usb_back);
        mTakeCameraBtn = findViewById(R.id.take_photo);

        mRecyclerView = findViewById(R.id.discern_list);

        mRadioGroup = findViewById(R.id.one_or_three);

        // The saved prefix is read once here; alterPicPreName keeps this field and the stored
        // value in step afterwards.
        preName = SpUtil.getInstance().getStringValue("pre_name", "");

        tvAlterName = findViewById(R.id.tv_alter_pre_name);
        if (!TextUtils.isEmpty(preName)) {
            tvAlterName.setText("前缀：" + preName);
        }
        tvAlterName.setOnClickListener(view -> {
            alterPicPreName();
        });

        // Only the two known ids change the mode; any other checked id leaves the previous mode in
        // place.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.one) {
                acquisitionType = 1;
            } else if (group.getCheckedRadioButtonId() == R.id.three) {
                //点击调用模式3
                acquisitionType = 2;
            }
        });

        initRecyclerView();

        mCameraButton.setOnClickListener(mOnClickListener);
        mBackHome.setOnClickListener(mOnClickListener);
        mTakeCameraBtn.setOnClickListener(mOnClickListener);

        checkCameraHelper();

        initWatchDogTimer();

        openUsbMode();

        connectDevice();

        bindBaseView();
    }

    RxTimer rxTimer = null;

    /**
     * Each tick of the interval calls watchDogThread.run() directly on the timer's callback, so
     * the sysfs write happens there rather than on a new thread.
     */
    void initWatchDogTimer() {
        rxTimer = new RxTimer();
        rxTimer.interval(1, integer -> {
            watchDogThread.run();
        });
    }

    /**
     * Writes the string watchdog to the sysfs node through writeSysFiles; a failed write is only
     * logged.
     */
    Runnable watchDogThread = () -> writeSysFiles("/sys/handpic/periph", "watchdog");

    /**
     * On confirm it opens the wireless settings screen as a new task and closes this activity;
     * cancel does nothing.
     */
    void showTipsDialog() {
        CommonDialogs.showOneBtnDialog(this, "温馨提示", "未能找到可连接摄像头。请检查是否已经在【设置-网络和互联网-USB模式】里开启了USB主模式-HOST模式。", "知道了，去开启", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }

            @Override
            public void cancel() {
            }
        });
    }

    //尝试连接设备
    void connectDevice() {
        // Only the first listed device is used; with no devices the method returns and the screen
        // waits for an onAttach callback instead.
        List<UsbDevice> list = mCameraHelper.getDeviceList();
        if (list == null || list.size() == 0) {
            KLog.e("device is null");
            return;
        }
        KLog.e("device is " + list.get(0).getDeviceName());
        UsbDevice usbDevice = list.get(0);
        // Skips selection while a camera is already open so a second call does not restart it.
        if (!mIsCameraConnected) {
            mUsbDevice = usbDevice;
            selectDevice(usbDevice);
        }
    }

    /**
     * Runs on every start, so the immersive flags are applied again and the surface listener is
     * registered anew each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        init();
        initPreviewView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCameraHelper();
    }

    /**
     * One listener serves all three image buttons and branches on the view id.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        if (view.getId() == R.id.take_photo) {
            if (acquisitionType == 1) {
                //点击调用模式1
                if (!ButtonUtils.isFastDoubleClick(R.id.take_photo)) {
                    takePicture();
                }
            } else if (acquisitionType == 2) {
                // Mode 2 passes 3000 to the double-click guard, unlike the single-shot branch, so
                // a quick repeat tap during a burst does not start another one.
                if (!ButtonUtils.isFastDoubleClick(R.id.take_photo, 3000)) {
                    if (timer == null) {
                        timer = new RxTimer();
                    }
                    // Each tick whose counter is 2 or less takes a picture, so one burst gives at
                    // most three captures per call of interval; nothing in this listener cancels
                    // the timer, clearCameraHelper does.
                    timer.interval(1, aLong -> {
                        if (aLong <= 2) {
                            takePicture();
                        }
                    });
                }
            }
        } else if (view.getId() == R.id.usb_back) {
            finish();
        } else if (view.getId() == R.id.camera_button) {
            DeviceTakePhotoActivity.start();
            finish();
        }
    };

    /**
     * While no camera is connected any old helper and timers are torn down first, so the helper is
     * rebuilt from scratch; when connected the existing helper is kept because initCameraHelper
     * only builds when the field is null.
     */
    private void checkCameraHelper() {
        if (!mIsCameraConnected) {
            clearCameraHelper();
        }
        initCameraHelper();
    }

    /**
     * A fresh helper gets the state callback and the JPEG quality setting before any device is
     * selected, so every later capture uses them.
     */
    private void initCameraHelper() {
        if (mCameraHelper == null) {
            mCameraHelper = new CameraHelper();
            mCameraHelper.setStateCallback(mStateCallback);

            setCustomImageCaptureConfig();

        }
    }

    /**
     * Reads the helper's current capture config, sets JPEG quality to 100 and writes it back,
     * keeping the other settings as they were.
     */
    private void setCustomImageCaptureConfig() {
        mCameraHelper.setImageCaptureConfig(mCameraHelper.getImageCaptureConfig().setJpegCompressionQuality(100));
    }

    //设置usb的命令
    public void writeSysFiles(String path, String value) {
        // The value is written as the platform default charset bytes; an IOException, for example
        // when the node does not exist, is logged and the caller carries on.
        byte[] buffer = value.getBytes();
        try {
            File file = new File(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buffer);
            }
        } catch (IOException e) {
            KLog.i(TAG, "write " + value + " to device error:" + e);
        }
    }

    /**
     * Safe to call repeatedly: every resource is null-checked and nulled after release, so
     * onDestroy and checkCameraHelper can both call it.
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

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // These sysfs writes run even when no helper existed, which is what happens on the first
        // call from initViews.
        closeLight();
        closeUsbMode();
    }

    /**
     * The surface is handed to the helper here when the texture becomes available; onCameraOpen
     * covers the other order, when the texture already exists before the camera opens.
     */
    private void initPreviewView() {
        mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
        mCameraViewMain.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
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
                // Returning false tells TextureView not to release the SurfaceTexture itself after
                // this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
            }
        });
    }

    /**
     * Accepts a device only when none is held, so a second camera plugged in while one is in use
     * is ignored.
     */
    public void attachNewDevice(UsbDevice usbDevice) {
        //已有设备时不再重复选择
        if (mUsbDevice == null) {
            mUsbDevice = usbDevice;
            selectDevice(usbDevice);
        }
    }

    /**
     * Marks the camera disconnected and shows the tip text before asking the helper to open the
     * device; the helper's onDeviceOpen and onCameraOpen callbacks then finish the connection.
     */
    protected void selectDevice(final UsbDevice device) {
        mIsCameraConnected = false;
        updateUIControls();
        if (mCameraHelper != null) {
            mCameraHelper.selectDevice(device);
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * Normalises the angle into 0–359 before storing it in the preview config: -90 gives -90 % 360
     * = -90, plus 360 = 270; 450 gives 90; onCameraOpen passes 90, which stays 90.
     */
    private void rotateBy(int angle) {
        int newRotation;
        if (angle % 360 < 0) {
            newRotation = angle % 360 + 360;
        } else {
            newRotation = angle % 360;
        }
        if (mCameraHelper != null) {
            mCameraHelper.setPreviewConfig(mCameraHelper.getPreviewConfig().setRotation(newRotation));
        }
    }

    /**
     * Only acts when a camera is open and not recording; it edits the Size object the helper
     * returns and applies it.
     */
    void resetSize() {
        if (mIsCameraConnected && !mCameraHelper.isRecording()) {
            Size previewSize = mCameraHelper.getPreviewSize();

            //设置想要设置的采集分辨率
            previewSize.width = 2048;
            previewSize.height = 2048;
            previewSize.fps = 30;


            KLog.e("设置的分辨率是：w=" + previewSize.width + ",h=" + previewSize.height + ",fps=" + previewSize.fps);
            // Preview is stopped before the size change and started after it so the new size takes
            // effect.
            mCameraHelper.stopPreview();
            mCameraHelper.setPreviewSize(previewSize);
            mCameraHelper.startPreview();
        }
    }

    /**
     * Writes led1000 to the same sysfs node; closeLight, openUsbMode and closeUsbMode write
     * led0100, otg1 and otg0 the same way.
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
     * Posted to the UI thread so the camera callbacks and selectDevice can call it whatever thread
     * they run on.
     */
    private void updateUIControls() {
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
     * Prefix for saved file names; empty means the fixed "UVC-" prefix is used instead.
     */
    String preName = "";

    /**
     * The file name is the prefix, an underscore and a 17-digit stamp of year, month, day, hour,
     * minute, second and millisecond, so captures in the same millisecond would share a name.
     */
    public void takePicture() {
        try {
            String mDateStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));

            // With no prefix the name starts "UVC-_", because the underscore is added after the
            // default prefix as well.
            String picPath = (TextUtils.isEmpty(preName) ? "UVC-" : preName) + "_" + mDateStamp;

            File file = new File(SaveHelper.getSavePhotoPath(sdCardDir(), picPath));
            KLog.e(file.getAbsolutePath());
            ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
            // The result arrives asynchronously; on success the saved URI is turned back into a
            // file path and handed to zip as a one-item list, and errors are shown as a toast.
            mCameraHelper.takePicture(options, new ImageCapture.OnImageCaptureCallback() {
                @Override
                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                    String path = UriHelper.getPath(PhotoAcquisitionActivity.this, outputFileResults.getSavedUri());
                    KLog.e(path);
                    List<String> p = new ArrayList<>();
                    p.add(path);
                    // zip updates the adapter and list only after compression, so a photo appears
                    // in the strip after Luban finishes or fails.
                    zip(p);
                }

                @Override
                public void onError(int errorCode, String errorMessage, Throwable cause) {
                    Toast.makeText(PhotoAcquisitionActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            KLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds a timestamp-named file in sdCardDir(), creating the folder if needed; on any
     * exception it shows a toast and returns null.
     */
    protected File generatePictureFile() {
        try {
            String picPath = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));

            String picDir = sdCardDir();

            File dir = new File(picDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            KLog.e(TAG, "Prepare to save picture to below folder:" + picDir);
            return FileUtil.getSDCardFile(picDir, picPath);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    String getDataStr() {
        return StringUtils.getCurrentTime2();
    }

    /**
     * Each call rebuilds the path from getDataStr(), so the folder can change between calls, and
     * it creates the folder if it is missing.
     */
    String sdCardDir() {
        String root;
        // 判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With storage mounted the photos go under a HandpicUVCCamera folder on external
            // storage, in a subfolder named by getDataStr().
            root = Environment.getExternalStorageDirectory() + "/HandpicUVCCamera/" + getDataStr() + "/";
        } else {
            // Without mounted storage this is a relative path, resolved against the process
            // working directory rather than external storage.
            root = "HandpicUVCCamera";
        }

        // 文件
        File dirFirstFile = new File(root);
        if (!dirFirstFile.exists()) { // 判断文件是否存在
            dirFirstFile.mkdirs(); // 创建文件夹

        }
        return root;
    }


    /**
     * Decodes the whole file, crops a centred square with edge equal to the shorter side, for
     * example 2000 for a 3000×2000 image, and overwrites the same file; on any exception the file
     * is left as it was and the same path is returned.
     */
    String cropImage(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap targetBitmap = BitmapFactory.decodeFile(filePath, options);
            Bitmap squareBitmap = FixValues.centerSquareScaleBitmap(targetBitmap,
                    Math.min(targetBitmap.getWidth(), targetBitmap.getHeight()));
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            if (squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
            }
            targetBitmap.recycle();
            squareBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * An empty or null list returns early, so the empty-list branch inside map is never reached
     * from here.
     */
    void zip(List<String> p) {
        if (p == null || p.size() == 0) {
            return;
        }
        // Compression runs after observeOn(Schedulers.io()) so Luban's blocking get() is off the
        // main thread; results move back to the main thread and the chain stops when the activity
        // is destroyed.
        Flowable.just(p)
                .observeOn(Schedulers.io())
                .map(list -> {
                    // Every non-empty branch uses the same Luban settings, passing 2048 to
                    // ignoreBy.
                    if (list == null || list.size() == 0) {
                        return Luban.with(this).load(list).get();
                    } else if (list.size() == 1) { // 单图压缩
                        return Luban.with(this)
                                .ignoreBy(2048)
                                .load(list)
                                .get();
                    } else if (list.size() <= 3) { // 多图压缩
                        return Luban.with(this)
                                .ignoreBy(2048)
                                .load(list)
                                .get();
                    } else { // 大于3图压缩
                        return Luban.with(this)
                                .ignoreBy(2048)
                                .load(list)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests a single item, which is all Flowable.just emits.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        List<String> list = new ArrayList<>();
                        for (File file : files) {
                            list.add(file.getAbsolutePath());
                        }
                        // Only the first compressed file is shown, matching the single-path list
                        // that takePicture passes in.
                        setPic(list.get(0));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a compression error the original uncompressed path is shown instead,
                        // so a capture is never dropped from the list.
                        setPic(p.get(0));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Inserts at index 0 in both the adapter and localImgPath so positions stay aligned, then
     * scrolls to the new item and hides the navigation bar again.
     */
    void setPic(String picPath) {
        mAdapter.addData(0, picPath);
        localImgPath.add(0, picPath);
        toast("图像已保存到" + sdCardDir());
        hideProgress();
        mRecyclerView.scrollToPosition(0);
        hideBottomUIMenu();
    }


    /**
     * Backing list for the full-screen viewer; its order must match the adapter rows because
     * viewer indexes are used as adapter positions.
     */
    public List<String> localImgPath = new ArrayList<>();


    /**
     * The strip starts with the files already in the current save folder, loaded into both the
     * adapter and localImgPath.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mAdapter = new PhotoAcquisitionAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // sdCardDir() is called here before any capture, so the folder exists as soon as the
        // screen opens.
        List<String> fileAllName = FixValues.getFilesAllName(sdCardDir());
        mAdapter.setNewData(fileAllName);
        localImgPath.addAll(fileAllName);

        //图片添加点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImageView imageView = view.findViewById(R.id.image);
            // The viewer is given localImgPath and the tapped row; when paging it looks up the
            // matching row view, and on delete it removes the same index from the adapter and the
            // list.
            new XPopup.Builder(this)
                    .dismissOnBackPressed(true)
                    .asImageViewer(imageView, position, localImgPath, true,
                            false, -1, -1,
                            -1, true,
                            (imageViewerPopupView, position2) -> {
                                try {
                                    // The modulo keeps the index within the list; an empty list or
                                    // a row that is not laid out throws, and the catch leaves the
                                    // viewer's source view unchanged.
                                    int listPosition = position2 % localImgPath.size();
                                    imageViewerPopupView.updateSrcView((ImageView) mRecyclerView.getLayoutManager().findViewByPosition(listPosition).findViewById(R.id.image));
                                } catch (Exception e) {
                                }
                            },
                            new GlideImageLoader(), (deletePosition, url) -> {
                                try {
                                    // Negative positions are ignored; index errors from either
                                    // remove are swallowed by the catch.
                                    if (deletePosition >= 0) {
                                        mAdapter.remove(deletePosition);
                                        localImgPath.remove(deletePosition);
                                    }
                                } catch (Exception e) {
                                }
                            }).show();
        });

    }


    /**
     * Drives the connection sequence: onAttach selects the device, onDeviceOpen opens the camera
     * with a fixed size, onCameraOpen starts preview and marks the screen connected, and
     * onCameraClose reverses the UI and light state.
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
        public void onDeviceOpen(final UsbDevice device, final boolean isFirstOpen) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onDeviceOpen:device=" + device.getDeviceName());
            List<Integer> fpsList = new ArrayList<>();
            fpsList.add(30);
            // Requests DEFAULT_WIDTH by DEFAULT_HEIGHT at 30 fps with a one-entry fps list; the
            // size actually used is read back in onCameraOpen.
            final Size size = new Size(7, DEFAULT_WIDTH, DEFAULT_HEIGHT, 30, fpsList);
            if (mCameraHelper != null) {
                mCameraHelper.openCamera(size);
            }
        }

        @Override
        public void onCameraOpen(final UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onCameraOpen:device=" + device.getDeviceName());

            // Preview starts before the size is read so the aspect ratio follows what the camera
            // actually chose, not the requested size.
            mCameraHelper.startPreview();
            final Size size = mCameraHelper.getPreviewSize();
            if (size != null) {

                KLog.e("使用的分辨率==" + size.width + "===" + size.height + "fps=" + size.fps + "===" + size.fpsList.toString());
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
                mCameraViewMain.setAspectRatio(mPreviewWidth, mPreviewHeight);
            }
            // Adds the surface here when the TextureView became available before the camera
            // opened; otherwise the surface listener adds it later.
            if (mCameraViewMain.getSurfaceTexture() != null) {
                mCameraHelper.addSurface(mCameraViewMain.getSurfaceTexture(), false);
            }

            UVCControl control = mCameraHelper.getUVCControl();
            control.setSaturation(70);
            control.updateSaturationLimit();

            // Every open applies a 90-degree preview rotation through rotateBy.
            rotateBy(90);

            // The flag is set only after preview, surface and controls are configured, so
            // connectDevice and resetSize see a fully open camera.
            mIsCameraConnected = true;
            updateUIControls();

            List<Format> list = mCameraHelper.getSupportedFormatList();
            for (Format format : list) {
                KLog.e("========" + format.type + "=========");
                for (Format.Descriptor descriptor : format.frameDescriptors) {
                    KLog.e("分辨率列表==>type=" + descriptor.type + ",w=" + descriptor.width + ",h=" + descriptor.height + ",fps=" + descriptor.fps);
                }
            }

            // Writes led1000 to the sysfs node after the supported formats have been logged.
            openLight();

        }

        @Override
        public void onCameraClose(final UsbDevice device) {
            if (device == null) {
                return;
            }
            KLog.e(TAG, "onCameraClose:device=" + device.getDeviceName());
            if (mCameraHelper != null) {
                if (mCameraViewMain.getSurfaceTexture() != null) {
                    mCameraHelper.removeSurface(mCameraViewMain.getSurfaceTexture());
                }
            }

            // Clearing the flag shows the tip text again and lets connectDevice or a new attach
            // reopen a camera.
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
            // Only the held device is forgotten, so detaching some other USB device leaves the
            // current selection in place.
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


    /**
     * On API 19 and above it applies layout-stable, hide-navigation, fullscreen-layout and
     * immersive flags and a translucent navigation bar; it is called again after dialogs and new
     * photos to hide the bar once more.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // SYSTEM_UI_FLAG_IMMERSIVE keeps the bar hidden until the user swipes; init() uses the
            // sticky variant instead.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    TextView tvAlterName;

    /**
     * On API 19 and above it replaces all system UI flags with only SYSTEM_UI_FLAG_FULLSCREEN,
     * which clears the navigation-hiding flags set by hideBottomUIMenu.
     */
    public void showBottomUIMenu() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the prefix dialog seeded with the current prefix; a non-empty result updates the
     * field, the stored pre_name value and the label together.
     */
    void alterPicPreName() {
        MyCommonDialogs.showAlterPreNameDialog(this, preName, "修改默认前缀",
                "请输入采集图像的默认前缀", "请输入采集图像的默认前缀", 2, myResult -> {
                    // Empty input is ignored, so the dialog cannot clear an existing prefix.
                    if (TextUtils.isEmpty(myResult)) {
                        return;
                    }

                    preName = myResult;
                    SpUtil.getInstance().setStringValue("pre_name", preName);
                    tvAlterName.setText("前缀：" + myResult);

                    hideBottomUIMenu();
                });
    }


    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property override it: "1" means no bar and "0" means a bar, while
     * any other value keeps the resource result.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection; any failure is swallowed and the
            // resource-based answer stands.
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
     * Applies the sticky immersive flags on API 19 and above, only when
     * checkDeviceHasNavigationBar reports a navigation bar.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= 19) {
            //4.4版本及以上
            if (checkDeviceHasNavigationBar()) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
