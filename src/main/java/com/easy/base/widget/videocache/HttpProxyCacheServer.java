/*
 * Builder that only records a cache directory. Building creates that directory and any missing
 * parents.
 */
package com.easy.base.widget.videocache;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存：Builder 指定缓存目录，build 时创建该目录
 */
public class HttpProxyCacheServer {

    private HttpProxyCacheServer(File cacheRoot) {
        cacheRoot.mkdirs();
    }

    public static final class Builder {

        private File cacheRoot;

        /**
         * The context is not stored.
         */
        public Builder(Context context) {
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
