/*
 * Tests for the device home screen (DeviceMainActivity via launchDevice) and for logins with the
 * IWOOD account through IWoodLoginActivity. That login unlocks the home's buttons, and logging out
 * locks them again. assertOpens checks the next started intent by class name without running the
 * started screen. iwoodLogin and authorise are also called from IdentifyTest, and they rely on
 * IWOOD's password being 123456. That is why the reset test changes the password and then sets it
 * back. Waits of 2 s separate repeated submits on one login screen.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.easy.wood.component.router.ActivityStartUtils;
import com.easy.wood.component.ui.DeviceMainActivity;
import com.easy.wood.component.ui.home.CustomCodeActivity;
import com.easy.wood.component.ui.home.ImportQueryActivity;
import com.easy.wood.component.ui.home.PhotoAcquisitionActivity;
import com.easy.wood.component.ui.home.ProtectionActivity;
import com.easy.wood.component.ui.home.UsbPhotoActivity1;
import com.easy.wood.component.ui.home.WoodWikiActivity;
import com.easy.wood.component.ui.inspection.ImportInspectionActivity;
import com.easy.wood.component.ui.iwood.IWoodLoginActivity;
import com.easy.wood.component.ui.mine.MyDiscernActivity;
import com.easy.wood.helper.UserInfoManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Launcher;

/** Issue 8: the identification device's home and iWood accounts. */
public class DeviceTest extends AppTest {
    /**
     * This account is known to the server only on the IWOOD side, and its password is 123456.
     */
    static final String IWOOD = "13900000001";

    @Test
    public void deviceHomeChecksForUpdateAndOpensItsScreens() {
        Activity home = launchDevice();
        assertEquals(DeviceMainActivity.class, home.getClass());
        assertTrue(texts(home).containsAll(Arrays.asList("iWood木材识别", "未登录", "登录", "V1.0")));
        waitForDialog("V1.0.1"); // the silent check shows only a newer version
        // Each assertOpens consumes one started intent, so the checks must run in the order their
        // taps produce intents.
        assertOpens(home, R.id.wiki, WoodWikiActivity.class);
        assertOpens(home, R.id.protect_animal_plant, ProtectionActivity.class);
        assertOpens(home, R.id.code, CustomCodeActivity.class);
        assertOpens(home, R.id.import_query, ImportQueryActivity.class);
    }

    @Test
    public void iwoodLoginUnlocksTheButtonsAndLogoutLocksThem() throws Exception {
        Activity home = launchDevice();
        click(home, R.id.code_check);
        Activity login = next();
        assertEquals(IWoodLoginActivity.class, login.getClass());
        submit(login, "13800000001", "123456", "用户不存在"); // an app account is no iWood account
        Thread.sleep(2000); // one submit per 2 s
        submit(login, IWOOD, "654321", "密码错误");
        Thread.sleep(2000);
        submit(login, IWOOD, "123456", "登录成功");
        // After the login, the home shows the account name, the number and the logout text in
        // place of 未登录.
        assertTrue(texts(home).containsAll(Arrays.asList("iwood_demo", IWOOD, "退出登录")));
        assertOpens(home, R.id.code_check, ImportInspectionActivity.class);
        assertOpens(home, R.id.discern, UsbPhotoActivity1.class);
        assertOpens(home, R.id.acquisition, PhotoAcquisitionActivity.class);
        assertOpens(home, R.id.discern_record, MyDiscernActivity.class);

        // Once logged in, login_txt acts as the logout entry and asks for confirmation in a
        // dialog.
        click(home, R.id.login_txt);
        clickDialog("是否确定退出当前登录的账号【iwood_demo】?", R.id.dialog_confirm);
        assertTrue(texts(home).containsAll(Arrays.asList("未登录", "登录")));
        // After logging out, the record button leads back to the login screen, which shows the
        // buttons are locked again.
        assertOpens(home, R.id.discern_record, IWoodLoginActivity.class);
    }

    @Test
    public void iwoodUserAuthorisesAnAppAccount() {
        Activity[] screens = authorise(R.id.dialog_confirm); // 已有账号去登录
        submitLogin(screens[1], "13800000002", "123456");
        waitForToast("授权登录成功");
        // Both sessions must be set: the app account just entered and the IWOOD account from
        // before.
        assertTrue(UserInfoManager.isLogin() && UserInfoManager.isIWoodLogin());
        // A successful authorisation finishes both the IWOOD login screen and the app login
        // screen.
        assertTrue(screens[0].isFinishing() && screens[1].isFinishing());
    }

    @Test
    public void iwoodUserRegistersAnAppAccount() {
        Activity[] screens = authorise(R.id.dialog_cancel); // 没有账号去注册
        Activity reg = screens[1];
        // A new number is used so that registration cannot clash with an existing account.
        String mobile = newMobile();
        type(reg, R.id.et_account, mobile);
        click(reg, R.id.get_code);
        waitForToast("验证码已发送");
        // The SMS code is taken from the server's record for this number rather than typed from a
        // fixed value.
        type(reg, R.id.et_code, Launcher.lastSmsCode(mobile));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.cb_register_agreement);
        click(reg, R.id.register_submit);
        waitForToast("注册成功");
        assertTrue(UserInfoManager.isLogin() && screens[0].isFinishing());
        UserInfoManager.clearUser(); // the server holds the new account
        // Logging in again with the new password proves the account was stored on the server, not
        // just in the local session.
        login(mobile, "abc123");
    }

    @Test
    public void phoneLogsInWithAnIWoodAccount() throws Exception {
        LaunchTest.tab(launch(), 3); // 消息 asks for a login
        Activity login = next();
        click(login, R.id.login_by_iwood);
        Activity iwood = next();
        // This account has no phone number bound to it, so the login is refused with a dialog,
        // which is cancelled.
        submitLogin(iwood, "nomobile@iwood.example", "123456");
        clickDialog("未绑定手机号，无法通过iwood方式登录木材智", R.id.dialog_cancel);
        Thread.sleep(2000);
        // Only the account field is retyped. The password typed before stays in its field.
        type(iwood, R.id.et_account, IWOOD);
        click(iwood, R.id.login_submit);
        clickDialog("是否确定授权手机号[" + IWOOD + "]登录木材智?", R.id.dialog_confirm);
        waitForToast("登录成功");
        assertTrue(UserInfoManager.isLogin() && UserInfoManager.isIWoodLogin());
        // An IWOOD login on the phone makes the app user the bound number, here IWOOD itself.
        assertEquals(IWOOD, UserInfoManager.getUser().mobile);
        assertTrue(login.isFinishing() && iwood.isFinishing());
    }

    @Test
    public void iwoodPasswordIsRechecked() throws Exception {
        Activity home = launchDevice();
        iwoodLogin(home);
        ActivityStartUtils.toLoginByIWood(home); // its entry; nothing in the tree calls it
        Activity check = next();
        // The check screen is opened with the logged-in account already filled in.
        assertEquals(IWOOD, text(check, R.id.et_account));
        type(check, R.id.et_password, "654321");
        click(check, R.id.login_submit);
        waitForToast("密码错误");
        Thread.sleep(2000);
        type(check, R.id.et_password, "123456");
        click(check, R.id.login_submit);
        waitForToast("校验成功");
        // A correct password ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }

    @Test
    public void iwoodPasswordIsResetWithTheLoggedCode() {
        Activity home = launchDevice();
        for (String password : new String[]{"654321", "123456"}) { // and back, for the other tests
            click(home, R.id.login_txt);
            Activity login = next();
            click(login, R.id.forget);
            Activity forget = next();
            type(forget, R.id.et_account, IWOOD);
            click(forget, R.id.get_code);
            waitForToast("验证码已发送");
            type(forget, R.id.et_code, Launcher.lastSmsCode(IWOOD));
            type(forget, R.id.et_password, password);
            click(forget, R.id.register_submit);
            waitForToast("重设成功，请重新登录");
            assertTrue(forget.isFinishing());
            // The forget screen finishes back to the login screen, and submitting there with the
            // new password must succeed.
            submit(login, IWOOD, password, "登录成功");
            click(home, R.id.login_txt);
            // Logging out restores the state for the next round of the loop.
            clickDialog("是否确定退出", R.id.dialog_confirm);
        }
    }

    /** Logs in to iWood from the device home; returns the login screen. */
    static Activity iwoodLogin(Activity home) {
        click(home, R.id.login_txt);
        Activity login = next();
        submit(login, IWOOD, "123456", "登录成功");
        return login;
    }

    /** Logs in to iWood on the device and taps a button of the dialog that offers a 木材智 account; returns {login, next screen}. */
    static Activity[] authorise(int button) {
        // A new device home is launched each time this is called.
        Activity login = iwoodLogin(launchDevice());
        clickDialog("是否授权登录【木材智】账号？", button);
        Activity auth = next();
        // The next screen opens with the IWOOD number already in its account field.
        assertEquals(IWOOD, text(auth, R.id.et_account));
        return new Activity[]{login, auth};
    }

    static void submit(Activity login, String account, String password, String toast) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.login_submit);
        waitForToast(toast);
    }

    static void assertOpens(Activity screen, int id, Class<?> next) {
        click(screen, id);
        // getNextStartedActivity takes the next started intent from the application shadow, so
        // each call reads one intent, not the latest one.
        assertEquals(next.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

}
