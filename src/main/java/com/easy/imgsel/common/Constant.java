/*
 * Static holder for selected image paths, shared across selection runs.
 */
package com.easy.imgsel.common;

import java.util.ArrayList;

public class Constant {

    /**
     * 已选图片（rememberSelected 时带入下一次选择）
     */
    public static ArrayList<String> imageList = new ArrayList<>();
}
