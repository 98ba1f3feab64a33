/*
 * Keeps the current user in a static field, backed by JSON in SpUtil. initInstance loads it at
 * start, and updateUser and clearUser change both copies. The login checks read their tokens from
 * ACache.
 */
package com.easy.wood.helper;

import android.text.TextUtils;

import com.easy.base.util.ACache;
import com.easy.base.util.GsonUtils;
import com.easy.base.util.SpUtil;
import com.easy.wood.entity.User;
import com.easy.wood.tools.JPlugUtil;

/**
 * 当前用户：以 JSON 保存在 SpUtil；登录状态看 ACache 中的 token 是否仍有效
 */
public class UserInfoManager {

    private static final String KEY_USER = "user";
    private static User sUser;

    public static void initInstance() {
        String json = SpUtil.getInstance().getStringValue(KEY_USER);
        // Until initInstance runs, or when nothing is saved, getUser returns null and isLogin is
        // false.
        sUser = TextUtils.isEmpty(json) ? null : GsonUtils.getInstance().fromJson(json, User.class);
    }

    public static boolean isLogin() {
        // A user and a non-empty app token are both required. isIWoodLogin looks only at its own
        // token and ignores the user.
        return sUser != null && !TextUtils.isEmpty(ACache.get().getAsString("token"));
    }

    public static boolean isIWoodLogin() {
        return !TextUtils.isEmpty(ACache.get().getAsString("iwood_token"));
    }

    public static User getUser() {
        return sUser;
    }

    public static void updateUser(User user) {
        sUser = user;
        SpUtil.getInstance().setStringValue(KEY_USER, GsonUtils.getInstance().toJson(user));
    }

    public static void clearUser() {
        sUser = null;
        SpUtil.getInstance().removeValue(KEY_USER);
        // Clearing also removes the push alias, but it leaves both cached tokens in ACache.
        JPlugUtil.deleteAlias();
    }
}
