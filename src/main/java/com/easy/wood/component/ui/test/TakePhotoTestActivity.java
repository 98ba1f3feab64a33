/*
 * Camera capture test screen that shows a live preview on a SurfaceView through the legacy Camera
 * API, takes a photo or picks one from the album, compresses it with Luban off the main thread and
 * then puts the result first in a horizontal thumbnail list. The camera opens in onResume, its
 * preview starts once a surface holder exists, and it is released in onPause or when the surface
 * is destroyed. Releasing first turns off the torch, so isFlashOn reads false again after each
 * release. localImgPath is kept in the same order as the adapter's data, so a tapped position
 * opens the matching image in the full-screen viewer, and setPic adds to both lists.
 */
package com.easy.wood.component.ui.test;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.widget.bar.QMUIStatusBarHelper;
import com.easy.base.widget.xpop.GlideImageLoader;
import com.easy.base.widget.xpop.XPopup;
import com.easy.base.widget.xpop.core.ImageViewerPopupView;
import com.easy.base.widget.xpop.interfaces.OnSrcViewUpdateListener;
import com.easy.imgsel.ISNav;
import com.easy.imgsel.config.ISListConfig;
import com.easy.wood.R;
import com.easy.wood.component.adapter.PhotoAcquisitionAdapter;
import com.easy.wood.tools.FixValues;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

public class TakePhotoTestActivity extends MBaseActivity implements SurfaceHolder.Callback {	//SurfaceHolder.Callback 监听

    /**
     * Request code passed to the album picker and checked again in onActivityResult.
     */
    public static final int REQUEST_LIST_CODE = 1;//选择照片
    @BindView(R.id.discern_list)
    RecyclerView mRecyclerView;
    PhotoAcquisitionAdapter mAdapter;

    /**
     * Folder where captured JPEGs are written and whose files fill the list at start; it is set in
     * initViews before initRecyclerView reads it.
     */
    private String mPicPath = "";  //照片存放路径
    private SurfaceView mSurfaceView; //预览视图
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * Paths handed to the image viewer, kept parallel to the adapter data so viewer positions line
     * up with list positions.
     */
    public List<String> localImgPath = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_take_photo_test);
        ButterKnife.bind(this);
        // mPicPath has to be set here, ahead of initRecyclerView, which lists this folder, and
        // loadBaseData, which creates it when it is missing.
        mPicPath = getFileRoot(this) + File.separator + "images";
        KLog.e(mPicPath);
        initRecyclerView();
        loadBaseData();
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void initUiStatus() {

    }

    @Override
    protected void initStatusBar() {
        // Makes the status bar transparent; if the light-mode helper throws, the fallback call is
        // used instead.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        try {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } catch (Exception e) {
            StatusBarUtil.StatusBarLightMode(this, false);
        }
    }

    void initRecyclerView() {
        LinearLayoutManager scaleLayoutManager = new LinearLayoutManager(this);
        scaleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(scaleLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mAdapter = new PhotoAcquisitionAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Existing files in the image folder fill both the viewer list and the adapter, so
        // previously captured pictures show on open.
        List<String> filesAllName = FixValues.getFilesAllName(mPicPath);
        localImgPath.addAll(filesAllName);
        mAdapter.setNewData(filesAllName);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView imageView = view.findViewById(R.id.image);
                new XPopup.Builder(TakePhotoTestActivity.this)
                        .dismissOnBackPressed(true)
                        .asImageViewer(imageView, position, localImgPath, true, false, -1, -1, -1, false, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                try {
                                    position = position % localImgPath.size();
                                    ImageView targetImageView = mRecyclerView.getChildAt(position).findViewById(R.id.item_grida_image);
                                    popupView.updateSrcView(targetImageView);
                                } catch (Exception e) {

                                }
                            }
                        }, new GlideImageLoader())
                        .show();
            }
        });
    }

    @Override
    public void loadBaseData() {
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.setFocusable(true);
        mSurfaceHolder = mSurfaceView.getHolder();
        // The holder is set up and the callback registered here, so surfaceCreated later starts
        // the preview on the camera opened in onResume.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.setFixedSize(mSurfaceView.getWidth(), mSurfaceView.getHeight());
        mSurfaceHolder.addCallback(this);//添加监听

        File file = new File(mPicPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The album picker loads its thumbnails with Glide through this loader, which must be set
        // before chooseFromAlbum opens the picker.
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
    }

    private void getCameraInstance() {
        if (mCamera == null) {
            try {
                // Opens the default camera only when none is held; if opening fails, mCamera stays
                // null and every later camera call returns early.
                mCamera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                toast("相机打开失败");
            }
        }
    }

    private void setStartPreview(SurfaceHolder holder) {
        if (mCamera == null) return;//相机未打开
        try {
            mCamera.setPreviewDisplay(holder);
            // Rotates the preview by 90 degrees so the camera's landscape output shows upright in
            // this portrait layout.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The torch is switched off before release so isFlashOn goes back to false, which
            // matches the state of a freshly opened camera.
            if (isFlashOn) {
                toggleFlash();
            }
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();//释放camera对象
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {  //当surfaceView创建的时候调用，一般在这个方法中开启相机、绑定事件监听等等。
        setStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {//当surfaceView的尺寸或格式发生变化的时候调用，一般在该方法中停止相机。
        // A size or format change restarts the preview on the same holder, but only if a camera is
        // open.
        if (mCamera == null) return;
        mCamera.stopPreview();
        setStartPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {//当surfaceView销毁的时候调用，一般在该方法中释放和相机的关联。
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released in onPause and restarts the preview when the holder is
        // already set up.
        getCameraInstance();
        if (mSurfaceHolder != null) {
            setStartPreview(mSurfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    public void chooseFromAlbum(View view) {
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮背景色
                .btnBgColor(Color.GRAY)
                // “确定”按钮文字颜色
                .btnTextColor(Color.BLUE)
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#ffffff"))
                .isDarkStatusStyle(false)
                // 自定义标题
                .title("选择图片")
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(Color.parseColor("#ffffff"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(false)
                .maxNum(9)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for this screen's picker request with a successful result; the picked
        // paths are read from the "result" extra, and an empty list or an empty first path is
        // ignored.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("result");
            if (paths == null || paths.size() <= 0 || TextUtils.isEmpty(paths.get(0))) return;
            zip(paths);
        }
    }

    public void openSplash(View view) {
        toggleFlash();
    }

    boolean isFlashOn = false;

    /**
     * Switches between torch mode and off through the camera parameters, doing nothing when no
     * camera is open; any failure is printed and isFlashOn may not change.
     */
    void toggleFlash() {
        try {
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters == null) {
                return;
            }
            if (isFlashOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            isFlashOn = !isFlashOn;
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the JPEG bytes to a file named by the current time in milliseconds inside mPicPath,
     * asks the media scanner to index it, and then compresses it through zip.
     */
    private final Camera.PictureCallback mPictureCallback = (data, camera) -> {
        String path = mPicPath;
        String filename = System.currentTimeMillis() + ".jpg";
        File picture_file = new File(path, filename);
        try {
            FileOutputStream fos = new FileOutputStream(picture_file);
            fos.write(data);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(picture_file);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            KLog.e(picture_file.getAbsolutePath());
            List<String> paths = new ArrayList<>();
            paths.add(picture_file.getAbsolutePath());
            zip(paths);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }
    };

    //拍照
    public void takePicture(View view) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);//设置图片格式
        // Picks a supported preview size close to the surface's shape before the preview is
        // restarted with the new parameters.
        Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), mSurfaceView.getWidth(), mSurfaceView.getHeight());
        parameters.setPreviewSize(size.width, size.height);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);//设置对焦模式
        mCamera.stopPreview();//预览尺寸须在停止预览时设置
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        // The picture is taken only if autofocus succeeds; a failed focus leaves the preview
        // running and takes nothing.
        mCamera.autoFocus((success, camera) -> {   //自动对焦
            if (success) {  //如果对焦成功
                mCamera.takePicture(null, null, mPictureCallback);
            }
        });
    }

    /**
     * First pass keeps sizes whose width/height ratio is within 0.1 of the surface's height/width
     * ratio and picks the one with the smallest height difference. For a 1080x1920 surface the
     * target is 1.778, so a 1920x1080 size passes with ratio 1.778, with a difference of 840. If
     * no size passes, the second pass ignores the ratio and picks by height alone.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        //如果是全屏显示的surfaceview，这里就传入 surfaceView.getWidth和surfaceView.getHeight,如果不是全屏这里自己处理
        //targetRatio 就是我们surfaceView的尺寸 宽高比
        double targetRatio = (double) screenHeight / screenWidth;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiffRatioHeight = Double.MAX_VALUE;
        double minDiffHeight = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - screenHeight) < minDiffRatioHeight) {
                optimalSize = size;
                minDiffRatioHeight = Math.abs(size.height - screenHeight);
            }
        }

        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - screenHeight) < minDiffHeight) {
                    optimalSize = size;
                    minDiffHeight = Math.abs(size.height - screenHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Shows a progress dialog, compresses the images on the io scheduler with Luban, and delivers
     * the result on the main thread, stopping when the activity is destroyed.
     */
    void zip(List<String> paths) {
        if (paths == null || paths.size() == 0) return;
        showProgress("图像采集中");
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        if (list == null || list.size() == 0) {
                            return Luban.with(TakePhotoTestActivity.this).load(list).get();
                        } else if (list.size() == 1) {
                            return Luban.with(TakePhotoTestActivity.this)
                                    //忽略不压缩图片的大小 单位为kb
                                    .ignoreBy(10 * 1024)
                                    .load(list).get();
                        } else if (list.size() <= 3) {
                            return Luban.with(TakePhotoTestActivity.this)
                                    //忽略不压缩图片的大小 单位为kb
                                    .ignoreBy(3 * 1024)
                                    .load(list).get();
                        } else {
                            return Luban.with(TakePhotoTestActivity.this)
                                    //忽略不压缩图片的大小 单位为kb
                                    .ignoreBy(1024)
                                    .load(list).get();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Flowable.just emits a single list, so one item is requested.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        // Only the first compressed file is shown, even when several were
                        // compressed.
                        List<String> localPaths = new ArrayList<>();
                        for (File file : files) {
                            localPaths.add(file.getAbsolutePath());
                        }
                        KLog.e(localPaths.get(0));
                        setPic(localPaths.get(0));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // If compression fails, the first original path is shown instead, so a
                        // captured or picked image still reaches the list.
                        KLog.e(paths.get(0));
                        setPic(paths.get(0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Adds the path at index 0 of both the adapter and localImgPath to keep them aligned, hides
     * the progress and scrolls to it. It then reopens the camera if needed and restarts the
     * preview, because taking a picture stops the preview.
     */
    void setPic(String path) {
        mAdapter.addData(0, path);
        localImgPath.add(0, path);
        hideProgress();
        mRecyclerView.scrollToPosition(0);
        getCameraInstance();
        if (mSurfaceHolder != null) {
            setStartPreview(mSurfaceHolder);
        }
    }
}
