/*
 * Picks the video cache folder under the external cache, falling back to the internal cache when
 * external storage is unavailable.
 */
package com.easy.base.widget.video.artplayer;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存目录
 */
public class VideoCacheUtil {

    public static File getVideoCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return new File(dir == null ? context.getCacheDir() : dir, "video-cache");
    }
}
