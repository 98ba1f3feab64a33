/*
 * Menu entry holding a type, a label and a resource id; ONE is the only type constant defined.
 */
package com.easy.wood.entity;

public class MenuEntity {
    public static final int ONE = 1;

    public int type;
    public String txt;
    public int resourceId;

    public MenuEntity() {

    }

    public MenuEntity(int type, String txt, int resourceId) {
        this.type = type;
        this.txt = txt;
        this.resourceId = resourceId;
    }

}
