/*
 * Runs one pick-images round trip. onCreate opens a system chooser for images and can offer the
 * camera, and onActivityResult collects the returned URIs. A background thread copies each URI
 * into the cache directory, or crops and re-encodes it, and puts remembered paths first when
 * configured. It then posts back to the UI thread to set the "result" list and finish. The two
 * callbacks share mCameraFile: it is deleted before capture, and a non-zero length later signals a
 * camera photo.
 */
package com.easy.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.easy.imgsel.common.Constant;
import com.easy.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页：打开系统图片选择器（needCamera 时可选拍照），把选中的图片复制到缓存目录
 * （单选且 needCrop 时按 cropSize 居中裁剪并缩放），以 "result" 返回图片路径，最多 maxNum 张（未设 maxNum 时不限）
 */
public class ISListActivity extends Activity {

    private ISListConfig mConfig;
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a check, so the activity must be started with a config extra, as ISNav
        // does.
        mConfig = (ISListConfig) getIntent().getSerializableExtra("config");
        mCameraFile = new File(getCacheDir(), "imgsel_camera.jpg");
        // Skipped when restoring from saved state, so the chooser is not launched a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mConfig.multiSelect);
            Intent chooser = Intent.createChooser(pick, mConfig.title);
            if (mConfig.needCamera) {
                // Deleted first so a photo left from an earlier run does not pass the length check
                // in onActivityResult.
                mCameraFile.delete();
                // The camera app writes into this FileProvider URI, whose authority is the package
                // name plus ".fileProvider"; the write flag grants it access.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mCameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
            startActivityForResult(chooser, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        // ClipData, which carries multiple selections, is checked before getData; if neither is
        // present, a non-empty camera file means a photo was taken.
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (mCameraFile.length() > 0) {
            uris.add(Uri.fromFile(mCameraFile));
        }
        // A cancelled or empty pick finishes without setting any result.
        if (resultCode != RESULT_OK || uris.isEmpty()) {
            finish();
            return;
        }
        new Thread(() -> {
            ArrayList<String> result = new ArrayList<>();
            // Remembered paths are put first only in multi-select mode, and they count toward
            // maxNum.
            if (mConfig.multiSelect && mConfig.rememberSelected && Constant.imageList != null) {
                result.addAll(Constant.imageList);
            }
            // Stops once maxNum paths are collected; e.g. with maxNum 3 and 2 remembered paths,
            // only one new image is saved, while maxNum 0 saves every URI.
            for (int i = 0; i < uris.size() && (mConfig.maxNum == 0 || result.size() < mConfig.maxNum); i++) {
                try {
                    result.add(save(uris.get(i), i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setResult and finish run on the UI thread only after every copy has been attempted.
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
                finish();
            });
        }).start();
    }

    private String save(Uri uri, int index) throws IOException {
        // The timestamp plus the index keeps names distinct within one batch even when the clock
        // reads the same value.
        File file = new File(getCacheDir(), "imgsel_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Crops only in single-select mode; otherwise the bytes are copied unchanged.
            if (mConfig.needCrop && !mConfig.multiSelect) {
                crop(uri).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read stops returning a positive count.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 按 aspectX:aspectY 居中裁剪，再缩放到 outputX x outputY
     */
    private Bitmap crop(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the size, into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        // Shrinks the decode while keeping it near the output size, never below 1; e.g. a
        // 4000x3000 source with 800x600 output gives min(5, 5) = 5.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / mConfig.outputX, options.outHeight / mConfig.outputY));
        Bitmap src;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            src = BitmapFactory.decodeStream(in, null, options);
        }
        // Finds the largest aspectX:aspectY box that fits the bitmap; e.g. 1000x600 at 1:1 gives
        // scale min(1000, 600) = 600, a 600x600 box.
        float scale = Math.min((float) src.getWidth() / mConfig.aspectX, (float) src.getHeight() / mConfig.aspectY);
        int w = (int) (mConfig.aspectX * scale), h = (int) (mConfig.aspectY * scale);
        // Centres the box; in that example the offsets are (1000 - 600) / 2 = 200 across and 0
        // down.
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        // This scale ignores the ratio, so the output shape comes from outputX:outputY.
        return Bitmap.createScaledBitmap(cropped, mConfig.outputX, mConfig.outputY, true);
    }
}
