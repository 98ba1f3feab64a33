/*
 * Converts NV21 YUV frames to Bitmaps by compressing them to JPEG in memory and decoding the JPEG,
 * and rotates or scales Bitmaps through a Matrix. rotateBitmap and scaleBitmap recycle the Bitmap
 * they are given once a new one exists, so callers must keep only the returned one. The
 * orientation overload of yuv2Bitmap chains the plain decode into rotateBitmap.
 */
package com.easy.wood.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * 将YUV(NV21)数据压缩为JPEG，再解码生成BITMAP
     */
    public static Bitmap yuv2Bitmap(byte[] data, int width, int height) {
        Bitmap bitmap = null;
        try {
            // Sized to the input length, so the buffer grows only if the JPEG is larger; a 640x480
            // NV21 frame is 460800 bytes (width*height*3/2).
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width,
                    height, null);
            // The whole frame is compressed at quality 100; failed compression or any caught
            // exception leaves bitmap null, which is returned.
            if (yuvImage.compressToJpeg(new Rect(0, 0, width, height),
                    100, baos)) {
                byte[] jpeg = baos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            }
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将YUV数据转为BITMAP，需要旋转画面的时候传入角度，如90或270
     */
    public static Bitmap yuv2Bitmap(byte[] data, int width, int height,
                                    float orientation) {
        Bitmap bitmap = yuv2Bitmap(data, width, height);
        // A 640x480 frame with orientation 90 comes back as 480x640; a null decode passes through
        // rotateBitmap unchanged.
        if (orientation != 0) {
            bitmap = rotateBitmap(bitmap, orientation);
        }
        return bitmap;
    }

    /**
     * 旋转BITMAP画面，原图会被回收
     *
     * @param orientation 旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float orientation) {
        if (bitmap == null || orientation == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bmp;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Each factor is target size over source size, e.g. a 200x100 origin scaled to 100x100
        // gives 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = null;
        try {
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                    true);
        } catch (OutOfMemoryError e) {
            while (newBM == null) {
                System.gc();
                System.runFinalization();
                newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                        true);
            }
        }
        // createBitmap can hand back the source object itself, so the origin is recycled only when
        // a distinct Bitmap was made.
        if (origin != newBM && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }
}
