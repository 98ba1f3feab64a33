/*
 * Serializable record of one image collection, holding its ids, an image reference and the capture
 * settings used, such as per-channel gamma, brightness, black level, balance ratios, auto_gain_u
 * and auto_gain_l, all as strings.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class CollectionEntity implements Serializable {
    public String id;
    public String user_id;
    public String camera_id;
    public String image;
    public String filter_id;
    public String create_date;
    public String del_flag;
    public String machine_id;
    public String r_gamma;
    public String g_gamma;
    public String b_gamma;
    public String brightness;
    public String black_level;
    public String balance_ratio_r;
    public String balance_ratio_g;
    public String balance_ratio_b;
    public String auto_gain_u;
    public String auto_gain_l;
    /**
     * Local flag that is not one of the capture settings; the constructor starts it at false.
     */
    public boolean isCheck;

    public CollectionEntity() {
        isCheck = false;
    }
}
