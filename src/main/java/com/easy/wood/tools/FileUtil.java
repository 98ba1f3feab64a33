/*
 * Wraps SaveHelper's photo path in a File, so calling it also creates dirPath.
 */
package com.easy.wood.tools;

import com.easy.wood.helper.SaveHelper;

import java.io.File;

public class FileUtil {

    /**
     * 新照片文件 dirPath/fileName.jpg
     */
    public static File getSDCardFile(String dirPath, String fileName) {
        return new File(SaveHelper.getSavePhotoPath(dirPath, fileName));
    }
}
