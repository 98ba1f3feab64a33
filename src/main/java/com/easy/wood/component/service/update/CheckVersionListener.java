/*
 * Callback raised when the user refuses the storage permissions requested before an update.
 */
package com.easy.wood.component.service.update;

//检查版本更新回调
public interface CheckVersionListener {
    void noDownLoadPermission();
}
