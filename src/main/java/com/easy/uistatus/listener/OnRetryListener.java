/*
 * Retry callback registered for a single status code on UiStatusController.
 */
package com.easy.uistatus.listener;

import android.view.View;

import com.easy.uistatus.IUiStatusController;

/**
 * 某个状态下点击重试
 */
public interface OnRetryListener {

    void onUiStatusRetry(Object target, IUiStatusController controller, View trigger);
}
