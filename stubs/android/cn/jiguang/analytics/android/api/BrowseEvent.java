// Stand-in for JAnalytics' BrowseEvent.
package cn.jiguang.analytics.android.api;

public class BrowseEvent extends Event {

    public BrowseEvent setBrowseId(String id) {
        values.put("browse_content_id", id);
        return this;
    }

    public BrowseEvent setBrowseName(String name) {
        values.put("browse_name", name);
        return this;
    }

    public BrowseEvent setBrowseType(String type) {
        values.put("browse_type", type);
        return this;
    }

    public BrowseEvent setBrowseDuration(float duration) {
        values.put("browse_duration", duration);
        return this;
    }
}
