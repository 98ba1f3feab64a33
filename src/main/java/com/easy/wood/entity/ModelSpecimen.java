/*
 * Serializable description of a specimen matched by a model, with names, family, genus, cites,
 * mark, place, product name and two url fields.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class ModelSpecimen implements Serializable {
    public String chinese_name;
    public String latin_name;
    public String latin_family;
    public String chinese_genus;
    public String latin_genus;
    public String cites;
    public String mark;
    public String mark_content;
    public String place;
    public String id;
    public String product_name;
    public String model;
    public String specimen_id;
    public String chinese_family;
    public String specimen_url;
    public String cites_url;
}
