/*
 * Lets the caller react when the ImageViewerPopupView pages to a new position, with the viewer
 * passed back.
 */
package com.easy.base.widget.xpop.interfaces;

import com.easy.base.widget.xpop.core.ImageViewerPopupView;

/**
 * 大图翻页时回调，调用方据此 updateSrcView 为列表里对应的图片
 */
public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
