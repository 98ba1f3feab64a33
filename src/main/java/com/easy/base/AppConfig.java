/*
 * Holds app-wide settings in two layers: static paths and device or version strings computed once
 * when the class loads, and a lazily created singleton that caches login uid and token, version
 * name, app name, icon id, the first-launch flag, launch time and a foreground flag. Login and
 * launch values are mirrored into SpUtil storage and read back on first access. Several static
 * initializers read EAppBase.sInstance, so it must already be assigned when this class is first
 * touched, or class initialization fails.
 */
package com.easy.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.easy.base.bean.UserBean;
import com.easy.base.util.SpUtil;
import com.easy.base.util.VersionUtil;
import com.easy.base.util.WordUtil;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {
    private static AppConfig sInstance;

    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    /**
     * Both host values come from manifest meta-data through getMetaDataString at class load, so
     * they are null when the key is absent.
     */
    public static final String HOST = AppConfig.getMetaDataString("SERVER_HOST");
    public static final String HOST_T = AppConfig.getMetaDataString("SERVER_HOST_T");
    /**
     * Public DCIM storage is the root for the video, sticker, music, camera and log folders below,
     * each under DIR_NAME.
     */
    public static final String DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * App-private files directory, used only by GIF_PATH here.
     */
    public static final String INNER_PATH = EAppBase.sInstance.getFilesDir().getAbsolutePath();
    private static final String DIR_NAME = "easywood";
    //视频存放地址
    public static final String VIDEO_PATH = DCIM_PATH + "/" + DIR_NAME + "/video/";
    //视频录制时 部分的缓存地址
    public static final String VIDEO_RECORD_TEMP_PATH = VIDEO_PATH + "recordParts";
    //贴纸存放目录
    public static final String VIDEO_TIE_ZHI_PATH = DCIM_PATH + "/" + DIR_NAME + "/tieZhi/";
    //音乐存放目录
    public static final String MUSIC_PATH = DCIM_PATH + "/" + DIR_NAME + "/music/";
    /**
     * 相机存放地址
     */
    public static final String CAMERA_IMAGE_PATH = DCIM_PATH + "/" + DIR_NAME + "/camera/";
    public static final String LOG_PATH = DCIM_PATH + "/" + DIR_NAME + "/log/";

    public static final String GIF_PATH = INNER_PATH + "/gif/";

    public static final String APP_VERSION = VersionUtil.getVersion();
    public static final String SYSTEM_MODEL = Build.MODEL;
    public static final String SYSTEM_RELEASE = Build.VERSION.RELEASE;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both passed the outer check from building two instances.
     */
    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    private AppConfig() {
    }

    /**
     * Loads uid and token from storage only while the cached uid is empty, and caches them only
     * when both are non-empty.
     */
    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            SpUtil spUtil = SpUtil.getInstance();
            String[] infos = spUtil.getMultiStringValue("uid", "token");
            // A null result from storage returns the sentinel "-1" without caching it, so the next
            // call reads storage again.
            if (infos == null) {
                return "-1";
            }
            String userId = infos[0];
            String token = infos[1];
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                mUid = userId;
                mToken = token;
            }
        }
        // This is still null or empty when storage held an incomplete pair, because the caching
        // step above was skipped.
        return mUid;
    }

    /**
     * The token is filled from storage only by getUid, so in a fresh process this returns null
     * until getUid or setLoginInfo has run.
     */
    public String getToken() {
        return mToken;
    }

    public void setLoginInfo(String uid, String token, boolean isSave) {
        KLog.e("登录成功", "uid------>" + uid);
        this.mUid = uid;
        this.mToken = token;
        // With isSave false the credentials live only in memory and are gone after a process
        // restart.
        if (isSave) {
            Map<String, String> infos = new HashMap<>();
            infos.put("uid", uid);
            infos.put("token", token);
            SpUtil.getInstance().setMultiStringValue(infos);
        }
    }

    /**
     * Clears the memory cache and the two stored keys, so the next getUid falls back to storage
     * and finds nothing.
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        SpUtil.getInstance().removeValue("uid", "token");
    }

    private String mVersion;

    public String getVersion() {
        // On a lookup failure mVersion stays empty, so the next call tries again instead of
        // caching the failure.
        if (TextUtils.isEmpty(mVersion)) try {
            mVersion = EAppBase.sInstance.getPackageManager().getPackageInfo(EAppBase.sInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersion;
    }

    private String mAppName;

    /**
     * The string id is resolved by name at runtime in a fixed package rather than through a
     * compiled R constant.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = WordUtil.getString(EAppBase.sInstance.getResources().getIdentifier("app_name", "string", "com.easy.wood"));//app名字
        }
        return mAppName;
    }

    private int mAppIconRes;

    public int getAppIconRes() {
        // Zero means unresolved, and getIdentifier also returns 0 for a missing resource, so in
        // that case the lookup repeats on every call.
        if (mAppIconRes == 0) {
            mAppIconRes = EAppBase.sInstance.getResources().getIdentifier("ic_launcher", "mipmap", "com.easy.wood");//图标
        }
        return mAppIconRes;
    }

    /**
     * Reads one string from the application's manifest meta-data bundle. Only
     * NameNotFoundException is caught, and in that case the method returns null.
     */
    public static String getMetaDataString(String key) {
        ApplicationInfo applicationInfo = null;
        String msg = null;
        try {
            applicationInfo = EAppBase.sInstance.getPackageManager().getApplicationInfo(EAppBase.sInstance.getPackageName(), PackageManager.GET_META_DATA);
            msg = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Scans every installed package and compares names case-insensitively. A null or empty name
     * returns false without querying.
     */
    public static boolean isAppExist(String packagename) {
        if (!TextUtils.isEmpty(packagename)) {
            List<PackageInfo> packageInfoList = EAppBase.sInstance.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packageInfoList) {
                if (packagename.equalsIgnoreCase(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A boxed Boolean, so null can mean "not read from storage yet", distinct from a stored false.
     */
    private Boolean mLaunched;

    public boolean isLaunched() {
        if (mLaunched == null) {
            mLaunched = SpUtil.getInstance().getBooleanValue("appLaunched");
        }
        return mLaunched;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
        SpUtil.getInstance().setBooleanValue("appLaunched", launched);
    }

    /**
     * Null until the first read, after which the stored value is reused.
     */
    private Long mLaunchTime;

    public Long getLaunchTime() {
        if (mLaunchTime == null) {
            mLaunchTime = SpUtil.getInstance().getLongValue("appLaunchTime");
        }
        return mLaunchTime;
    }

    /**
     * Storage is written before the cache, so both hold the same value once this returns.
     */
    public void setLaunchTime(Long launchTime) {
        SpUtil.getInstance().setLongValue("appLaunchTime", launchTime);
        this.mLaunchTime = launchTime;
    }

    /**
     * Memory only: it is never persisted, and it reads false until setFrontGround is called in
     * this process.
     */
    private boolean mFrontGround;


    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }

}
