/*
 * Display callback from a path into an ImageView; being Serializable, an implementation can travel
 * in Intent extras.
 */
package com.easy.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载
 */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
