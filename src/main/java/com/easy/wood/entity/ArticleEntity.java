/*
 * Holds one article, news or specimen item for a multi-type list adapter, which calls getItemType
 * to choose a view type. Some names come in two spellings, such as chineseName and chinese_name,
 * or latinName and latin_name. Each of these is its own field, and nothing here copies one into
 * the other. The nested specimenEntity and specimenImageEntity carry a linked WikiEntity and its
 * list of WikiImageEntity pictures.
 */
package com.easy.wood.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ArticleEntity implements Serializable, MultiItemEntity {

    public static final int TEXT = 1;
    public static final int IMG_ONE = 2;


    public String chineseName;
    public String userName;
    public String userThumbnail;
    public String model;
    public String type;
    public String origin;
    public String cites;
    public String condition;
    public String classification;
    public String source;
    public String unit;
    public String status;
    public String specimen_id;
    public String mark;
    public String code;
    public String scientificName;
    public String abroadName;
    public String chinese_name;
    public String chinese_family;
    public String latin_name;
    public String chinese_genus;
    public String product_name;
    public String place;
    public String id;
    public String image;
    public int itemType;
    public String creator;
    public String createDate;
    public String title;
    public String description;
    public String content;
    public String updateDate;
    public String view;
    public String feature;
    public String level;
    public String product;
    public String latinName;
    public String author;
    public String pubDate;
    public String newsId;
    public String message;
    public String subTitle;
    public String toId;

    /**
     * Picks the view type from image alone: null or "" gives TEXT (1), and any other value, even
     * one made of spaces, gives IMG_ONE (2).
     */
    @Override
    public int getItemType() {
        if (image == null || image.isEmpty()) {
            return TEXT;
        } else {
            return IMG_ONE;
        }
    }

    public WikiEntity specimenEntity;
    public List<WikiImageEntity> specimenImageEntity;
}
