/*
 * Serializable record of one article collected by a user.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class ArticleCollectEntity implements Serializable {

    public String createDate;
    public String creator;
    public String newsId;
    public String id;
}
