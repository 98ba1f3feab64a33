/*
 * Drives the phone app's account flows under Robolectric against the test server: registering with
 * an SMS code, logging in and its input checks, resetting a password, opening the agreement and
 * privacy pages, logging out and applying for cancellation. Two helpers reach the login screen
 * through the Message tab and the settings screen through the Mine tab. Tests that change or
 * remove an account register a fresh mobile first, so the seeded 13800000001 and 13800000002 keep
 * password 123456 for the other tests.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.easy.base.util.ACache;
import com.easy.wood.common.Constants;
import com.easy.wood.component.fragment.MessageFragment;
import com.easy.wood.component.ui.account.ForgetActivity;
import com.easy.wood.component.ui.account.LoginActivity;
import com.easy.wood.component.ui.account.RegisterActivity;
import com.easy.wood.component.ui.common.CommonWebActivity;
import com.easy.wood.component.ui.common.CommonWebBActivity;
import com.easy.wood.component.ui.mine.AccountSafeActivity;
import com.easy.wood.component.ui.mine.SettingActivity;
import com.easy.wood.helper.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Launcher;

/** Issue 3: accounts on the phone app. */
public class AccountsTest extends AppTest {

    /** The login screen, reached as a user does: the Message tab asks for a login. */
    static Activity loginScreen(Activity main) {
        LaunchTest.tab(main, 3);
        // next waits until the tab asks to start a screen, then builds that screen from the
        // intent.
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** Home → Mine → Settings, logged in. */
    static Activity settings(String mobile, String password) {
        // login works on its own login screen and destroys it when done, so the home launched next
        // starts logged in.
        login(mobile, password);
        Activity main = launch();
        LaunchTest.tab(main, 4);
        click(main, R.id.mine_setting);
        Activity settings = next();
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    @Test
    public void registerWithSmsCode() {
        Activity login = loginScreen(launch());
        click(login, R.id.register_now);
        Activity reg = next();
        assertEquals(RegisterActivity.class, reg.getClass());
        // A random 137 number, so repeated runs register a mobile the server does not hold yet.
        String mobile = newMobile();
        type(reg, R.id.et_account, mobile);
        click(reg, R.id.get_code);
        waitForToast("验证码已发送");
        // Once the code is sent, the code button's countdown text begins with 已发送(.
        waitForText(reg, "已发送(");
        // The server keeps the last code it sent to each mobile, and the test reads it from there
        // instead of from an SMS.
        type(reg, R.id.et_code, Launcher.lastSmsCode(mobile));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.cb_register_agreement);
        click(reg, R.id.register_submit);
        waitForToast("注册成功");
        // A successful registration closes both the register screen and the login screen under it,
        // and leaves the new user logged in.
        assertTrue(reg.isFinishing() && login.isFinishing());
        assertEquals(mobile, UserInfoManager.getUser().mobile);

        // Clearing the local user and logging in again checks that the password reached the
        // server.
        UserInfoManager.clearUser(); // the server holds the new account
        login(mobile, "abc123");
    }

    @Test
    public void loginThenMessageTabOpens() {
        Activity main = launch();
        Activity login = loginScreen(main);
        submitLogin(login, "13800000001", "123456");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // A successful login caches a non-empty token in ACache.
        assertTrue(ACache.get().getAsString("token").length() > 0);

        // Now that the user is logged in, the same tab shows the MessageFragment instead of
        // opening the login screen.
        LaunchTest.tab(main, 3);
        assertTrue(LaunchTest.shown(main) instanceof MessageFragment);
    }

    @Test
    public void loginChecksInputAgreementAndPassword() {
        Activity login = loginScreen(launch());
        type(login, R.id.et_account, "13800000001");
        assertFalse(login.findViewById(R.id.login_submit).isEnabled()); // empty password
        type(login, R.id.et_password, "12345");
        assertFalse(login.findViewById(R.id.login_submit).isEnabled()); // too short
        type(login, R.id.et_password, "654321");
        assertTrue(login.findViewById(R.id.login_submit).isEnabled());
        // The agreement box was never ticked, so this tap only brings up the agreement toast.
        click(login, R.id.login_submit);
        waitForToast("请先阅读并同意用户协议");
        login = start(LoginActivity.class); // a new screen: the submit button lets one tap through per 2 s
        submitLogin(login, "13800000001", "654321");
        waitForToast("密码错误");
        // A wrong password leaves the login screen open and no user logged in.
        assertFalse(login.isFinishing() || UserInfoManager.isLogin());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        // A fresh account made through direct server calls, so the reset leaves the seeded
        // accounts alone.
        String mobile = registered("old123");
        Activity login = loginScreen(launch());
        click(login, R.id.forget_password);
        Activity forget = next();
        assertEquals(ForgetActivity.class, forget.getClass());
        waitForText(forget, "重设密码");
        type(forget, R.id.et_account, mobile);
        click(forget, R.id.get_code);
        waitForToast("验证码已发送");
        type(forget, R.id.et_code, Launcher.lastSmsCode(mobile));
        type(forget, R.id.et_password, "new123");
        click(forget, R.id.register_submit);
        waitForToast("重设成功，请重新登录");
        assertTrue(forget.isFinishing());
        // login waits for the login screen to finish, which a wrong password does not do, so
        // success here proves the reset.
        login(mobile, "new123");
    }

    @Test
    public void readAgreementAndPrivacy() {
        Activity login = loginScreen(launch());
        click(login, R.id.login_agreement);
        waitFor("the agreement", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = next();
        assertEquals(CommonWebBActivity.class, page.getClass());
        waitForText(page, "用户协议");
        // The agreement is loaded into the WebView as inline data rather than from a URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("欢迎使用木材智"));

        // settings logs in as a seeded account and walks to the settings screen, where the privacy
        // entry opens a different web screen.
        click(settings("13800000001", "123456"), R.id.private_rule);
        page = next();
        assertEquals(CommonWebActivity.class, page.getClass());
        waitForText(page, "隐私协议");
        // The privacy page loads the URL held in Constants instead.
        assertEquals(Constants.USER_PRIVACY_AGREEMENT_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void logoutFromSettings() {
        Activity settings = settings("13800000002", "123456");
        click(settings, R.id.logout);
        assertTrue(settings.isFinishing());
        assertFalse(UserInfoManager.isLogin());
        // After logout the Message tab asks for a login again.
        loginScreen(launch());
    }

    @Test
    public void applyForAccountCancellation() throws Exception {
        // Cancellation removes the account, so a fresh one is registered for it.
        String mobile = registered("pw1234");
        Activity settings = settings(mobile, "pw1234");
        click(settings, R.id.account_safe);
        Activity safe = next();
        assertEquals(AccountSafeActivity.class, safe.getClass());
        click(safe, R.id.linear_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup reasons = dialog.findViewById(R.id.rv_list_reason);
        reasons.getChildAt(reasons.getChildCount() - 1).performClick(); // 其他原因: needs a text
        dialog.findViewById(R.id.dialog_submit).performClick();
        waitForToast("请输入注销原因");
        // The first reason needs no text, so this submission goes through.
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.dialog_submit).performClick();
        waitForToast("申请注销成功，请等待审核");
        // The application closes both the account safety and settings screens and logs the user
        // out.
        assertTrue(safe.isFinishing() && settings.isFinishing());
        assertFalse(UserInfoManager.isLogin());

        // The server no longer knows the mobile, so logging in again is refused.
        submitLogin(start(LoginActivity.class), mobile, "pw1234");
        waitForToast("用户不存在");
    }
}
