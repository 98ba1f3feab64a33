package com.easy.wood.entity;

public class ArticleCollectEntity {

    public String createDate;
    public String creator;
    public String newsId;
    public String id;
}
