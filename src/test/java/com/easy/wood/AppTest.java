package com.easy.wood;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.qlog.QLog;
import com.easy.base.util.ACache;
import com.easy.base.util.SpUtil;
import com.easy.base.widget.SingleToast;
import com.easy.wood.component.ui.account.LoginActivity;
import com.easy.wood.component.ui.iwood.IWoodLoginActivity;
import com.easy.wood.component.ui.launcher.LauncherActivity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.tools.ButtonUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Launcher;

/**
 * Runs the app under Robolectric against the stand-in server: start screens as the app does, tap and type
 * into their views, and wait while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test of the class, so no screen starts without a server to answer it.
        Launcher.ensureRunning();
    }

    /** ARouter is set up once per JVM: point it at this test's application. */
    @Before
    public void routeThroughThisApp() throws Exception {
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
    }

    /** The app's singletons outlive a Robolectric application; drop them so the next test starts clean. */
    @After
    public void dropSingletons() throws Exception {
        // These classes keep instances in static fields. Nulling them keeps the next test from
        // reusing objects bound to the previous application.
        for (Class<?> c : new Class<?>[]{SpUtil.class, ACache.class, SingleToast.class, QLog.class, EventBus.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final reference fields are cleared: final ones cannot be set
                // this way and primitives cannot take null.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        set(ButtonUtils.class, "lastButtonId", -1); // it remembers the last tap by the clock, which restarts for each test
        System.clearProperty("uvc.picture"); // the microscope draws its own pictures unless a test names one
        Thread.setDefaultUncaughtExceptionHandler(null); // the crash handler of another sandbox's app would chain to this one
        // sCache maps authorities to roots. Clearing it makes FileProvider work out the roots
        // again for the next test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // its roots name the last test's storage
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the app as the launcher does and returns the screen it opens. */
    protected static Activity launch() {
        // setup runs create, start and resume. The launcher then asks for the screen that next()
        // starts.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return next();
    }

    /** Starts the app on the identification device (model K61V1), storage and camera allowed. */
    protected static Activity launchDevice() {
        // The model name marks the identification device. The permissions are granted first, so no
        // request dialog interrupts the launch.
        ShadowBuild.setModel("K61V1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return launch();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen the app asks to open next (by Intent or through ARouter), started; waits for it while the server answers. */
    protected static Activity next() {
        // Robolectric does not start requested activities by itself. They queue on the shadow
        // application until they are taken here.
        waitFor("a screen to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class is read from the intent's component, so only explicit intents work. The
            // intent is passed on, so the screen sees its extras.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run (and its clock move) until the condition holds, while the server answers. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, 20 s, because the server answers in real time while
        // the looper's clock is moved by hand.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass runs 100 ms of main-looper time, so delayed posts such as countdowns move
            // on. The 20 ms sleep leaves the network threads room to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has answered every request and the screens have handled the answers. */
    protected static void settle() {
        // Both must hold: a finished call may still have its answer queued on the main looper on
        // its way to a screen.
        waitFor("the server's answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The server's answer when it refuses a request. */
    protected static final String REFUSED = "{\"code\":1,\"msg\":\"失败\",\"data\":null}";

    /**
     * Runs the steps while the server's answer to each request whose URL holds urlPart is replaced: by a lost
     * connection when answer is null, else by that JSON (as a server error would come back); then puts the app's client back.
     */
    protected static void serverFails(String urlPart, String answer, Runnable steps) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        try {
            Field f = OkGo.class.getDeclaredField("client");
            f.setAccessible(true);
            // The client field itself is replaced, so every request made during steps passes the
            // interceptor. When serverFails calls are nested, the outer interceptor sees each
            // request first and passes on what it does not match.
            f.set(OkGo.getInstance(), client.newBuilder().addInterceptor(chain -> {
                if (!chain.request().url().toString().contains(urlPart)) return chain.proceed(chain.request());
                // The IOException reaches the app as a failed request, the same way a dropped
                // connection would.
                if (answer == null) throw new IOException("connection lost");
                // The status is always 200, so the app has to read the failure from the JSON's
                // code.
                return new Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                        .body(okhttp3.ResponseBody.create(MediaType.get("application/json"), answer)).build();
            }).build());
            try {
                steps.run();
            } finally {
                // The original client is restored even when the steps fail.
                f.set(OkGo.getInstance(), client);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(Activity screen, String text) {
        // The failure message lists the texts on screen, so a timeout shows what was there.
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName() + " " + texts(screen),
                () -> texts(screen).stream().anyMatch(t -> t.contains(text)));
    }

    /** Waits for a toast with the text. */
    protected static void waitForToast(String text) {
        // Only the latest toast counts. An earlier toast with the same text that is still the
        // latest satisfies this at once.
        waitFor("toast \"" + text + "\", last was \"" + ShadowToast.getTextOfLatestToast() + "\"",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) fail("no view " + screen.getResources().getResourceEntryName(id));
        view.performClick();
        // Runs what the click posted to the main looper; delayed posts wait for waitFor.
        idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    /** The texts a user sees on the screen. */
    protected static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** Waits until the dialog shown last holds the text; returns it. */
    protected static Dialog waitForDialog(String text) {
        waitFor("dialog \"" + text + "\"", () -> dialogTexts().stream().anyMatch(t -> t.contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialog shown last, if it is still showing. */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits for the dialog with the text and taps its view (e.g. R.id.dialog_confirm). */
    protected static void clickDialog(String text, int id) {
        waitForDialog(text).findViewById(id).performClick();
        idle();
    }

    /** The visible TextView that shows the text, or null. */
    protected static TextView find(View view, String text) {
        // Hidden views and everything under them are skipped, since a user cannot tap them.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the text and taps it where the user sees it: the row, tab or button that holds it. */
    protected static void clickOn(Activity screen, String text) {
        waitForText(screen, text);
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Picks the item of the list in the dialog shown last. */
    protected static void pickInDialog(String item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Every matching item is clicked, not only the first; the position also serves as the
            // id.
            if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        idle();
    }

    /** Pulls the list inside the refresh layout down and lets go. */
    protected static void pullToRefresh(Activity screen, int id) {
        View layout = screen.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Down at y=10, then a drag to y=400 and a release there, all at x=50: a pull of 390 px.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, move[0], 50, move[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out, so blank fields add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of a TextView on the screen. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The device home's 进口查验, logged in to iWood (once per test). */
    protected static Activity hub() {
        // The iWood login is skipped when a session from earlier in the same test remains.
        if (!UserInfoManager.isIWoodLogin()) iWoodLogin();
        Activity home = launchDevice();
        click(home, R.id.code_check);
        Activity hub = next();
        // Waits for the hub's first requests, so callers see it loaded.
        settle();
        return hub;
    }

    /** Logs in to iWood as the seeded inspector (iwood_demo, 13900000001) on the iWood login screen. */
    protected static void iWoodLogin() {
        Activity screen = start(IWoodLoginActivity.class);
        type(screen, R.id.et_account, "13900000001");
        type(screen, R.id.et_password, "123456");
        click(screen, R.id.login_submit);
        waitFor("iWood login", UserInfoManager::isIWoodLogin);
    }

    /** The first row of the list that shows the text, once it is there; scrolls the list down (loading more) as a user would. */
    protected static View row(Activity screen, int list, String text) {
        View[] row = {null};
        ViewGroup rows = screen.findViewById(list);
        waitFor("row \"" + text + "\"", () -> {
            // Scanned from the bottom up, so the last match kept is the topmost row.
            for (int i = rows.getChildCount() - 1; i >= 0; i--) {
                if (texts(rows.getChildAt(i)).contains(text)) row[0] = rows.getChildAt(i);
            }
            // With no match yet, the list scrolls down by half its height, which may load the next
            // page, and is searched again on the next pass.
            if (row[0] == null) rows.scrollBy(0, rows.getHeight() / 2);
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the view that shows the text inside a part of the screen (a list row, a dialog). */
    protected static void tapIn(View part, String text) {
        TextView view = find(part, text);
        if (view == null) fail("no \"" + text + "\" in " + texts(part));
        view.performClick();
        idle();
    }

    /** Hands the result the screen finished with back to the screen that started it for a result. */
    protected static void returnTo(Activity caller, Activity screen) {
        // The request is identified by the intent the screen was started with, which next() passed
        // to it.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Logs in on the login screen with a phone account the stand-in server holds. */
    protected static void login(String mobile, String password) {
        Activity screen = start(LoginActivity.class);
        submitLogin(screen, mobile, password);
        waitFor("login of " + mobile, screen::isFinishing); // also when another account was logged in
        destroy(screen); // it finished: gone, as on a device
    }

    /** Destroys a screen (Robolectric keeps finished ones alive, still taking events). */
    protected static void destroy(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    /** Types the account and password on a login screen, ticks the agreement and taps 登录. */
    protected static void submitLogin(Activity screen, String mobile, String password) {
        type(screen, R.id.et_account, mobile);
        type(screen, R.id.et_password, password);
        click(screen, R.id.cb_login_agreement);
        click(screen, R.id.login_submit);
    }

    /** A mobile number no account of the stand-in server has yet. */
    protected static String newMobile() {
        // 11 digits: 137 followed by a zero-padded number below 10^8, e.g. 7 gives 13700000007.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a new account on the stand-in server with the code it sends, and returns its mobile. */
    protected static String registered(String password) throws IOException {
        String mobile = newMobile();
        // The code has to be sent before register, which is posted with the code the server last
        // sent to this number.
        serverCall("sendSms?type=0&mobile=" + mobile, null);
        serverCall("register", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\",\"member\":\"0\",\"code\":\""
                + Launcher.lastSmsCode(mobile) + "\"}");
        return mobile;
    }

    private static void serverCall(String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url("https://api.example/api/" + path);
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String answer = response.body().string();
            // Any answer without code 0 fails the test and shows the server's text.
            if (!answer.contains("\"code\":0")) fail(answer);
        }
    }

    /**
     * Opens a list screen while the server answers its first page with rows 1-10 of 12 and loses page 2 (the list
     * loads more at its end); then the user taps the retry shown (the error page's, else the list's last row) and
     * rows 11 and 12 come up.
     */
    protected static void failedPageLoadsAgain(Supplier<Activity> open, int list) {
        Activity[] screen = {null};
        // page=1 is answered with rows 1-10 for the whole run. page=2 is first lost, then answered
        // with rows 11-12.
        serverFails("page=1", rows(1, 10), () -> {
            serverFails("page=2", null, () -> {
                screen[0] = open.get();
                RecyclerView shown = screen[0].findViewById(list);
                waitFor("rows 1-10", () -> size(shown) == 10);
                // Scrolling to the end asks for page 2, which fails while the inner block runs.
                shown.scrollToPosition(10);
                idle();
                settle();
            });
            RecyclerView shown = screen[0].findViewById(list);
            serverFails("page=2", rows(11, 12), () -> {
                // The retry is whichever the screen shows: the error page's 重新加载, else the
                // load-more row's 请点我重试.
                clickOn(screen[0], find(screen[0].getWindow().getDecorView(), "重新加载") != null ? "重新加载" : "请点我重试");
                waitFor("rows 11 and 12 on screen", () -> {
                    // Keeps scrolling to the end, since the new rows land below the visible part.
                    shown.scrollToPosition(shown.getAdapter().getItemCount() - 1);
                    return size(shown) == 12 && shown.isShown();
                });
            });
        });
    }

    private static int size(RecyclerView list) {
        // Counts the adapter's data rather than getItemCount, which also counts header, footer and
        // load-more views.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** A page of the server's list answer: rows from-to of 12, each named 第N条 in the columns the lists show. */
    private static String rows(int from, int to) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i <= to; i++) {
            // Every name field a list might show gets the same 第N条, so one answer suits all the
            // list screens.
            list.append(i > from ? "," : "").append(String.format("{\"id\":\"r%1$d\",\"title\":\"第%1$d条\",\"chineseName\":\"第%1$d条\","
                    + "\"code\":\"第%1$d条\",\"product\":\"第%1$d条\",\"specimenEntity\":{\"chineseName\":\"第%1$d条\"}}", i));
        }
        // total stays 12 on every page, so after 10 rows the list still expects more.
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":12,\"list\":[" + list + "]}}";
    }
}
