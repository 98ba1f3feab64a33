/*
 * Builds a .jpg path in a given directory and creates the directory first.
 */
package com.easy.wood.helper;

import java.io.File;

public class SaveHelper {

    /**
     * 照片保存路径 dir/fileName.jpg（目录不存在时创建）
     */
    public static String getSavePhotoPath(String dir, String fileName) {
        File folder = new File(dir);
        // mkdirs does nothing when the directory already exists, and the returned path may already
        // name an existing file.
        folder.mkdirs();
        return new File(folder, fileName + ".jpg").getAbsolutePath();
    }
}
