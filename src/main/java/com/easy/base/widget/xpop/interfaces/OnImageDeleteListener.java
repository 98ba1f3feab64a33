/*
 * Callback telling the caller which image, by position and source object, was deleted in the
 * large-image viewer.
 */
package com.easy.base.widget.xpop.interfaces;

/**
 * 大图里删除了第 position 张图片
 */
public interface OnImageDeleteListener {

    void onDelete(int position, Object url);
}
