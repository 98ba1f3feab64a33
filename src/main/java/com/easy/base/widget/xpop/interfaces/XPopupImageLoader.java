/*
 * Pluggable loader the image viewer uses to draw each page into an ImageView and to get the file
 * behind an image.
 */
package com.easy.base.widget.xpop.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * 大图加载
 */
public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /**
     * 取图片文件（保存到相册用），在子线程调用
     */
    File getImageFile(Context context, Object uri);
}
