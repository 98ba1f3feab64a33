/*
 * Reuses UsbPhotoActivity's layout and processing but takes the picture with the system camera.
 * The camera opens as soon as the views are ready, and a successful capture passes the single
 * photo path to the inherited zip step.
 */
package com.easy.wood.component.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.easy.wood.R;

import java.io.File;
import java.util.Collections;

/**
 * 拍照取证(手机): 用系统相机拍照, 之后与 UsbPhotoActivity 相同: 压缩、上传、识别、记录
 */
@Route(path = "/main/TakePhotoActivity")
public class TakePhotoActivity extends UsbPhotoActivity {

    File photoFile;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_usb_photo);
        ButterKnife.bind(this);
        setTitleBarVisiable(false);
        // The USB-camera tip is hidden because no USB camera is used here.
        tvConnectUSBCameraTip.setVisibility(View.GONE);
        initRecyclerView();
        takePicture();
    }

    @Override
    public void takePicture() {
        // A fresh file is generated for every capture, so a new photo does not overwrite the
        // previous one.
        photoFile = generatePictureFile();
        capture(this, photoFile);
    }

    /**
     * 用系统相机拍照到 file, 结果回到 requestCode 1
     */
    static void capture(Activity activity, File file) {
        // The FileProvider authority must match the one declared for the app, and the write flag
        // lets the camera app write the image to that content URI.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.easy.wood.fileProvider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // zip takes a list, so the single path is wrapped in a one-element list.
            zip(Collections.singletonList(photoFile.getAbsolutePath()));
        }
    }
}
