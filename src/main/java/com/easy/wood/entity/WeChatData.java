package com.easy.wood.entity;

public class WeChatData {
    public String userId;
    public String id;
    public String unionId;
}
