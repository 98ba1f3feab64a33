/*
 * Fallback retry callback that also receives the status code; used when the status has no listener
 * of its own.
 */
package com.easy.uistatus.listener;

import android.view.View;

import com.easy.uistatus.IUiStatusController;

/**
 * 通用重试：状态没有单独的 OnRetryListener 时回调
 */
public interface OnCompatRetryListener {

    void onUiStatusRetry(int uiStatus, Object target, IUiStatusController controller, View trigger);
}
