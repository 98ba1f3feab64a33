// Stand-in for JPush's JPushInterface: keeps the alias and tags it is given; deliver(...) hands a message to the app's JPushMessageService.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import cn.jpush.android.service.JPushMessageService;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    /** The alias and tags the app last set (read by test runs). */
    public static String alias;
    public static final Set<String> tags = new LinkedHashSet<>();

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (tags != null) {
            JPushInterface.tags.clear();
            JPushInterface.tags.addAll(tags);
        }
        // Calls back at once and always with code 0; JPush itself calls back only after its server
        // has replied.
        callback.gotResult(0, alias, tags);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.addAll(tags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    /**
     * Hands a pushed message to the JPushMessageService subclass registered in the manifest, as the push
     * service would: a CustomMessage to onMessage, a NotificationMessage to onNotifyMessageOpened (the user opened it).
     */
    public static void deliver(Context context, Object message) throws Exception {
        ServiceInfo[] services = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
            Class<?> type = Class.forName(service.name);
            if (JPushMessageService.class.isAssignableFrom(type)) {
                JPushMessageService receiver = (JPushMessageService) type.newInstance();
                if (message instanceof CustomMessage) {
                    receiver.onMessage(context, (CustomMessage) message);
                } else {
                    receiver.onNotifyMessageOpened(context, (NotificationMessage) message);
                }
                return;
            }
        }
        throw new IllegalStateException("no JPushMessageService in the manifest");
    }
}
