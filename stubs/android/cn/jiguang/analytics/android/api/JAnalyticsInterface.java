// Stand-in for JAnalytics: records the channel and every event it is given (test runs read JAnalyticsInterface.events).
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JAnalyticsInterface {
    public static String channel;
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static void setChannel(Context context, String channel) {
        JAnalyticsInterface.channel = channel;
    }

    public static void onEvent(Context context, Event event) {
        events.add(event);
    }
}
