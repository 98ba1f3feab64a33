/*
 * Serializable link between a user id, a record id and a union id.
 */
package com.easy.wood.entity;

import java.io.Serializable;

public class WeChatData implements Serializable {
    public String userId;
    public String id;
    public String unionId;
}
