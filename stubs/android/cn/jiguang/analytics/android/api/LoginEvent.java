// Stand-in for JAnalytics' LoginEvent.
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {

    public LoginEvent setLoginMethod(String method) {
        values.put("login_method", method);
        return this;
    }

    public LoginEvent setLoginSuccess(boolean success) {
        values.put("login_success", success);
        return this;
    }
}
