/*
 * Home screen of the device build. On creation it does one-time setup (analytics channel, logging,
 * update check) and then fills the profile card from UserInfoManager. Taps on the feature tiles
 * all arrive in click(). Camera features there pass a charge-status check, a login check and a
 * runtime permission request before a capture screen opens. EventBus subscribers refresh the card
 * after a login, upload the saved error log on a BackEvent and report a failed package download.
 * The pending log path is kept in SpUtil under "folder" and "filename" and is cleared after a
 * successful upload.
 */
package com.easy.wood.component.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ACache;
import com.easy.base.util.DeviceUtils;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.PhoneUtils;
import com.easy.base.util.SpUtil;
import com.easy.base.widget.CircleImageView;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.router.RouterPath;
import com.easy.wood.component.service.update.DownloadApk;
import com.easy.wood.component.service.update.UpdateChecker;
import com.easy.wood.component.ui.home.CustomCodeActivity;
import com.easy.wood.component.ui.home.ImportQueryActivity;
import com.easy.wood.component.ui.home.PhotoAcquisitionActivity;
import com.easy.wood.component.ui.home.ProtectionActivity;
import com.easy.wood.component.ui.home.UsbPhotoActivity1;
import com.easy.wood.component.ui.home.WoodWikiActivity;
import com.easy.wood.component.ui.inspection.ImportInspectionActivity;
import com.easy.wood.component.ui.iwood.IWoodAuthLoginEasyActivity;
import com.easy.wood.component.ui.iwood.IWoodAuthRegisterEasyActivity;
import com.easy.wood.component.ui.mine.MyDiscernActivity;
import com.easy.wood.entity.BackEvent;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.LogManager;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.AndroidUtil;
import com.easy.wood.tools.ChannelHelper;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class DeviceMainActivity extends MBaseActivity {

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.mobile)
    TextView tvMobile;

    @BindView(R.id.login_txt)
    TextView tvTxt;

    @BindView(R.id.app_version)
    TextView tvAppVersion;

    @BindView(R.id.head)
    CircleImageView ivHead;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always counts as "more than 2 s ago".
     */
    private long mExitTime = 0;

    @Override
    protected void initViews() {
        // The layout must be set before binding, because the binding looks up every view by id and
        // fails on a missing one.
        setAbContentView(R.layout.activity_device_main);
        ButterKnife.bind(this);

        setTitleText(getResources().getString(R.string.iwood_app_name));
        // The base logo is hidden and its listener removed, so the invisible area cannot react to
        // taps.
        logoView.setVisibility(View.INVISIBLE);
        logoView.setOnClickListener(null);

        JAnalyticsInterface.setChannel(this, ChannelHelper.getChannel());

        initQLog();

        // Passing null starts the check with no callback of its own; a failed package download
        // comes back as a DownloadApk event, handled by update() at the bottom.
        UpdateChecker.checkForUpdate(this, null);

        // Runs last because it writes into the views bound just above.
        loadBaseData();
    }

    void initQLog() {
        LogManager.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QLog.flush();
    }

    /**
     * Logged in, it shows the username, the mobile number (or the email when the mobile is empty),
     * and the thumb avatar or the default image. Logged out, it shows the placeholder texts and
     * the default avatar. The version row is filled in both cases.
     */
    @Override
    public void loadBaseData() {
        if (UserInfoManager.isIWoodLogin()) {
            tvTxt.setText("退出登录");
            tvMobile.setVisibility(View.VISIBLE);
            tvName.setText(UserInfoManager.getUser().username);
            tvMobile.setText(TextUtils.isEmpty(UserInfoManager.getUser().mobile) ? UserInfoManager.getUser().email : UserInfoManager.getUser().mobile);
            if (!TextUtils.isEmpty(UserInfoManager.getUser().thumb)) {
                WImageLoader.loadHeadImage(this, UserInfoManager.getUser().thumb, ivHead);
            } else {
                WImageLoader.loadHeadImage(this, R.mipmap.iwood_default_head, ivHead);
            }
        } else {
            tvTxt.setText("登录");
            tvName.setText("未登录");
            tvMobile.setVisibility(View.GONE);
            WImageLoader.loadHeadImage(this, R.mipmap.iwood_default_head, ivHead);
        }

        tvAppVersion.setText("V" + PhoneUtils.getCurrentAppVersionName(this));

        bindBaseView();
    }

    /**
     * 判断充电状态
     */
    boolean judgeChargingStatus() {
        // Status 3 is only logged and allows the camera. Status 1 (USB in use) and status 2
        // (charging) show a one-button dialog and block it. Any other value also allows it.
        // Callers check this before login or permissions, so a blocked device never sees those
        // prompts.
        if (DeviceUtils.getDeviceChargeStatus(this) == 3) {
            KLog.e("设备未充电");
            return true;
        } else if (DeviceUtils.getDeviceChargeStatus(this) == 1) {
            CommonDialogs.showOneBtnDialog(this, "温馨提示", "当前设备USB接口占用中，暂无法开启摄像头!请断开USB连接后重试。", "我知道了", null);
            return false;
        } else if (DeviceUtils.getDeviceChargeStatus(this) == 2) {
            CommonDialogs.showOneBtnDialog(this, "温馨提示", "当前设备正在充电中，暂无法开启摄像头!请断开充电后重试。", "我知道了", null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every tile routes here through the debouncing listeners in the binding. Wiki, protection,
     * code and import query open with no checks; the other tiles first need isDeviceIWoodLogin()
     * to return true.
     */
    @OnClick({R.id.wiki, R.id.discern, R.id.import_query, R.id.code, R.id.discern_record, R.id.acquisition, R.id.code_check, R.id.protect_animal_plant, R.id.login_txt})
    void click(View v) {
        if (v.getId() == R.id.wiki) {
            WoodWikiActivity.start();
        } else if (v.getId() == R.id.protect_animal_plant) {
            //保护动植物
            ProtectionActivity.start();
        } else if (v.getId() == R.id.code) {
            CustomCodeActivity.start();
        } else if (v.getId() == R.id.import_query) {
            ImportQueryActivity.start();
        } else if (v.getId() == R.id.discern_record) {
            if (ActivityStartUtils.isDeviceIWoodLogin()) {
                MyDiscernActivity.start();
            }
        } else if (v.getId() == R.id.discern) {
            // Order matters: charge status, then login, then permissions. Each step runs only if
            // the one before it passed.
            if (judgeChargingStatus()) {
                if (ActivityStartUtils.isDeviceIWoodLogin()) {
                    applyPermission();
                }
            }
        } else if (v.getId() == R.id.acquisition) {
            if (judgeChargingStatus()) {
                if (ActivityStartUtils.isDeviceIWoodLogin()) {
                    applyAcquisitionPermission();
                }
            }
        } else if (v.getId() == R.id.code_check) {
            if (ActivityStartUtils.isDeviceIWoodLogin()) {
                ImportInspectionActivity.start();
            }
        } else if (v.getId() == R.id.login_txt) {
            // The login text only acts through the login check; when that returns true, the tap
            // asks to log out.
            if (ActivityStartUtils.isDeviceIWoodLogin()) {
                logout();
            }
        }
    }

    void showPurchaseDialog() {
        CommonDialogs.showOneBtnDialog(this, "温馨提示", "当前设备不支持该功能，请购买专业识别设备！", "我知道了", null);
    }

    /**
     * Both buttons pass the current user along: confirm opens the authorised-login screen and
     * cancel opens the registration screen.
     */
    void showAuthLoginEasyDialog() {
        CommonDialogs.showSelectDialog(this, "温馨提示", "应用由【木材智】提供技术支持，是否授权登录【木材智】账号？", "已有账号去登录", "没有账号去注册", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                IWoodAuthLoginEasyActivity.start(UserInfoManager.getUser());
            }

            @Override
            public void cancel() {
                IWoodAuthRegisterEasyActivity.start(UserInfoManager.getUser());
            }
        });
    }

    void logout() {
        // On confirm, the stored user and both cached tokens are removed, then the card is reset
        // to the same state as the logged-out branch of loadBaseData().
        CommonDialogs.showSelectDialog(this, "是否确定退出当前登录的账号【" + UserInfoManager.getUser().username + "】?", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                UserInfoManager.clearUser();
                ACache.get().remove("token");
                ACache.get().remove("iwood_token");

                tvTxt.setText("登录");
                tvName.setText("未登录");
                tvMobile.setVisibility(View.GONE);
                WImageLoader.loadHeadImage(DeviceMainActivity.this, R.mipmap.iwood_default_head, ivHead);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request code 1 with RESULT_OK opens the
        // import inspection screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            //导入质检
            ImportInspectionActivity.start();
        }
    }

    /**
     * Runs only when the event carries a user, but the text is read from UserInfoManager rather
     * than from the event. If there is no thumb, the avatar shown before is left in place.
     */
    @Subscribe
    public void login(UpdateLoginInfo info) {
        if (info.getUser() != null) {
            tvTxt.setText("退出登录");
            tvMobile.setVisibility(View.VISIBLE);
            tvName.setText(UserInfoManager.getUser().username);
            tvMobile.setText(TextUtils.isEmpty(UserInfoManager.getUser().mobile) ? UserInfoManager.getUser().email : UserInfoManager.getUser().mobile);
            if (!TextUtils.isEmpty(UserInfoManager.getUser().thumb)) {
                WImageLoader.loadHeadImage(this, UserInfoManager.getUser().thumb, ivHead);
            }
        }
    }

    /**
     * RxPermissions combines the three requests into one boolean, which is true only when all of
     * them are granted. A discern device then opens the USB capture screen; any other device goes
     * through the ARouter TakePhotoActivity route.
     */
    public void applyPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                if (ConstantValues.isDiscernDevice()) {
                    startActivity(new Intent(this, UsbPhotoActivity1.class));
                } else {
                    //跳转到取景界面
                    ARouter.getInstance().build(RouterPath.TakePhotoActivity).navigation();
                }
            } else {
                // A denial offers a dialog whose confirm button leads to this app's settings page.
                showReqPermissionsDialog(getString(R.string.need_camrea_sd_card));
            }
        });
    }

    public void applyAcquisitionPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                PhotoAcquisitionActivity.start();
            } else {
                showReqPermissionsDialog(getString(R.string.need_camrea_sd_card));
            }
        });
    }

    private void showReqPermissionsDialog(String txt) {
        CommonDialogs.showSelectDialog(this, "权限申请", txt, "去开启", "取消", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                toAppSetting();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * 启动到app详细设置页面
     */
    protected void toAppSetting() {
        // The "package:" URI selects this app's details page. NO_HISTORY and EXCLUDE_FROM_RECENTS
        // keep the settings screen out of the back stack and the recents list.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key triggers exit() only once, not once per
        // auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: mExitTime is 10000 ms. A press at 11500 gives 1500, which is not over 2000, so
        // the process exits. A press at 12500 gives 2500, which shows the toast again, resets the
        // time and retries the log upload.
        if (System.currentTimeMillis() - mExitTime > 2000) {//大于2s
            toast(getResources().getString(R.string.exit_app));
            mExitTime = System.currentTimeMillis();
            uploadLog();
        } else {
            //销毁整个程序
            System.exit(0);
        }
    }

    @Subscribe
    public void onBackEvent(BackEvent event) {
        // A null event is ignored, so only real back events trigger an upload.
        if (event == null) {
            return;
        }
        uploadLog();
    }

    /**
     * Returns early when no log path is stored or the file reads as empty. Otherwise it posts the
     * device uuid, IP address, file contents and the user id (or "" when not logged in). An
     * exception while preparing the request ends the attempt with nothing reported.
     */
    void uploadLog() {
        try {
            String folder = SpUtil.getInstance().getStringValue("folder");
            String filename = SpUtil.getInstance().getStringValue("filename");
            if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(filename)) {
                return;
            }
            String filePath = folder + File.separator + filename;
            String errorInfo = AndroidUtil.readFile2String(filePath);
            if (TextUtils.isEmpty(errorInfo)) {
                return;
            }
            Map<String, String> params = new HashMap<>(16);
            params.put("uuid", SpUtil.getInstance().getStringValue("uuid"));// 设备uuid
            params.put("ip", AndroidUtil.getIPAddress(true));// ip
            params.put("errorInfo", errorInfo);// 错误信息
            params.put("creator", UserInfoManager.isLogin() ? UserInfoManager.getUser().id : "");
            KLog.e(GsonUtils.getInstance().toJson(params));
            MainHttpUtil.log(params, new HttpCallback<IWoodEntity>() {
                @Override
                public Type getType() {
                    // The TypeToken tells the callback to parse the response as a JsonBean
                    // wrapping an IWoodEntity.
                    return new TypeToken<JsonBean<IWoodEntity>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(int code, String msg, IWoodEntity object) {
                    // Only code 0 counts as delivered. The stored path is cleared only when the
                    // file still exists; a failed delete is just not logged.
                    if (code == 0) {
                        if (AndroidUtil.isFileExists(filePath)) {
                            if (AndroidUtil.delete(filePath)) {
                                KLog.e("删除了日志文件" + filePath);
                            }
                            SpUtil.getInstance().setStringValue("folder", "");
                            SpUtil.getInstance().setStringValue("filename", "");
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void update(DownloadApk entity) {
        // EventBus's default mode delivers on the posting thread, so the toast is moved onto the
        // UI thread.
        runOnUiThread(() -> {
            toast("下载安装包失败");
        });
    }
}
