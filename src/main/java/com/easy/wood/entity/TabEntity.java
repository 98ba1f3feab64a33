/*
 * Tab label paired with an int id; the constructor takes the label first.
 */
package com.easy.wood.entity;

public class TabEntity {
    public int id;
    public String txt;

    public TabEntity(String txt, int id) {
        this.txt = txt;
        this.id = id;
    }

}
