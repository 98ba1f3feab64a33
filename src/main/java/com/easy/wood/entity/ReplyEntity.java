/*
 * One reply to an article comment, with sender and target names, ids and content.
 */
package com.easy.wood.entity;

public class ReplyEntity {
    public String id;
    public String newsId;
    public String creator;
    public String createDate;
    public String toId;
    public String toName;
    public String fromName;
    public String content;
    public String image;
    public String commentId;
}
