/*
 * Robolectric tests that drive the content screens from the launched main activity by tapping
 * views, taking the screen each tap starts from next(), and waiting for texts from the server's
 * answers. Several steps run inside serverFails with a path fragment and an answer, such as null,
 * REFUSED or a JSON body. The test then taps the retry row and checks that the list grows by the
 * next page. List sizes come from the BaseQuickAdapter data, so they count loaded items rather
 * than laid-out rows. The private helpers at the end find rows, scroll lists and read the
 * ViewPager position that these tests share.
 */
package com.easy.wood;

import static com.easy.wood.LaunchTest.shown;
import static com.easy.wood.LaunchTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.easy.wood.component.fragment.FindFragment;
import com.easy.wood.component.fragment.FindNewFragment;
import com.easy.wood.component.fragment.MessageFragment;
import com.easy.wood.component.ui.account.LoginActivity;
import com.easy.wood.component.ui.common.CommonWebBActivity;
import com.easy.wood.component.ui.find.WoodCultureActivity;
import com.easy.wood.component.ui.find.WoodIdentifyActivity;
import com.easy.wood.component.ui.home.ArticleDetailActivity;
import com.easy.wood.component.ui.home.OfficialListingActivity;
import com.easy.wood.component.ui.home.SearchActivity;
import com.easy.wood.component.ui.home.WoodIdentificationActivity;
import com.easy.wood.component.ui.message.MessageDetailActivity;
import com.easy.wood.component.ui.mine.MyCollectionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Issue 5: the Home tab, Find's articles, favourites, search, notices, wood culture, community posts, messages. */
public class ContentTest extends AppTest {

    @Test
    public void homeOpensItsScreensAndFindChannels() {
        Activity main = launch();
        // Waiting for this article title first means the home list has loaded before any entry is
        // tapped.
        waitForText(main, "红木家具市场回暖");
        click(main, R.id.home_search);
        assertEquals(SearchActivity.class, next().getClass());
        click(main, R.id.home_official);
        assertEquals(OfficialListingActivity.class, next().getClass());
        click(main, R.id.home_culture);
        assertEquals(WoodCultureActivity.class, next().getClass());
        click(main, R.id.home_identify);
        assertEquals(WoodIdentifyActivity.class, next().getClass());
        // This test never logs in, so tapping an article leads to LoginActivity instead of
        // ArticleDetailActivity.
        open(main, "红木家具市场回暖", LoginActivity.class);

        // Tapping this channel swaps the shown fragment to FindNewFragment, and its pager must
        // land on page 1. After going back to tab 0, the other channel must land on page 2.
        clickOn(main, "木材产业");
        assertTrue(shown(main) instanceof FindNewFragment);
        waitFor("the 木材产业 page", () -> page(main) == 1);
        waitForText(main, "政策法规");
        tab(main, 0);
        clickOn(main, "木材文化");
        waitFor("the 木材文化 page", () -> page(main) == 2);
        waitForText(main, "榫卯：不用一根钉子的智慧");

        // The src values are written as \" so that the HTML stays a valid JSON string once it is
        // pasted into the answer body below.
        String twoPictures = "<p>前言</p><img src=\\\"https://rests.example/uploads/a.jpg\\\"/><p>两图之间的文字</p><img src=\\\"https://rests.example/uploads/b.jpg\\\"/>";
        // The news answer holds one item whose content has text between two images. A fresh launch
        // must show that middle text, so text after the first image must also be rendered.
        serverFails("/api/news", "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"n9\",\"title\":\"两张图\",\"content\":\"" + twoPictures + "\"}]}}",
                () -> waitForText(launch(), "两图之间的文字"));
    }

    @Test
    public void findBrowsesChannelsTypesAndPages() {
        login("13800000001", "123456");
        Activity main = launch();
        tab(main, 1);
        waitForText(main, "紫檀属木材解剖特征研究新进展");
        clickOn(main, "鉴定交流");
        open(main, "老家拆下来的木梁，不知道是什么树种。", WoodIdentificationActivity.class);
        // The RecyclerView is found as the parent of the row that holds the post, so no view id is
        // needed.
        RecyclerView posts = (RecyclerView) row(main, "老家拆下来的木梁，不知道是什么树种。").getParent();
        // The HttpCallback log count is taken beforehand, so the wait below ends as soon as the
        // failed page-2 request has been logged, with no fixed delay.
        int errors = ShadowLog.getLogsForTag("HttpCallback").size();
        serverFails("page=2", null, () -> {
            scrollToEnd(posts);
            waitFor("page 2 to fail", () -> ShadowLog.getLogsForTag("HttpCallback").size() > errors);
        });
        clickOn(main, "加载失败，请点我重试"); // the list goes on with page 2
        // The count of 14 covers page 1 plus the page that was retried. It is read from the
        // adapter data, not from the visible rows.
        waitFor("page 2 of the posts", () -> count(posts) == 14);

        clickOn(main, "木材文化");
        waitForText(main, "榫卯：不用一根钉子的智慧");
        clickOn(main, "热点");
        Activity article = open(main, "红木家具市场回暖", ArticleDetailActivity.class);
        waitForText(article, "木材智编辑部");
        RecyclerView list = (RecyclerView) row(main, "红木家具市场回暖").getParent();
        // The first page holds 10 articles. Scrolling to the end must add page 2, which brings the
        // total to 12.
        assertEquals(10, count(list));
        scrollToEnd(list);
        waitFor("page 2", () -> count(list) == 12);
    }

    @Test
    public void findFragmentLoadsAgainThePageThatFailed() {
        FragmentActivity main = (FragmentActivity) launch();
        settle(); // the home's answers come before the find page takes its place
        int errors = ShadowLog.getLogsForTag("HttpCallback").size();
        serverFails("page=2", null, () -> {
            // commitNow attaches the fragment synchronously, so its first page load and its page-2
            // load both start while the page=2 failure is in place.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.home_main_content, FindFragment.newInstance()).commitNow();
            waitFor("page 2 to fail", () -> ShadowLog.getLogsForTag("HttpCallback").size() > errors);
        });
        RecyclerView list = main.findViewById(R.id.list_hot);
        clickOn(main, "加载失败，请点我重试");
        // Reaching 12 (10 + 2, as in findBrowsesChannelsTypesAndPages) means page 2 itself was
        // fetched again, rather than the list reloading page 1.
        waitFor("page 2 of the articles", () -> count(list) == 12);
    }

    @Test
    public void favouriteAnArticleAndSeeItInMyCollection() throws Exception {
        login("13800000001", "123456");
        Activity main = launch();
        clickOn(main, "红木家具市场回暖");
        Activity article = next();
        waitForText(article, "红木家具市场回暖");
        // iv_collect toggles the favourite: this first tap adds it, and the tap on the reopened
        // article below removes it again.
        click(article, R.id.iv_collect);
        waitForToast("收藏成功");

        tab(main, 4);
        click(main, R.id.fragment_my_collection);
        Activity collection = next();
        assertEquals(MyCollectionActivity.class, collection.getClass());
        waitForText(collection, "红木家具市场回暖");

        clickOn(collection, "红木家具市场回暖");
        article = next();
        waitForText(article, "红木家具市场回暖");
        click(article, R.id.iv_collect);
        waitForToast("取消收藏成功");
        // A fresh MyCollectionActivity is started so that the list is loaded after the removal
        // rather than kept from the earlier screen.
        collection = start(MyCollectionActivity.class);
        waitForText(collection, "暂无");
        assertFalse(texts(collection).contains("红木家具市场回暖"));

        login(registered("123456"), "123456"); // eleven favourites: the list goes on to its second page
        for (int i = 501; i <= 511; i++) {
            // Each detail screen is built directly with an "id" extra of n501 through n511, which
            // makes eleven favourites without going through any list.
            article = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", "n" + i)).setup().get();
            // Settling before the tap lets the article load, so iv_collect acts on a loaded
            // article. The settle after it lets the favourite request finish before the screen is
            // destroyed.
            settle();
            click(article, R.id.iv_collect);
            settle();
            destroy(article);
        }
        RecyclerView list = start(MyCollectionActivity.class).findViewById(R.id.wood_list);
        waitFor("the first page", () -> count(list) == 10);
        scrollToEnd(list);
        // 11 favourites fill a first page of 10, so scrolling to the end must load exactly one
        // more row.
        waitFor("the second page", () -> count(list) == 11);
    }

    @Test
    public void searchArticles() {
        Activity main = launch();
        click(main, R.id.home_search);
        Activity search = next();
        // Pressing search with an empty key only shows the toast and starts no search.
        click(search, R.id.search_key_btn);
        waitForToast("请输入搜索内容");

        // Typing the key is enough to start the search, with no tap on search_key_btn. The first
        // 10 rows become 17 once page 2 has loaded.
        type(search, R.id.edit_search, "木");
        waitForText(search, "木材识别技术走进口岸");
        RecyclerView list = search.findViewById(R.id.wiki_list);
        assertEquals(10, count(list));
        scrollToEnd(list);
        waitFor("page 2", () -> count(list) == 17);
        for (String answer : new String[]{null, REFUSED}) { // lost, then refused
            // The list goes back to its first row before each pull to refresh.
            list.scrollToPosition(0);
            idle();
            serverFails("/api/news", answer, () -> {
                pullToRefresh(search, R.id.refresh);
                settle();
            });
            // Only the null answer brings up a 重新加载 view, which must be tapped before the list can
            // go on.
            if (answer == null) clickOn(search, "重新加载");
            pullToRefresh(search, R.id.refresh); // the failed refresh has ended: a pull loads again
            waitFor("page 1 again", () -> count(list) == 10);
            serverFails("page=2", answer, () -> {
                scrollToEnd(list);
                settle();
            });
            if (answer == null) clickOn(search, "重新加载");
            clickOn(search, "加载失败，请点我重试");
            waitFor("page 2 after it failed", () -> count(list) == 17);
        }
        type(search, R.id.edit_search, "没有这样的文章");
        // A key that matches nothing must empty the adapter data, not just leave the old rows in
        // place.
        waitFor("the empty list", () -> count(list) == 0);
    }

    @Test
    public void officialNoticesOpenAfterLogin() {
        Activity notices = fromHome(R.id.home_official);
        waitForText(notices, "2024木材识别技术研讨会通知");
        // The notice screen shows all three category labels along with the first notice.
        assertTrue(texts(notices).containsAll(Arrays.asList("会议", "活动", "公告")));
        Activity page = open(notices, "木材智1.0版本上线公告", CommonWebBActivity.class);
        waitForText(page, "木材智1.0版本上线公告");
        // failedPageLoadsAgain gets a way to start a fresh screen and the id of the list to check.
        failedPageLoadsAgain(() -> start(OfficialListingActivity.class), R.id.wood_list1);
    }

    @Test
    public void woodCultureArticles() {
        Activity culture = fromHome(R.id.home_culture);
        Activity article = open(culture, "故宫里的金丝楠木", ArticleDetailActivity.class);
        waitForText(article, "故宫里的金丝楠木");
        failedPageLoadsAgain(() -> start(WoodCultureActivity.class), R.id.wood_list);
    }

    @Test
    public void readAPostAndReplyToIt() {
        Activity posts = fromHome(R.id.home_identify);
        serverFails("/api/news/detail", null, () -> { // a reply tapped before the post has loaded is not sent
            Activity held = open(posts, "请大家帮忙看看这块料是不是交趾黄檀？", WoodIdentificationActivity.class);
            type(held, R.id.et_comment, "像是红酸枝");
            click(held, R.id.btn_reply);
            settle();
            // The held screen is destroyed so that the next tap on the post opens a new detail
            // screen that loads normally.
            destroy(held);
        });
        Activity post = open(posts, "请大家帮忙看看这块料是不是交趾黄檀？", WoodIdentificationActivity.class);
        waitForText(post, "看纹理像红酸枝，建议看看横切面。");

        type(post, R.id.et_comment, "这是假证做的");
        click(post, R.id.btn_reply);
        // A reply with a filtered word is stopped with this dialog, and no reply toast appears.
        waitForDialog("发布的文字内容包含敏感词汇，请修改后发布");

        type(post, R.id.et_comment, "像是红酸枝");
        sleep(2000); // the reply button takes one tap in 2 s
        click(post, R.id.btn_reply);
        waitForToast("回复成功");
        // A sent reply is shown with the author's name in front, and reopening the post from the
        // list must show it too.
        waitForText(post, "木材爱好者：像是红酸枝");
        clickOn(posts, "请大家帮忙看看这块料是不是交趾黄檀？");
        waitForText(next(), "木材爱好者：像是红酸枝");
    }

    @Test
    public void readMessagesAndOpenOne() {
        login("13800000002", "123456");
        Activity main = launch();
        tab(main, 3);
        assertTrue(shown(main) instanceof MessageFragment);
        // Account 13800000002 sees a comment notice that opens the commented post.
        open(main, "评论了你的鉴定：看纹理像红酸枝", WoodIdentificationActivity.class);

        login("13800000001", "123456"); // a login reloads the list
        waitForText(main, "欢迎使用木材智！");
        // The message_dot is visible while the message is unread. After the message is opened and
        // the app is launched again, the dot must be GONE.
        assertEquals(View.VISIBLE, row(main, "欢迎使用木材智！").findViewById(R.id.message_dot).getVisibility());
        Activity message = open(main, "系统消息", MessageDetailActivity.class);
        waitForText(message, "木材智");
        main = launch();
        tab(main, 3);
        waitForText(main, "欢迎使用木材智！");
        assertEquals(View.GONE, row(main, "欢迎使用木材智！").findViewById(R.id.message_dot).getVisibility());
    }

    /** Logs in, opens the app and taps the Home tab's entry: the screen it opens. */
    private static Activity fromHome(int entry) {
        // Every test that uses this helper runs as account 13800000001.
        login("13800000001", "123456");
        Activity main = launch();
        click(main, entry);
        return next();
    }

    /** Taps the text and checks the screen it opens. */
    private static Activity open(Activity from, String text, Class<? extends Activity> screen) {
        clickOn(from, text);
        Activity opened = next();
        assertEquals(screen, opened.getClass());
        return opened;
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        // The text must sit inside a RecyclerView row. The loop climbs parents until the view's
        // parent is the RecyclerView, and then returns that direct child.
        View view = find(screen.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last adapter position, then idling, lets a load-more listener see the
        // end and request the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure instead of letting the test go on before
            // the wait is over.
            throw new AssertionError(e);
        }
    }

    private static int page(Activity main) {
        // The tests expect 1 for the first Find channel and 2 for the second.
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static int count(RecyclerView list) {
        // The adapter's data list is counted because a RecyclerView lays out only the rows that
        // fit on screen.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
