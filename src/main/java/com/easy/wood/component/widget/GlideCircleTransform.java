/*
 * Glide transformation that center-crops the image to the requested size and then rounds its
 * corners by mCorner pixels. Its cache key, equality and hash all depend only on the radius.
 * Glide's caches therefore treat any two transforms with the same radius as interchangeable.
 */
package com.easy.wood.component.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 居中裁剪后画圆角（圆角半径 corner，px）
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.easy.wood.component.widget.GlideCircleTransform";

    private final int mCorner;

    /**
     * @param margin 调用方都传 0，未使用
     */
    public GlideCircleTransform(int corner, int margin) {
        mCorner = corner;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the radius applies to the final outWidth by outHeight bitmap, not
        // to the source image.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, mCorner);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the disk cache key, so results for radius 8 and radius 16 are
        // cached separately.
        messageDigest.update((ID + mCorner).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // margin is never stored, so instances that differ only in margin are equal, which matches
        // the cache key.
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).mCorner == mCorner;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mCorner;
    }
}
