/*
 * Singleton map from status code to message string resource; UiStatusController shows no overlay
 * for a status without an entry, so init should run before statuses are switched.
 */
package com.easy.uistatus;

import android.util.SparseIntArray;

import com.easy.base.R;

/**
 * 全局状态配置：各状态的提示文字（加载中用 uistatus_loading，其余用 uistatus_error 布局）
 */
public class UiStateManager {

    private static final UiStateManager sInstance = new UiStateManager();

    /**
     * Package-private so UiStatusController can read it directly; statuses 1 and 6 get no entry.
     */
    final SparseIntArray mTexts = new SparseIntArray();

    public static UiStateManager getInstance() {
        return sInstance;
    }

    public void init() {
        mTexts.put(2, R.string.uistatus_network_error);
        mTexts.put(3, R.string.uistatus_load_error);
        mTexts.put(4, R.string.uistatus_empty);
        mTexts.put(5, R.string.uistatus_not_found);
    }
}
