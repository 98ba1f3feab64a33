// Stand-in for JAnalytics' CountEvent: a named event with key-values.
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    public CountEvent(String eventId) {
        values.put("event_id", eventId);
    }

    public CountEvent addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }
}
