/*
 * Registers push aliases and tags with the JPush SDK, always passing WoodApp.getInstance() as the
 * context. The sequence-based calls all share the static sequence number, while setTagAndAlias
 * uses the callback API and only logs its result.
 */
package com.easy.wood.tools;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easy.wood.WoodApp;
import com.socks.library.KLog;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPlugUtil {

    /**
     * Request sequence for every sequence-based call here; no shown code changes it.
     */
    public static int sequence = 1;

    /**
     * 设置别名
     */
    public static void setAlias(String alias) {
        KLog.d(alias);
        // A null alias is logged and then ignored without calling JPush.
        if (alias == null) {
            return;
        }
        JPushInterface.setAlias(WoodApp.getInstance(), sequence, alias);
    }

    public static void setTagAndAlias(String alias) {
        KLog.e(alias);

        // Tags are null here; code 0 logs success, any other code logs just the alias.
        JPushInterface.setAliasAndTags(WoodApp.getInstance(), alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                KLog.e("gotResult==>" + code);
                if (0 != code) {
                    KLog.e(alias);
                } else {
                    KLog.e("success" + alias);
                }
            }
        });


    }

    public static void deleteAlias() {
        JPushInterface.deleteAlias(WoodApp.getInstance(), sequence);
    }

    /**
     * 设置标签
     */
    public static void setTag(String tag) {
        // The single tag is wrapped in a set because addTags takes a collection.
        Set<String> tags = new LinkedHashSet<>();
        tags.add(tag);
        JPushInterface.addTags(WoodApp.getInstance(), sequence, tags);
    }

    public static void cleanTag() {
        JPushInterface.cleanTags(WoodApp.getInstance(), sequence);
    }
}
