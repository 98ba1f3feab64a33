/*
 * Shared constants for storage directory names, page size and feature keys, plus a fixed base URL
 * and a check that tells one device model apart by its model string.
 */
package com.easy.base;

import com.easy.base.util.DeviceUtils;

public class ConstantValues {

    public static final String USER_DATA_DIR = "user/";

    public static final String CACHE_DIR = "cache/";

    public static final String IMG_CACHE_DIR = "img/";

    public static final int PAGESIZE = 10;

    public static final String TIP = "tips";

    //策略style
    public static final String strategy = "vote";

    public static final boolean DEBUG = false;

    public static String getBaseUrl() {
        return "https://api.example";
    }

    /**
     * 是否是识别设备
     */
    public static boolean isDiscernDevice(){
        // Plain case-sensitive substring test on the model name reported by DeviceUtils.
        if(DeviceUtils.getDeviceModel().contains("K61V1")){
            return true;
        }else {
            return false;
        }

    }
}
