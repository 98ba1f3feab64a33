/*
 * Groups event payload types under one base class; WxLoginEvent carries an immutable status and
 * code pair, set once in its constructor.
 */
package com.easy.base.common;

/**
 * EventBus 事件基类
 */
public class BaseEvent {

    /**
     * 微信授权回调：status 0 为成功，code 为微信返回的授权码
     */
    public static class WxLoginEvent extends BaseEvent {
        private final int status;
        private final String code;

        public WxLoginEvent(int status, String code) {
            this.status = status;
            this.code = code;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }
    }
}
