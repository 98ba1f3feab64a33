/*
 * Settings screen that shows the cache size and app version, keeps two switches saved in SpUtil
 * under "isSaveAlbum" and "isPushClose", and sends taps on its rows to other screens or actions.
 * initViews inflates the layout, binds the views and then calls loadBaseData, which fills the
 * labels and attaches the switch listeners. click chooses the action by the tapped view's id. The
 * update row's permission callback goes through showReqPermissionsDialog to toAppSetting, and
 * aboutUs loads its page content from the server before opening a web screen.
 */
package com.easy.wood.component.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.AppConfig;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ACache;
import com.easy.base.util.SpUtil;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.SwitchButton;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.common.Constants;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.service.update.DownloadApk;
import com.easy.wood.component.service.update.UpdateChecker;
import com.easy.wood.component.ui.common.CommonWebActivity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.DataCleanManager;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.ChannelHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reached through ARouter by this path string, so renaming the path breaks every caller that
 * builds it.
 */
@Route(path = "/main/SettingActivity")
public class SettingActivity extends MBaseActivity {

    @BindView(R.id.cache_size)
    TextView mTxtMemory;
    @BindView(R.id.version)
    TextView mTxtVersion;
    @BindView(R.id.push_manage)
    View push_manage;
    @BindView(R.id.save_album_sw)
    SwitchButton swSave;
    @BindView(R.id.receive_msg)
    SwitchButton swReceive;

    /**
     * Mirrors the stored "isSaveAlbum" flag and is flipped on each switch change instead of being
     * read from the switch state.
     */
    private boolean mSaveAlbum;
    /**
     * Mirrors the stored "isPushClose" flag; when true the switch listener toasts that push was
     * turned on.
     */
    private boolean mClosePush;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_setting);
        setTitleText(R.string.setting_title);
        // Binding has to come after the content view is set, because the views are looked up
        // inside that layout.
        ButterKnife.bind(this);
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        try {
            // Cache size calculation can throw; in that case the label falls back to the
            // setting_ok string instead of a size.
            mTxtMemory.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            mTxtMemory.setText(R.string.setting_ok);
        }
        // Prefixes the configured version with "V", so a version of 1.2.0 shows as "V1.2.0".
        mTxtVersion.setText(String.format("V%s", AppConfig.APP_VERSION));

        //保存相册
        mSaveAlbum = SpUtil.getInstance().getBooleanValue("isSaveAlbum");
        swSave.setChecked(mSaveAlbum);
        swSave.setOnCheckedChangeListener((view, isChecked) -> {
            // The listener inverts the field rather than using isChecked, so the stored value
            // tracks the number of toggles starting from the value loaded above.
            mSaveAlbum = !mSaveAlbum;
            SpUtil.getInstance().setBooleanValue("isSaveAlbum", mSaveAlbum);
        });
        //推送消息开关
        mClosePush = SpUtil.getInstance().getBooleanValue("isPushClose");
        swReceive.setChecked(mClosePush);
        swReceive.setOnCheckedChangeListener((view, isChecked) -> {
            // Same inversion pattern as the album switch, persisted before the toast so the flag
            // is saved even if the toast fails.
            mClosePush = !mClosePush;
            SpUtil.getInstance().setBooleanValue("isPushClose", mClosePush);
            if (mClosePush) {
                toast("已开启推送");
            } else {
                toast("已关闭推送");
            }
        });
        // The push management row is shown only when the distribution channel matches this name,
        // ignoring case; on every other channel it is removed from layout.
        if ("vivo".equalsIgnoreCase(ChannelHelper.getChannel())) {
            push_manage.setVisibility(View.VISIBLE);
        } else {
            push_manage.setVisibility(View.GONE);
        }

        bindBaseView();
    }

    /**
     * One handler for all listed row ids; each branch compares the id, so an id added here also
     * needs its own branch to do anything.
     */
    @OnClick({R.id.personal_info, R.id.account_safe, R.id.share_app, R.id.about_us, R.id.clear_cache, R.id.logout, R.id.update, R.id.private_rule,R.id.push_manage})
    void click(View v) {
        if (v.getId() == R.id.personal_info) {
            ARouter.getInstance().build("/main/PersonalInfoActivity").navigation();
        } else if (v.getId() == R.id.account_safe) {
            ARouter.getInstance().build("/main/AccountSafeActivity").navigation();
        } else if (v.getId() == R.id.share_app) {
            ARouter.getInstance().build("/common/VideoDetailActivity").navigation();
        } else if (v.getId() == R.id.update) {
            // The lambda runs when the update checker needs storage or camera permissions, and
            // leads the user to the app's system settings page.
            UpdateChecker.checkForUpdateWithDialog(this, () -> showReqPermissionsDialog(getString(R.string.download_need_camrea_sd_card)));
        } else if (v.getId() == R.id.about_us) {
            aboutUs();
        } else if (v.getId() == R.id.private_rule) {
            CommonWebActivity.start(Constants.USER_PRIVACY_AGREEMENT_URL, "隐私协议");
        } else if (v.getId() == R.id.clear_cache) {
            // Any failure while clearing the image memory cache is ignored, and the label is reset
            // to setting_ok either way.
            try {
                WImageLoader.clearMemory(this);
            } catch (Exception e) {
            }
            mTxtMemory.setText(R.string.setting_ok);
        } else if (v.getId() == R.id.logout) {
            // Logout clears the stored user and the cached "token", then posts UpdateLoginInfo
            // with null so subscribers can reset their logged-in state before this screen closes.
            UserInfoManager.clearUser();
            ACache.get().remove("token");
            EventBus.getDefault().post(new UpdateLoginInfo(null));
            finish();
        }else if (v.getId() == R.id.push_manage) {
            ManagePushActivity.start();
        }
    }

    /**
     * EventBus subscriber for DownloadApk events; any such event shows a download-failed toast,
     * posted to the UI thread since the event may arrive on another thread.
     */
    @Subscribe
    public void update(DownloadApk apk) {
        runOnUiThread(() -> toast("下载安装包失败"));
    }

    private void showReqPermissionsDialog(String msg) {
        // Two-button dialog: cancel does nothing and confirm opens the app details settings.
        CommonDialogs.showSelectDialog(this, "权限申请", msg, "去开启", "取消", new CommonDialogs.DialogClickListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                toAppSetting();
            }
        });
    }

    /**
     * Opens the system details page for this app's own package, using the package URI form
     * "package:<name>".
     */
    protected void toAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NEW_TASK starts it in its own task, NO_HISTORY drops it once the user leaves, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Shows a progress indicator for the request; both onSuccess and onError hide it again.
     */
    void aboutUs() {
        showProgress();
        MainHttpUtil.aboutUs(new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                // Gives the HTTP layer the full generic type JsonBean<IWoodEntity>, which type
                // erasure would otherwise lose, so the response body can be parsed.
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity res) {
                // Navigates only when the server code is 0 and a body is present; any other code
                // just hides the progress without a message.
                if (code == 0) {
                    if (res != null) {
                        ARouter.getInstance().build("/common/CommonWebBActivity")
                                .withString("title", res.title)
                                .withString("content", res.content)
                                .navigation();
                    }
                }
                hideProgress();
            }

            @Override
            public void onError(String err) {
                // Calls the base onError first, then hides the progress.
                super.onError(err);
                hideProgress();
            }
        });
    }
}
