/*
 * Holds static values shared across the app: a privacy agreement address, a folder path for
 * downloaded images, HTTP and HTTPS prefixes, and Chinese page title strings.
 */
package com.easy.wood.common;

import android.os.Environment;

import com.easy.base.EAppBase;

import java.io.File;

public class Constants {

    public static String USER_PRIVACY_AGREEMENT_URL = "https://app.sample-host.example/user-privacy-agreement.html";
    /**
     * Built once, when the class first loads, from the external storage root, the package name and
     * a cert subfolder. It ends with a separator so a file name can be appended directly.
     * EAppBase.sInstance must already be set when this field is first read.
     */
    public static String DOWNLOAD_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + EAppBase.sInstance.getPackageName()+ File.separator + "cert" + File.separator;

    public static String HTTP_PRE = "http://";
    public static String HTTPS_PRE = "https://";

    public static final String LOGIN = "登录";
    public static final String REGISTER = "注册";
    public static final String ARTICLE_DETAIL = "文章详情";
    public static final String TEST = "登录";

}
