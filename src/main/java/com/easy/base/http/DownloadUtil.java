/*
 * Streams a GET response body to a file inside OkGo's convertResponse, reporting whole-percent
 * progress while it copies, then hands the File or the failure to the caller's Callback. The tag
 * lets the request be cancelled through OkGo by tag.
 */
package com.easy.base.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载：写入 fileDir/fileName，进度（百分比）和结果都在主线程回调
 */
public class DownloadUtil {

    public void download(String tag, String fileDir, String fileName, String url, Callback callback) {
        OkGo.<File>get(url).tag(tag).execute(new AbsCallback<File>() {
            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                File dir = new File(fileDir);
                dir.mkdirs();
                File file = new File(dir, fileName);
                ResponseBody body = response.body();
                // contentLength() is -1 when the server sends no length; progress then stays 0 for
                // the whole download.
                long total = body.contentLength(), done = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Long arithmetic avoids overflow on large files; e.g. 20,480 of 2,000,000
                        // bytes gives 1.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the whole percent changes keeps it to about 101 posts
                        // per download.
                        if (progress != last) {
                            last = progress;
                            OkGo.getInstance().getDelivery().post(() -> callback.onProgress(progress));
                        }
                    }
                }
                // Any read or write exception escapes here after both streams are closed, and ends
                // in onError.
                return file;
            }

            @Override
            public void onSuccess(Response<File> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                callback.onError(response.getException());
            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }
}
