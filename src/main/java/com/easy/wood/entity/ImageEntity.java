/*
 * Image path with a selection flag that both constructors set to false.
 */
package com.easy.wood.entity;

public class ImageEntity {
    public String path;
    public boolean isCheck;

    public ImageEntity() {
        isCheck = false;
    }

    public ImageEntity(String path) {
        isCheck = false;
        this.path = path;
    }

}
