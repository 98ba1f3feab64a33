/*
 * Tests the app's background services under Robolectric. These are notification taps that open a
 * post or a message, the push alias that follows login and logout, analytics events for login and
 * article browsing, and crash logs written on an uncaught worker-thread exception and uploaded on
 * exit or in the background. It also covers WeChat login, binding and sharing. What the app handed
 * to the push and analytics interfaces is read back through their alias, channel and events
 * fields. For WeChat, installWeChat makes the SDK treat WeChat as present, weChatGot takes the
 * intent the SDK sent out, and weChatAnswers feeds a response back through WXEntryActivity.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.easy.base.util.SpUtil;
import com.easy.wood.component.ui.MainActivity;
import com.easy.wood.component.ui.account.BindWeChatActivity;
import com.easy.wood.component.ui.home.ArticleDetailActivity;
import com.easy.wood.component.ui.home.WoodIdentificationActivity;
import com.easy.wood.component.ui.launcher.LauncherActivity;
import com.easy.wood.component.ui.message.MessageDetailActivity;
import com.easy.wood.component.ui.mine.AccountSafeActivity;
import com.easy.wood.helper.LogManager;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Launcher;

/** Issue 11: push, analytics, crash log, WeChat login, bind and share. */
public class BackgroundTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushOpensTheNamedScreenAndAliasFollowsTheLogin() throws Exception {
        // With the activity count at zero, the tap is handled as a cold start, and the three
        // screens start in the order asserted below.
        Field count = WoodApp.class.getDeclaredField("mActivityCount"); // no screen of the app is up
        count.setAccessible(true);
        count.set(null, 0);
        // Code 1 with id 201 names an identification post.
        push(1, 201);
        assertEquals(LauncherActivity.class, next().getClass());
        assertEquals(WoodIdentificationActivity.class, next().getClass()); // the post it names: started last, over the home
        assertEquals(MainActivity.class, next().getClass());

        Activity settings = AccountsTest.settings("13800000002", "123456");
        // Logging in sets the push alias to the user's id.
        assertEquals(UserInfoManager.getUser().id, JPushInterface.alias);
        push(1, 201);
        Activity post = next();
        assertEquals(WoodIdentificationActivity.class, post.getClass());
        // Once a user is logged in, a push opens the post directly, and the post's text is loaded
        // from the server.
        waitForText(post, "看纹理像红酸枝");
        push(0, 3); // a system message
        Activity message = next();
        assertEquals(MessageDetailActivity.class, message.getClass());
        WebView text = message.findViewById(R.id.content);
        // The message body reaches the WebView only after the server answers, so the test waits
        // for the load before checking the text.
        waitFor("the message's text", () -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("你的鉴定帖已通过审核"));

        click(settings, R.id.logout);
        // Logging out clears the alias, so pushes stop following the old account.
        assertNull(JPushInterface.alias);
    }

    /** The user opens a notification about a comment on a post (code 1) or about a message. */
    private static void push(int code, int id) throws Exception {
        // The title and content are only what the user would see; the screen to open comes from
        // the code and the data.id in the extras JSON.
        NotificationMessage m = new NotificationMessage();
        m.notificationTitle = "评论通知";
        m.notificationContent = "木材爱好者 评论了你的鉴定";
        m.notificationExtras = "{\"code\":" + code + ",\"data\":{\"id\":" + id + ",\"url\":\"\"}}";
        // deliver hands the notification to the app as an opened notification, and idle lets the
        // main looper run the start it causes.
        JPushInterface.deliver(app(), m);
        idle();
    }

    @Test
    public void analyticsRecordLoginAndBrowse() {
        login("13800000001", "123456");
        // A password login records one event whose values print as this map.
        assertEquals("{login_method=登录, login_success=true}", lastEvent().values.toString());
        Activity main = launch();
        // The analytics channel the app reports is checked here.
        assertEquals("vivo", JAnalyticsInterface.channel);
        waitForText(main, "红木家具市场回暖");
        ((RecyclerView) main.findViewById(R.id.list_hot)).getChildAt(0).performClick();
        Activity article = next();
        assertEquals(ArticleDetailActivity.class, article.getClass());
        waitForText(article, "木材智编辑部");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(article); // the user leaves it
        // The browse event is recorded when the article pauses, and it names the article by its
        // title.
        assertEquals("红木家具市场回暖", lastEvent().values.get("browse_name"));
    }

    static Event lastEvent() {
        // This throws when no event has been recorded yet.
        return JAnalyticsInterface.events.get(JAnalyticsInterface.events.size() - 1);
    }

    @Test
    public void crashIsLoggedAndUploadedOnExitAndInBackground() throws Exception {
        // The launcher and home are kept as controllers so that the second part can pause and stop
        // them; home is built from the intent the launcher started.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        File log = crash("first crash");
        File qlog = LogManager.getLogDir(app()).listFiles((dir, name) -> name.startsWith("qlog_"))[0]; // the app log
        // The app log written alongside the crash log carries the app version header.
        assertTrue(new String(Files.readAllBytes(qlog.toPath())).contains("App Version: 1.0"));
        // The first back press on home shows the exit toast, and the test expects the pending
        // crash log to be uploaded at that point.
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出木材智");
        uploaded(log, "first crash");

        log = crash("second crash, in the background");
        // Stopping both screens puts the app in the background, which sends up the second crash
        // log.
        launcher.pause().stop();
        home.pause().stop();
        uploaded(log, "second crash, in the background");
    }

    /** An uncaught exception on a worker thread; returns the crash log the app names in SpUtil. */
    private static File crash(String what) throws Exception {
        // The exception is thrown on a worker thread, so it reaches the app's default uncaught
        // handler rather than this test.
        Thread t = new Thread(() -> {
            throw new IllegalStateException(what);
        });
        t.start();
        // join returns only after the handler has run, so the folder and filename it stored in
        // SpUtil are already there to read.
        t.join();
        return new File(SpUtil.getInstance().getStringValue("folder"), SpUtil.getInstance().getStringValue("filename"));
    }

    /** The upload went through: the app dropped its copy and the server holds the crash log. */
    private static void uploaded(File log, String what) {
        // An upload counts as complete once the local file is gone and the filename in SpUtil is
        // empty again.
        waitFor("the upload", () -> !log.exists() && SpUtil.getInstance().getStringValue("filename").isEmpty());
        // The server log may hold several saves for the same uuid; the loop keeps the last match,
        // which is this upload's file.
        Matcher m = Pattern.compile("LOG saved uuid=" + SpUtil.getInstance().getStringValue("uuid") + " creator= .* file=(\\S+)")
                .matcher(Launcher.logText());
        String saved = null;
        while (m.find()) saved = m.group(1);
        assertTrue(Launcher.file(saved).contains(what));
    }

    @Test
    public void weChatLoginOfANewUserGoesThroughBinding() throws Exception {
        // A fresh account gives the new WeChat user a phone account to bind to.
        String mobile = registered("wx1234");
        installWeChat();
        Activity login = AccountsTest.loginScreen(launch());
        click(login, R.id.cb_login_agreement);
        click(login, R.id.login_by_wx);
        // The login button sends an authorisation request asking for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", weChatGot().getStringExtra("_wxapi_sendauth_req_scope"));
        // Error code -2 comes back with no auth code, and the login screen reports the failure.
        weChatAnswers(-2, null); // the user said no
        waitForToast("授权失败");

        // A random code makes the server see a WeChat user it has not bound yet, so the app opens
        // the bind screen.
        weChatAnswers(0, "new" + new Random().nextInt(1 << 30));
        waitFor("the bind screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity bind = next();
        assertEquals(BindWeChatActivity.class, bind.getClass());
        type(bind, R.id.et_account, mobile);
        type(bind, R.id.et_password, "wx1234");
        click(bind, R.id.login_submit);
        waitForToast("登录成功");
        // Binding logs in, and closes both the bind screen and the login screen under it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals(mobile, UserInfoManager.getUser().mobile);
        assertTrue(UserInfoManager.getUser().unionId.length() > 0);
        assertEquals("微信登录", lastEvent().values.get("login_method"));
    }

    @Test
    public void bindWeChatInAccountSafetyThenLogInWithIt() throws Exception {
        // One random name per run; each tap below sends a new code built from it with the suffix
        // -0, -1 or -2.
        String mobile = registered("wx1234"), name = "safe" + new Random().nextInt(1 << 30);
        installWeChat();
        Activity settings = AccountsTest.settings(mobile, "wx1234");
        click(settings, R.id.account_safe);
        Activity safe = next();
        assertEquals(AccountSafeActivity.class, safe.getClass());
        waitForText(safe, "未绑定");
        // While the bind call is refused, the status text must stay 未绑定.
        serverFails("/api/wxBind", "{\"code\":1,\"msg\":\"绑定失败\",\"data\":null}", () -> {
            click(safe, R.id.linear_bind_wx);
            weChatGot();
            weChatAnswers(0, name + "-0");
            waitForToast("绑定失败");
        });
        assertEquals("未绑定", text(safe, R.id.bind_status));
        click(safe, R.id.linear_bind_wx);
        // The bind request carries the state value that the assert checks.
        assertEquals("iwood_android", weChatGot().getStringExtra("_wxapi_sendauth_req_state"));
        weChatAnswers(0, name + "-1");
        waitForToast("已绑定");
        waitForText(safe, "已绑定");
        destroy(safe); // left: it would take the next WeChat answer

        click(settings, R.id.logout);
        // Logging out, then reaching the login screen again through the Message tab.
        Activity login = AccountsTest.loginScreen(launch());
        click(login, R.id.cb_login_agreement);
        click(login, R.id.login_by_wx);
        weChatAnswers(0, name + "-2"); // the same WeChat user: straight in
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals(mobile, UserInfoManager.getUser().mobile);
    }

    /** WeChat is installed (signed as the SDK expects), so the SDK hands requests to it. */
    static void installWeChat() throws Exception {
        // The SDK's expected WeChat signature is read from its own private field, so the installed
        // package passes the SDK's signature check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    /** What the SDK handed to WeChat last. */
    static Intent weChatGot() {
        // The SDK starts WeChat by intent, so the test takes the next started intent and checks
        // that it is addressed to the WeChat package.
        waitFor("a request to WeChat", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent;
    }

    /** WeChat answers an authorisation request through the SDK's channel to WXEntryActivity. */
    static void weChatAnswers(int errCode, String code) {
        // The response is packed as the SDK packs it, with the token key the SDK looks for, and
        // sent to this app's package. The channel starts WXEntryActivity, which posts the event
        // and finishes within onCreate.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        Activity entry = next();
        assertTrue(entry instanceof WXEntryActivity && entry.isFinishing());
    }

    @Test
    public void shareASpecimenToWeChat() throws Exception {
        installWeChat();
        Activity main = launch();
        // Tab 1 holds the encyclopaedia entry that leads to the specimen list.
        LaunchTest.tab(main, 1);
        waitForText(main, "科学研究");
        click(main, R.id.wiki_query);
        Activity wiki = next();
        waitForText(wiki, "大果紫檀");
        ((RecyclerView) wiki.findViewById(R.id.wiki_list)).getChildAt(0).performClick();
        Activity detail = next();
        // The right toolbar button opens the share dialog, and 朋友 picks a chat share.
        click(detail, R.id.base_right_1);
        clickDialog("朋友", R.id.share_2_wx);
        Intent sent = weChatGot();
        assertEquals("木材智", sent.getStringExtra("_wxobject_title"));
        assertEquals("大果紫檀", sent.getStringExtra("_wxobject_description"));
        assertEquals("https://specimen-share.example/#/share/w1", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Scene 0 is the SDK's chat-session scene, which matches the 朋友 choice; the webpage URL is
        // the specimen's share link.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
