// Stand-in for JAnalytics' Event: keeps every value it is given in values (by JAnalytics' field names).
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public Event addExtMap(Map<String, String> extMap) {
        if (extMap != null) {
            values.putAll(extMap);
        }
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }
}
