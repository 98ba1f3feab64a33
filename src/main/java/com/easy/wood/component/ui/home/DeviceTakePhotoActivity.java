/*
 * Lets the user set a file-name prefix, kept in shared preferences under "pre_name", and takes
 * photos with the system camera into a directory under external storage. TakePhotoActivity.capture
 * starts the camera with request code 1, and onActivityResult reports the folder of the saved
 * photo. photoFile is saved and restored with the instance state, so the success message still has
 * a file to report if the activity is recreated while the camera is open.
 */
package com.easy.wood.component.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.SpUtil;
import com.easy.base.util.StringUtils;
import com.easy.wood.R;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.helper.SaveHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备拍照: 用设备自带相机采集图像, 与图像采集相同的前缀和目录
 */
@Route(path = "/main/DeviceTakePhotoActivity")
public class DeviceTakePhotoActivity extends MBaseActivity {

    @BindView(R.id.tv_alter_pre_name)
    TextView tvAlterName;
    @BindView(R.id.take_photo)
    TextView take_photo;

    String preName;
    File photoFile;

    public static void start() {
        ARouter.getInstance().build("/main/DeviceTakePhotoActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_device_take_photo);
        ButterKnife.bind(this);
        setTitleText("设备拍照");
        // An empty default means no prefix; the label then keeps its layout text.
        preName = SpUtil.getInstance().getStringValue("pre_name", "");
        if (!TextUtils.isEmpty(preName)) {
            tvAlterName.setText("前缀：" + preName);
        }
        tvAlterName.setOnClickListener(view -> MyCommonDialogs.showAlterPreNameDialog(this, preName, "修改默认前缀",
                "请输入采集图像的默认前缀", "请输入采集图像的默认前缀", 2, myResult -> {
                    // Empty input is ignored, so the dialog cannot clear an existing prefix.
                    if (TextUtils.isEmpty(myResult)) {
                        return;
                    }
                    preName = myResult;
                    SpUtil.getInstance().setStringValue("pre_name", preName);
                    tvAlterName.setText("前缀：" + myResult);
                }));
        take_photo.setOnClickListener(view -> takePicture());
        bindBaseView();
    }

    void takePicture() {
        // The subfolder name comes from StringUtils.getCurrentTime2(), so photos taken at
        // different times of that value land in separate folders.
        String dir = Environment.getExternalStorageDirectory() + "/HandpicUVCCamera/" + StringUtils.getCurrentTime2() + "/";
        // With prefix "oak" the name is "oak_" plus 17 timestamp digits (year down to
        // milliseconds); with no prefix the fallback gives "UVC-_" plus the same digits.
        String name = (TextUtils.isEmpty(preName) ? "UVC-" : preName) + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        photoFile = new File(SaveHelper.getSavePhotoPath(dir, name));
        TakePhotoActivity.capture(this, photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one TakePhotoActivity.capture uses.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Relies on photoFile having been set by takePicture or restored from the saved state.
            toast("图像已保存到" + photoFile.getParent());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so it is part of the saved bundle.
        outState.putSerializable("photoFile", photoFile);
        super.onSaveInstanceState(outState);
    }
}
