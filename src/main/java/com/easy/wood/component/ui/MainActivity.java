/*
 * Hosts the app's bottom-tab screen: a tab click, an intent extra, saved state or a HomeEvent each
 * resolves to a fragment tag, which setSelectIndex and setCurrentFragment turn into a checked
 * button plus a detach/attach transaction in home_main_content. curFragmentTag is the shared state
 * every path reads to skip reselecting the shown tab, and it is saved under "tag" across
 * recreation. The camera tab and TakePhotoEvent instead request permissions and route to a photo
 * screen. The back key uses a two-second double-press window, and both it and BackEvent upload a
 * stored log file whose saved location is cleared on success.
 */
package com.easy.wood.component.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.qlog.QUtil;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.SpUtil;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.TabButtonGroup;
import com.easy.base.widget.bar.QMUIStatusBarHelper;
import com.easy.wood.R;
import com.easy.wood.component.event.HomeEvent;
import com.easy.wood.component.event.TakePhotoEvent;
import com.easy.wood.component.fragment.FindNewFragment;
import com.easy.wood.component.fragment.HomeFragment;
import com.easy.wood.component.fragment.MessageFragment;
import com.easy.wood.component.fragment.MineFragment;
import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.router.RouterPath;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 首页
 */
public class MainActivity extends MBaseActivity{

    /**
     * These strings serve both as FragmentManager tags and as values arriving in the
     * FRAGMENT_TAG_KEY extra or HomeEvent.index; setSelectIndex and setCheckStatus compare against
     * them ignoring case.
     */
    public static String HOME_FRAGMENT_TAG = "home_fragment_tag";
    public static String FIND_FRAGMENT_TAG = "find_fragment_tag";
    public static String MESSAGE_FRAGMENT_TAG = "message_fragment_tag";
    public static String MINE_FRAGMENT_TAG = "mine_fragment_tag";

    /**
     * Null until the first switch, so switchFragment then has nothing to detach.
     */
    public String curFragmentTag;

    /**
     * Starts at 0, so the first back press always lands outside the two-second window.
     */
    private long mExitTime;

    String FRAGMENT_TAG_KEY = "fragment_tag_key";
    private FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by the detach, attach and commit helpers; commitTransactions sets
     * it back to null.
     */
    private FragmentTransaction mFragmentTransaction;
    private BroadcastReceiver broadcastReceiver;

    @BindView(R.id.tab_group)
    TabButtonGroup mTabButtonGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the saved tag is used instead of the launch intent; otherwise a missing
        // extra falls back to home in setCurrentFragment.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            setCurrentFragment(getIntent().getStringExtra(FRAGMENT_TAG_KEY), 0);
        }

        JAnalyticsInterface.setChannel(this, ChannelHelper.getChannel());
        KLog.e(ChannelHelper.getChannel());


        initQLog();
        registerWx();
        loadBaseData();
    }

    void initQLog() {
        LogManager.init(this);
        QLog.i(ChannelHelper.getChannel());
        QLog.i(QUtil.dumpPhoneInfo(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        QLog.flush();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        try {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } catch (Exception e) {
            StatusBarUtil.StatusBarLightMode(this, false);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key onSaveInstanceState writes; a missing or empty value makes setSelectIndex
        // show home.
        curFragmentTag = savedInstanceState.getString("tag");
        setSelectIndex(curFragmentTag);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance switches tab from the new intent's extra; no extra selects home, since
        // TextUtils.isEmpty treats null as empty.
        setSelectIndex(intent.getStringExtra(FRAGMENT_TAG_KEY));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tag", curFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void loadBaseData() {
        // Index 2 is the camera button and never becomes a checked tab or fragment; indices 2 and
        // 3 act only when ActivityStartUtils.isLogin() is true. Each branch checks its button
        // itself because setSelectIndex returns early, skipping setCheckStatus, when the tag is
        // already current.
        mTabButtonGroup.setOnTabClickListener(index -> {
            if (index == 0) {
                setSelectIndex(HOME_FRAGMENT_TAG);
                mTabButtonGroup.setChecked(0);
            } else if (index == 1) {
                setSelectIndex(FIND_FRAGMENT_TAG);
                mTabButtonGroup.setChecked(1);
            } else if (index == 2) {// 拍照
                if (ActivityStartUtils.isLogin()) {
                    applyPermission();
                }
            } else if (index == 3) {
                if (ActivityStartUtils.isLogin()) {
                    setSelectIndex(MESSAGE_FRAGMENT_TAG);
                    mTabButtonGroup.setChecked(3);
                }
            } else if (index == 4) {
                setSelectIndex(MINE_FRAGMENT_TAG);
                mTabButtonGroup.setChecked(4);
            }
        });

        KLog.e(ConstantValues.isDiscernDevice());

    }

    @Override
    protected void initViews() {
        bindBaseView();
    }


    /**
     * A null or empty tag becomes home; selected only matters to getFragment.
     */
    private void setCurrentFragment(String curFragmentTag, int selected) {
        if (TextUtils.isEmpty(curFragmentTag)) {
            curFragmentTag = HOME_FRAGMENT_TAG;
        }
        setCheckStatus(curFragmentTag);
        switchFragment(curFragmentTag, selected);
    }

    /**
     * Maps tags to buttons 0, 1, 3 and 4, skipping the camera slot 2; an unknown tag leaves the
     * checked button as it was. The argument must be non-null, which setCurrentFragment ensures.
     */
    void setCheckStatus(String curFragmentTag) {
        if (curFragmentTag.equalsIgnoreCase(HOME_FRAGMENT_TAG)) {
            mTabButtonGroup.setChecked(0);
        } else if (curFragmentTag.equalsIgnoreCase(FIND_FRAGMENT_TAG)) {
            mTabButtonGroup.setChecked(1);
        } else if (curFragmentTag.equalsIgnoreCase(MESSAGE_FRAGMENT_TAG)) {
            mTabButtonGroup.setChecked(3);
        } else if (curFragmentTag.equalsIgnoreCase(MINE_FRAGMENT_TAG)) {
            mTabButtonGroup.setChecked(4);
        }
    }

    /**
     * Example: with home shown, asking for mine_fragment_tag finds the home fragment by tag and
     * detaches it, creates MineFragment and adds it under its tag, sets curFragmentTag, then
     * commits once. Asking for the tag already shown returns before anything is queued.
     */
    public void switchFragment(String fragmentTag, int selected) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        if (TextUtils.equals(fragmentTag, curFragmentTag)) {
            return;
        }
        if (curFragmentTag != null) {
            Fragment curFragment = getFragment(curFragmentTag, selected);
            detachFragment(curFragment);
        }
        Fragment fragment = getFragment(fragmentTag, selected);

        attachFragment(R.id.home_main_content, fragment, fragmentTag);
        curFragmentTag = fragmentTag;
        commitTransactions();
    }

    /**
     * Null or already-detached fragments are skipped, so a fragment is never detached twice.
     */
    private void detachFragment(Fragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            ensureTransaction();
            mFragmentTransaction.detach(fragment);
        }
    }

    /**
     * Lazily creates the shared transaction with a fade when none is pending; callers then use the
     * field, not the return value.
     */
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        return mFragmentTransaction;
    }

    /**
     * A detached fragment is re-attached, keeping its state; a new one is added under its tag so
     * later getFragment lookups find it. One already added and attached needs nothing.
     */
    private void attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            } else if (!f.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }

    }

    /**
     * Only a non-empty transaction is committed, and clearing it afterwards lets the next switch
     * start fresh.
     */
    private void commitTransactions() {
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    /**
     * Looking up by tag first keeps one instance per tab across switches and recreation. selected
     * reaches only FindNewFragment, and only when it is first created; an unknown tag yields null,
     * which both attach and detach ignore.
     */
    private Fragment getFragment(String tag, int selected) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            if (TextUtils.equals(tag, HOME_FRAGMENT_TAG)) {
                fragment = HomeFragment.newInstance();
            } else if (TextUtils.equals(tag, FIND_FRAGMENT_TAG)) {
                fragment = FindNewFragment.newInstance(selected);
            } else if (TextUtils.equals(tag, MESSAGE_FRAGMENT_TAG)) {
                fragment = MessageFragment.newInstance();
            } else if (TextUtils.equals(tag, MINE_FRAGMENT_TAG)) {
                fragment = MineFragment.newInstance();
            }
        }

        return fragment;
    }

    /**
     * An empty tag forces home even when home is current; otherwise reselecting the current tab
     * does nothing. selected is always 0 here.
     */
    private void setSelectIndex(String tag) {
        if (TextUtils.isEmpty(tag)) {
            setCurrentFragment(HOME_FRAGMENT_TAG, 0);
            return;
        }
        if (tag.equalsIgnoreCase(curFragmentTag)) return;
        setCurrentFragment(tag, 0);
    }

    /**
     * Same rules, but forwards selected, which takes effect only if FindNewFragment has not been
     * created yet.
     */
    private void setSelectIndex(String tag, int selected) {
        if (TextUtils.isEmpty(tag)) {
            setCurrentFragment(HOME_FRAGMENT_TAG, selected);
            return;
        }
        if (tag.equalsIgnoreCase(curFragmentTag)) return;
        setCurrentFragment(tag, selected);
    }

    /**
     * Main thread is required because this runs fragment transactions and changes tab buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSelected(HomeEvent event) {
        setSelectIndex(event.index, event.selected);
        KLog.e(event.index + event.selected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDiscern(TakePhotoEvent event) {
        if (ActivityStartUtils.isLogin()) {
            applyPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event counts, so holding the key does not exit; the press is
        // consumed and never reaches the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void applyPermission() {
        // RxPermissions emits a single boolean that is true only when all three permissions are
        // granted. On a device where isDiscernDevice() is true the USB photo screen opens;
        // otherwise initDir runs before the camera screen opens.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        if (ConstantValues.isDiscernDevice()) {
                            ARouter.getInstance().build(RouterPath.UsbPhotoActivity).navigation();
                        } else {
                            QLog.i("open camera for identify ");
                            initDir();
                            ARouter.getInstance().build(RouterPath.TakePhotoActivity).navigation();
                        }
                    } else {
                        // Any denial offers a dialog whose confirm button opens this app's system
                        // settings page.
                        showReqPermissionsDialog(getString(R.string.need_camrea_sd_card));
                    }
                });
    }

    private void showReqPermissionsDialog(String message) {
        CommonDialogs.showSelectDialog(
                this,
                "权限申请",
                message,
                "去开启",
                "取消",
                new CommonDialogs.DialogClickListener() {
                    @Override
                    public void confirm() {
                        toAppSetting();
                    }

                    @Override
                    public void cancel() {
                    }
                }
        );
    }

    protected void toAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI targets this app's details page; the flags start it in a new task with
        // no history or recents entry.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    void registerWx() {
        // The app id is registered now and again on each refresh broadcast; the receiver is kept
        // so onDestroy can unregister it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        };

        registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public void exit() {
        // Example: a press at t=10000 with mExitTime 0 shows the toast, stores 10000 and tries an
        // upload; a press at 11500 is 1500 ms later and ends the process; a press at 13000 would
        // show the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            toast(getResources().getString(R.string.exit_app));
            mExitTime = System.currentTimeMillis();
            uploadLog();
        } else {
            System.exit(0);
        }
    }

    @Subscribe
    public void onBackEvent(BackEvent event) {
        uploadLog();
    }

    /**
     * The saved folder and filename locate the pending log; either one empty or an empty file
     * means nothing to send. When the response code is 0 and the file still exists, it is deleted
     * and both saved values are cleared so it is not sent again. Any exception, including from
     * reading the file, is swallowed.
     */
    void uploadLog(){
        try {
            String folder = SpUtil.getInstance().getStringValue("folder");
            String filename = SpUtil.getInstance().getStringValue("filename");
            if (TextUtils.isEmpty(folder) || TextUtils.isEmpty(filename)) return;
            String filePath = folder + File.separator + filename;

            String errorInfo = AndroidUtil.readFile2String(filePath);
            if (TextUtils.isEmpty(errorInfo)) return;
            Map<String, String> map = new HashMap<>(16);
            map.put("uuid", SpUtil.getInstance().getStringValue("uuid"));
            map.put("ip", AndroidUtil.getIPAddress(true));
            map.put("errorInfo", errorInfo);
            // Empty when no user is logged in.
            map.put("creator", UserInfoManager.isLogin() ? UserInfoManager.getUser().id : "");

            KLog.e(GsonUtils.getInstance().toJson(map));
            MainHttpUtil.log(map, new HttpCallback<IWoodEntity>() {
                @Override
                public Type getType() {
                    return new TypeToken<JsonBean<IWoodEntity>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(int code, String msg, IWoodEntity entity) {
                    if (code == 0 && AndroidUtil.isFileExists(filePath)) {
                        if (AndroidUtil.delete(filePath)) {
                            KLog.e("删除了日志文件" + filePath);
                        }
                        SpUtil.getInstance().setStringValue("folder", "");
                        SpUtil.getInstance().setStringValue("filename", "");
                    }
                }
            });
        }catch (Exception ignored) {

        }
    }

}
