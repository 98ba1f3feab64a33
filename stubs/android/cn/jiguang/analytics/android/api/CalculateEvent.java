// Stand-in for JAnalytics' CalculateEvent: a named event with a value.
package cn.jiguang.analytics.android.api;

public class CalculateEvent extends Event {

    public CalculateEvent setEventId(String eventId) {
        values.put("event_id", eventId);
        return this;
    }

    public CalculateEvent setEventValue(double value) {
        values.put("event_value", value);
        return this;
    }
}
