/*
 * Serializable options for one image-selection run, passed to ISListActivity through an Intent
 * extra. The Builder writes straight into a single ISListConfig, and build returns that same
 * object, so setters called after build still change it. The styling methods accept a value and
 * return without storing anything.
 */
package com.easy.imgsel.config;

import java.io.Serializable;

/**
 * 图片选择配置
 */
public class ISListConfig implements Serializable {

    public boolean multiSelect;
    public boolean rememberSelected;
    public String title;
    public boolean needCrop;
    public boolean needCamera;
    /**
     * Zero means no limit when ISListActivity collects paths.
     */
    public int maxNum;
    /**
     * The aspectX/aspectY pair sets the crop ratio and outputX/outputY the final pixel size;
     * ISListActivity reads them only when needCrop is set and multiSelect is not.
     */
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    /**
     * 颜色、状态栏等设置属于选择页的界面；这里用系统图片选择器，界面由系统提供，这些设置不起作用
     */
    public static class Builder {

        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            return this;
        }

        public Builder btnTextColor(int btnTextColor) {
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        public Builder isDarkStatusStyle(boolean isDarkStatusStyle) {
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            return this;
        }

        /**
         * Sets all four crop values together; e.g. cropSize(1, 1, 300, 300) crops a centred square
         * and scales it to 300 by 300 pixels.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
