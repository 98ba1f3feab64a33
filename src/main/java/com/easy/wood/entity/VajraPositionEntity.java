/*
 * Navigation entry with a label, a boxed icon id and an int type; the constants ONLINE through
 * SCIENCE_RESEARCH give types 1 to 8.
 */
package com.easy.wood.entity;

public class VajraPositionEntity {

    public static final int ONLINE = 1;
    public static final int WOOD_DISCERN = 2;
    public static final int CHINA_WOOD_RECORD = 3;
    public static final int CITES = 4;
    public static final int IMPORT_NAME = 5;
    public static final int CODE_QUERY = 6;
    public static final int WOOD_INDUSTRY = 7;
    public static final int SCIENCE_RESEARCH = 8;

    public String navname;
    public Integer icon;
    public int type;

    public VajraPositionEntity() {

    }

    /**
     * This constructor leaves type at 0, which equals none of the constants.
     */
    public VajraPositionEntity(String navname, Integer icon) {
        this.navname = navname;
        this.icon = icon;
    }

    public VajraPositionEntity(int type, String navname, Integer icon) {
        this.navname = navname;
        this.icon = icon;
        this.type = type;
    }
}
