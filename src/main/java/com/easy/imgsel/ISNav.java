/*
 * Singleton entry point that opens ISListActivity for a result, passing the ISListConfig as a
 * serialized "config" extra. It can start from either an Activity or a Fragment, so the result
 * reaches that caller's onActivityResult.
 */
package com.easy.imgsel;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.easy.imgsel.common.ImageLoader;
import com.easy.imgsel.config.ISListConfig;
import com.easy.imgsel.ui.ISListActivity;

/**
 * 图片选择入口；结果在 onActivityResult 中以 getStringArrayListExtra("result") 返回图片路径
 */
public class ISNav {

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final ISNav sInstance = new ISNav();

    public static ISNav getInstance() {
        return sInstance;
    }

    /**
     * 图片加载器：选择页用系统图片选择器，缩略图由系统显示，不需要加载器
     */
    public void init(ImageLoader imageLoader) {
    }

    /**
     * @param source Activity 或 Fragment
     */
    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        // Anything that is not an Activity is cast to Fragment, so another type throws
        // ClassCastException.
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(new Intent(activity, ISListActivity.class).putExtra("config", config), reqCode);
        } else {
            Fragment fragment = (Fragment) source;
            // Starting from the fragment sends the result to the fragment's own onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getContext(), ISListActivity.class).putExtra("config", config), reqCode);
        }
    }
}
