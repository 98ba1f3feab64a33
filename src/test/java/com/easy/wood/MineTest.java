/*
 * Robolectric tests that drive the app's Mine tab screen by screen. Each test logs in a seeded or
 * freshly registered user, taps views by id or by text, then waits for the expected toast, text or
 * started activity. The static helpers at the end build the usual starting screens: the launcher
 * on the Mine tab, settings and personal info. They also answer the two system interactions the
 * screens start for a result, the runtime permission request and the image picker with its system
 * chooser. Each helper that hands back a result idles afterwards, so the next assertion sees the
 * screen's reaction.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.util.SpUtil;
import com.easy.imgsel.ui.ISListActivity;
import com.easy.wood.component.fragment.MessageFragment;
import com.easy.wood.component.service.update.DownloadAppService;
import com.easy.wood.component.ui.account.LoginActivity;
import com.easy.wood.component.ui.common.CommonWebBActivity;
import com.easy.wood.component.ui.common.VideoDetailActivity;
import com.easy.wood.component.ui.mine.ManagePushActivity;
import com.easy.wood.component.ui.mine.PermissionListActivity;
import com.easy.wood.component.ui.mine.PersonalInfoActivity;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.helper.UserInfoManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the Mine tab: profile, settings, update, my records and posts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTest {

    @Test
    public void profileSummaryLoggedOutAndIn() {
        // Launched with no login, the header shows the login prompt, and the settings entry leads
        // to the login screen instead of settings.
        Activity main = mine();
        waitForText(main, "点击登录");
        click(main, R.id.mine_setting);
        assertEquals(LoginActivity.class, next().getClass());

        // The nickname is shown masked: only its first and last characters stay visible, as 松木匠
        // becomes 松*匠 in editNicknameAndGender.
        Activity shown = loggedInMine(ME);
        waitForText(shown, "木**李");
        waitFor("my identification count", () -> text(shown, R.id.fragment_discern_count).equals("1"));
        click(shown, R.id.mine_message);
        // Messages open as a fragment inside the main activity rather than as a new activity, so
        // the check goes through LaunchTest.shown instead of next().
        assertTrue(LaunchTest.shown(shown) instanceof MessageFragment);
    }

    @Test
    public void changeAvatar() throws Exception {
        // personalInfo uses a newly registered user, so the avatar and name changes here never
        // touch the seeded profile that the other tests read.
        Activity info = personalInfo();
        click(info, R.id.linear_head);
        pick(info, IdentifyTest.seed("s03"));
        waitForToast("修改成功");
        String url = UserInfoManager.getUser().image;
        // The url is passed as the assertion message, so a failure reports the value actually
        // stored.
        assertTrue(url, url.startsWith("https://rests.example/uploads/"));
        login(UserInfoManager.getUser().mobile, "123456"); // the server now holds it
        assertEquals(url, UserInfoManager.getUser().image);
    }

    @Test
    public void editNicknameAndGender() throws Exception {
        Activity info = personalInfo();
        click(info, R.id.linear_nickname);
        // An empty nickname is refused with a toast, and the edit dialog is expected to stay
        // available, since the next step types into the latest dialog again.
        type(ShadowDialog.getLatestDialog(), "");
        waitForToast("请输入昵称");
        type(ShadowDialog.getLatestDialog(), "松木匠");
        waitForToast("修改成功");

        click(info, R.id.linear_sex);
        ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Row 0 of the gender list is 男, which the user record stores as "1", as checked after the
        // fresh login below.
        shadowOf(sexes).performItemClick(0);
        waitForToast("修改成功");
        assertEquals("男", text(info, R.id.tv_gender));

        // Logging in again replaces the cached user with the server's copy, so the checks below
        // prove the edits were saved remotely and not only locally.
        login(UserInfoManager.getUser().mobile, "123456");
        waitForText(mine(), "松*匠");
        assertEquals("1", UserInfoManager.getUser().gender);
    }

    @Test
    public void settingsSwitchesAndRecommendations() {
        Activity setting = setting();
        // The id receive_msg toggles push on this screen. The same id on the push-management
        // screen toggles recommendations and sets isIntroduceClose instead.
        click(setting, R.id.receive_msg);
        waitForToast("已开启推送");
        click(setting, R.id.save_album_sw);
        // The album switch writes its preference at once, so it is asserted without waiting.
        assertTrue(SpUtil.getInstance().getBooleanValue("isSaveAlbum"));
        click(setting, R.id.push_manage);
        Activity push = next();
        assertEquals(ManagePushActivity.class, push.getClass());
        click(push, R.id.receive_msg);
        waitForToast("已开启推荐");
        assertTrue(SpUtil.getInstance().getBooleanValue("isIntroduceClose"));
    }

    @Test
    public void settingsPagesAndClearCache() {
        Activity setting = setting();
        click(setting, R.id.about_us);
        Activity about = next();
        assertEquals(CommonWebBActivity.class, about.getClass());
        waitForText(about, "关于我们");
        // The following clicks still target the settings activity object, which stays alive under
        // the pages started from it.
        click(setting, R.id.share_app);
        assertEquals(VideoDetailActivity.class, next().getClass());
        click(setting, R.id.account_safe);
        click(next(), R.id.linear_permission);
        Activity permissions = next();
        assertEquals(PermissionListActivity.class, permissions.getClass());
        waitForText(permissions, "允许使用相机功能");

        click(setting, R.id.clear_cache);
        // The cache size label is rewritten as soon as the clear runs, so it is read without
        // waiting.
        assertEquals("0KB", text(setting, R.id.cache_size));
    }

    @Test
    public void checkAndDownloadUpdate() throws Exception {
        Activity setting = setting();
        click(setting, R.id.update);
        answerPermissions(setting, PackageManager.PERMISSION_DENIED);
        clickDialog("下载安装包需要存储权限，请在设置中开启", R.id.dialog_confirm);
        // getNextStartedActivity also removes this start from the queue, so the peek further down
        // only sees activities started after it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        click(setting, R.id.update);
        answerPermissions(setting, PackageManager.PERMISSION_GRANTED);
        clickDialog("V1.0.1", R.id.ok_update);
        waitForToast("开始下载...");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run a started service by itself, so the test builds the download
        // service from the captured intent and delivers one start, with flags 0 and startId 1.
        Robolectric.buildIntentService(DownloadAppService.class, download).create().startCommand(0, 1);
        waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data names the downloaded file, which is looked up by its last
        // path segment in the cache directory.
        File apk = new File(setting.getCacheDir(), install.getData().getLastPathSegment());
        // An APK is a ZIP archive, and ZIP files begin with the bytes "PK", so a first byte of 'P'
        // shows real package content was written.
        assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
    }

    @Test
    public void myIdentificationPostsPageAndPublish() throws Exception {
        // ME is seeded with 11 posts, so the list first shows a page of 10, and scrolling to the
        // end loads a second page of 1.
        Activity main = loggedInMine(ME);
        click(main, R.id.fragment_my_identify);
        Activity posts = next();
        RecyclerView list = posts.findViewById(R.id.wood_list);
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the first page", () -> shown.getData().size() == 10);
        waitFor("the second page", () -> {
            // The scroll sits inside the wait, so it is repeated until the load-more callback
            // fires and the eleventh item arrives.
            list.scrollToPosition(shown.getItemCount() - 1);
            return shown.getData().size() == 11;
        });

        click(posts, com.easy.base.R.id.base_right_button);
        Activity publish = next();
        // An empty text is refused first; with text but no pictures the next refusal is about the
        // pictures.
        clickOn(publish, "发布");
        waitForToast("请输入鉴定内容");
        type(publish, R.id.publish_content, "出售枪支的木盒，这是什么木？");
        clickOn(publish, "发布");
        waitForToast("请选择鉴定的图片");
        RecyclerView photos = publish.findViewById(R.id.list_identify_img);
        // With no photos chosen, the list holds only the add tile.
        waitFor("the add tile", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        answerPermissions(publish, PackageManager.PERMISSION_DENIED);
        clickDialog("发布鉴定需要使用相机和存储权限", R.id.dialog_cancel);
        // Cancelling the rationale dialog leaves the screen unchanged, so the add tile is tapped
        // again to raise a fresh permission request.
        photos.getChildAt(0).performClick();
        answerPermissions(publish, PackageManager.PERMISSION_GRANTED);
        pick(publish, IdentifyTest.seed("s01"), IdentifyTest.seed("s02"), IdentifyTest.seed("s03"), IdentifyTest.seed("s04"));
        // At four photos the add tile disappears: the adapter count and the child count are both
        // 4.
        waitFor("four photos and no add tile", () -> photos.getAdapter().getItemCount() == 4 && photos.getChildCount() == 4);
        photos.getChildAt(3).findViewById(R.id.delete).performClick();
        // After one delete there are three photos plus the add tile again. The add tile is
        // recognised by its delete button not being shown.
        waitFor("three photos and the add tile", () -> photos.getChildCount() == 4 && !photos.getChildAt(3).findViewById(R.id.delete).isShown());
        photos.getChildAt(3).performClick(); // in the picker the user deselects every photo and confirms
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The same start is also drained from the application-wide queue, so later peeks there do
        // not mistake it for a new one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>()));
        // The toasts are reset so the wait below needs a new "请选择鉴定的图片" toast, not the one already
        // shown earlier.
        ShadowToast.reset();
        clickOn(publish, "发布");
        waitForToast("请选择鉴定的图片");
        // Permissions were granted above, so tapping the add tile now opens the picker directly,
        // with no request to answer.
        photos.getChildAt(0).performClick();
        pick(publish, IdentifyTest.seed("s01"), IdentifyTest.seed("s02"), IdentifyTest.seed("s03"));
        waitFor("three new photos and the add tile", () -> photos.getChildCount() == 4 && !photos.getChildAt(3).findViewById(R.id.delete).isShown());

        clickOn(publish, "发布");
        // The first text is refused for sensitive words; after the dialog is confirmed, the text
        // is replaced and publishing succeeds.
        clickDialog("发布的文字内容包含敏感词汇，请修改后发布", R.id.dialog_confirm);
        type(publish, R.id.publish_content, "这个木盒是什么木？");
        clickOn(publish, "发布");
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        // Publishing finishes the screen and refreshes the posts list, so the new post arrives at
        // index 0.
        waitFor("my new post", () -> "这个木盒是什么木？".equals(((ArticleEntity) shown.getData().get(0)).content));
        // The post stores its images as one comma-separated string, so three uploaded pictures
        // split into 3 parts.
        assertEquals(3, ((ArticleEntity) shown.getData().get(0)).image.split(",").length);
    }

    // ---------------------------------------------------------------- helpers

    /** A seeded user that only these tests use: 11 identification posts and one identification record. Other tests cover
     *  Mine's records (IdentifyTest), collection (ContentTest), the privacy page and logout (AccountsTest). */
    static final String ME = "13800000003";

    /**
     * Every account these tests use, seeded or registered, has the password 123456.
     */
    static Activity loggedInMine(String mobile) {
        login(mobile, "123456");
        return mine();
    }

    static Activity setting() {
        Activity main = loggedInMine(ME);
        click(main, R.id.mine_setting);
        return next();
    }

    /** Personal info of a new user. */
    static Activity personalInfo() throws Exception {
        // registered gives the mobile number of a new account with that password, which is then
        // logged in.
        Activity main = loggedInMine(registered("123456"));
        click(main, R.id.mine_user_data);
        Activity info = next();
        assertEquals(PersonalInfoActivity.class, info.getClass());
        return info;
    }

    /** The app from its launcher, on the Mine tab. */
    static Activity mine() {
        Activity main = launch();
        // Index 4 selects the fifth tab, the Mine tab.
        LaunchTest.tab(main, 4);
        return main;
    }


    /** The user answers the system's permission request the screen made. */
    static void answerPermissions(Activity screen, int answer) {
        // Robolectric records a permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS. The wait loops because the screen may ask only after
        // asynchronous work.
        waitFor("a permission request", () -> shadowOf(screen).peekNextStartedActivityForResult() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getAction()));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same start is also removed from the application-wide queue, so later checks of
        // started activities do not see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        // Granting also marks the permissions as held in the shadow application, so the screen's
        // later permission checks pass. A denial only goes into the result.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The result takes the shape of the platform's request-permission answer, which the
        // activity routes to its onRequestPermissionsResult.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** Types into the edit dialog and confirms. */
    static void type(Dialog dialog, String text) {
        ((TextView) dialog.findViewById(R.id.et_dialog_et)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
        // Idling runs the work that the confirm click posted, such as the request and its toast.
        idle();
    }

    /** Answers the image picker the screen opened (the system's chooser) with the pictures, and hands its result back. */
    static void pick(Activity screen, String... pictures) {
        // The screen must have opened ISListActivity for a result, and next() gives that picker
        // activity. The picker in turn opens the system chooser.
        Intent pickerIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ISListActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Activity picker = next();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Several pictures travel as ClipData items, and the first one is also set as the intent's
        // data. At least one picture is needed, since pictures[0] is read.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(pictures[0])));
        for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(new File(pictures[i]))));
        Intent answer = new Intent().setData(clip.getItemAt(0).getUri());
        answer.setClipData(clip);
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, answer);
        waitFor("the picker to finish", picker::isFinishing);
        // The picker turns the returned uris into a "result" string list, which must not be empty.
        assertFalse(shadowOf(picker).getResultIntent().getStringArrayListExtra("result").isEmpty());
        // The picker's own result code and intent are forwarded to the screen as its activity
        // result.
        shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }
}
