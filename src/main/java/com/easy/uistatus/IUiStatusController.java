package com.easy.uistatus;

/**
 * 状态切换：1 加载中，2 网络错误，3 加载失败，4 空数据，5 未找到，6 内容
 */
public interface IUiStatusController {

    /**
     * uiStatus uses the numbers listed above.
     */
    void changeUiStatusIgnore(int uiStatus);
}
