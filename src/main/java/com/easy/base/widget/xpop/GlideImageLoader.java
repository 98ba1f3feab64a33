/*
 * Image loader for the viewer, using Glide both for display and for fetching files to save.
 */
package com.easy.base.widget.xpop;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easy.base.widget.xpop.interfaces.XPopupImageLoader;

import java.io.File;

/**
 * 用 Glide 加载大图
 */
public class GlideImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            // Blocks until Glide has the file, so it must run off the main thread. Any failure
            // returns null.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
