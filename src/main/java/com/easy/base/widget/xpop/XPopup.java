/*
 * Popup entry point. Its Builder holds the context and the back-key setting and creates
 * ImageViewerPopupView instances. Both asImageViewer overloads lead to the same constructor.
 * srcView and the placeholder arguments are accepted but not passed on.
 */
package com.easy.base.widget.xpop;

import android.content.Context;
import android.widget.ImageView;

import com.easy.base.widget.xpop.core.ImageViewerPopupView;
import com.easy.base.widget.xpop.interfaces.OnImageDeleteListener;
import com.easy.base.widget.xpop.interfaces.OnSrcViewUpdateListener;
import com.easy.base.widget.xpop.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * 弹窗入口
 */
public class XPopup {

    public static class Builder {

        private final Context context;
        /**
         * Defaults to true, which lets the back key close the viewer.
         */
        private boolean dismissOnBackPressed = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Unboxed on assignment, so passing null throws NullPointerException.
         */
        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /**
         * 多图大图浏览；srcView 只用于开合动画，这里没有动画；isShowPlaceHolder 及占位参数不支持（调用方都传 false）
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls, boolean isInfinite,
                                                  boolean isShowPlaceHolder, int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn,
                                                  OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
            // Passes a null delete listener, so no delete button is shown.
            return asImageViewer(srcView, currentPosition, urls, isInfinite, isShowPlaceHolder, placeholderColor,
                    placeholderStroke, placeholderRadius, isShowSaveBtn, srcViewUpdateListener, imageLoader, null);
        }

        /**
         * 同上，deleteListener 不为空时显示删除按钮
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls, boolean isInfinite,
                                                  boolean isShowPlaceHolder, int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn,
                                                  OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader,
                                                  OnImageDeleteListener deleteListener) {
            // The viewer is created but not shown. Callers must call show().
            return new ImageViewerPopupView(context, dismissOnBackPressed, currentPosition, urls, isInfinite,
                    isShowSaveBtn, srcViewUpdateListener, imageLoader, deleteListener);
        }
    }
}
