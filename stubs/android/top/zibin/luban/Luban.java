// Stand-in for Luban 1.1.x (top.zibin.luban): pictures larger than ignoreBy KB are downscaled (Luban's sample size) into a JPEG in the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int ignoreBy = 100;
        private List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder load(List<String> list) {
            paths = list;
            return this;
        }

        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                File source = new File(path);
                files.add(ignoreBy > 0 && source.length() <= ((long) ignoreBy << 10) ? source : compress(source));
            }
            return files;
        }

        /**
         * Unlike Luban, this never reads the EXIF orientation, so a JPEG stored rotated is written
         * out without being turned upright.
         */
        private File compress(File source) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inSampleSize = computeSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(source, options);
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            bitmap.recycle();
            return target;
        }

        private static Bitmap decode(File source, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new FileInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private static int computeSize(int width, int height) {
            int longSide = Math.max(width + width % 2, height + height % 2);
            int shortSide = Math.min(width + width % 2, height + height % 2);
            float scale = (float) shortSide / longSide;
            if (scale > 0.5625f) {
                return longSide < 1664 ? 1 : longSide < 4990 ? 2 : longSide < 10240 ? 4 : longSide / 1280;
            }
            if (scale > 0.5f) {
                return Math.max(1, longSide / 1280);
            }
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
