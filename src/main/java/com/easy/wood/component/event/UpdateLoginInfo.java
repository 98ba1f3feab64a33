/*
 * Event holding a User, posted through EventBus after login info changes, as BindWeChatActivity
 * does after binding.
 */
package com.easy.wood.component.event;

import com.easy.wood.entity.User;

/**
 * 登录信息变化（登录、修改资料；退出时 user 为 null）
 */
public class UpdateLoginInfo {

    private final User user;

    public UpdateLoginInfo(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
