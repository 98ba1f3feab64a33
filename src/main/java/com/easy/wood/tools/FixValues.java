/*
 * Small helpers that turn raw strings, bitmaps and directory listings into values ready for
 * display.
 */
package com.easy.wood.tools;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 显示用的取值修正
 */
public class FixValues {

    /**
     * null 转 ""
     */
    public static String fixStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空值显示为 "-"
     */
    public static String fixN(String str) {
        return TextUtils.isEmpty(str) ? "-" : str;
    }

    /**
     * 置信度 0.9876 显示为 98.76%，非数字原样显示
     */
    public static String fixConfidence(String confidence) {
        try {
            // parseDouble throws for null and for text such as abc. Null then shows as "-", and
            // abc shows as abc.
            return String.format(Locale.US, "%.2f%%", Double.parseDouble(confidence) * 100);
        } catch (Exception e) {
            return fixN(confidence);
        }
    }

    /**
     * 隐去中间部分：138****1234，短名字保留首尾
     */
    public static String turn2Star(String str) {
        // Fewer than 3 characters leave nothing to hide, so the text comes back unchanged, with
        // null as empty.
        if (TextUtils.isEmpty(str) || str.length() < 3) {
            return fixStr(str);
        }
        // Strings of 11 or more characters keep 3 at the front and 4 at the end; shorter ones keep
        // 1 and 1. For example, abcde becomes a***e.
        int keep = str.length() >= 11 ? 3 : 1;
        int end = str.length() >= 11 ? 4 : 1;
        StringBuilder sb = new StringBuilder(str.substring(0, keep));
        for (int i = keep; i < str.length() - end; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - end)).toString();
    }

    /**
     * 居中裁成正方形并缩放到 edgeLength
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int side = Math.min(width, height);
        // The square is cut from the middle: 400x300 gives a 300 side starting at x 50, y 0.
        // Scaling is skipped when the side already equals edgeLength.
        Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        return side == edgeLength ? square : Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }

    /**
     * 目录下所有文件的绝对路径，新文件在前；目录不存在时返回空列表
     */
    public static List<String> getFilesAllName(String dirPath) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return paths;
        }
        // Files are sorted by lastModified, newest first, and directories are skipped afterwards.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
