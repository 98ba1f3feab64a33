/*
 * Taxonomy details for a recognized wood: an index name, a reference link, example names and a
 * list of key and value items that each carry a link. WoodMeta's toString prints meta by calling
 * WoodMetaItem.toString on each item, so both appear nested in one string.
 */
package com.easy.wood.entity;

import java.io.Serializable;
import java.util.List;

public class WoodMeta implements Serializable {

//"index": "Pterocarpus Jacq",
//    "baike_url": "https://baike.baidu.com/item/%E7%B4%AB%E6%AA%80%E6%9C%A8%E5%B1%9E/4843207",
//    "examples": [
//        "大果紫檀",
//        "檀香紫檀",
//        "刺猬紫檀",

//        "meta": [
//        {
//            "key": "科",
//                "value": "蝶形花科"
//        },
//        {
//            "key": "木材等级",
//                "value": "特级"
//        },

    public String index;
    public String baike_url;
    public List<String> examples;
    public List<WoodMetaItem> meta;

    @Override
    public String toString() {
        return "WoodMeta{" +
                "index='" + index + '\'' +
                ", baike_url='" + baike_url + '\'' +
                ", examples=" + examples +
                ", meta=" + meta +
                '}';
    }

    /**
     * One key, value and link, all strings; toString prints a null field as the text null.
     */
    public static class WoodMetaItem implements Serializable {
        public String key;
        public String value;
        public String link;

        @Override
        public String toString() {
            return "WoodMetaItem{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }
}
