/*
 * Each test reaches a look-up screen, either from the phone's Find tab and a channel page or, for
 * CITES, from the device launch. It types criteria, taps the query button and compares one
 * TextView column of the result rows with the expected list. result keeps the result screen in the
 * static field shown, which customsCodeSearch uses to tap a row. Most tests end by handing
 * failedPageLoadsAgain a way to open the list screen and the list's id.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easy.wood.component.ui.home.WoodWikiActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Issue 6: the reference look-ups (wood wiki, import names, customs codes, CITES appendix). */
public class LookupTest extends AppTest {

    @Test
    public void woodWikiSearchAndSpecimen() {
        // The unfiltered wiki list includes 柚木. Each search then waits until the title column
        // equals exactly the listed names.
        Activity wiki = phoneEntry("科学研究", R.id.wiki_query);
        waitForText(wiki, "柚木");
        type(wiki, R.id.input_key, "紫檀");
        waitForRows(wiki, R.id.wiki_list, R.id.title, "大果紫檀", "檀香紫檀");
        type(wiki, R.id.input_key, "黄檀");
        waitForRows(wiki, R.id.wiki_list, R.id.title, "交趾黄檀", "降香黄檀");
        type(wiki, R.id.input_key, "樱桃木");
        // No names given: the search for 樱桃木 must leave no rows with a title.
        waitForRows(wiki, R.id.wiki_list, R.id.title);
        // After the key is cleared, the search action answers with a toast and the full list is
        // shown again.
        type(wiki, R.id.input_key, "");
        ((TextView) wiki.findViewById(R.id.input_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入搜索内容");
        waitForText(wiki, "柚木");

        ((RecyclerView) wiki.findViewById(R.id.wiki_list)).getChildAt(0).performClick();
        Activity detail = next();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("大果紫檀", "Pterocarpus macrocarpus", "蝶形花科", "紫檀属",
                "CAFw-1001", "D1", "CITES附录II", "缅甸、泰国、老挝")));
        // Child 0 of the banner holds the picture pages and child 1 holds the dots, so 2 dots
        // means 2 pictures.
        ViewGroup banner = detail.findViewById(R.id.wood_wiki_img), pages = (ViewGroup) banner.getChildAt(0);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount()); // a dot per picture
        waitFor("the specimen picture", () -> ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        failedPageLoadsAgain(() -> start(WoodWikiActivity.class), R.id.wiki_list);
    }

    @Test
    public void importNamesQuery() {
        Activity query = phoneEntry("木材产业", R.id.import_query);
        click(query, R.id.import_query_btn);
        waitForToast("请输入查询条件");
        type(query, R.id.et_chinese, "檀");
        assertEquals(Arrays.asList("大果紫檀", "交趾黄檀"), result(query, R.id.import_query_btn, R.id.item_chinese));
        // The Chinese field is cleared so that only classification and origin filter the next
        // query.
        type(query, R.id.et_chinese, "");
        type(query, R.id.et_classification, "针叶材");
        type(query, R.id.et_origin, "美国");
        assertEquals(Arrays.asList("花旗松"), result(query, R.id.import_query_btn, R.id.item_chinese));
        type(query, R.id.et_origin, "巴西");
        assertEquals(Arrays.asList(), result(query, R.id.import_query_btn, R.id.item_chinese));
        failedPageLoadsAgain(() -> {
            click(query, R.id.import_query_btn);
            return next();
        }, R.id.list_result);
    }

    @Test
    public void customsCodeSearch() {
        Activity query = phoneEntry("木材产业", R.id.customs_code);
        click(query, R.id.custom_code_btn);
        waitForToast("请输入搜索内容");
        type(query, R.id.input_key, "4403");
        // Searching by code gives two rows. The second is tapped on the result screen that result
        // stored in shown, and its detail dialog is checked.
        assertEquals(Arrays.asList("4403.49", "4403.21"), result(query, R.id.custom_code_btn, R.id.item_code));
        ((RecyclerView) shown.findViewById(R.id.list_result)).getChildAt(1).performClick();
        idle();
        assertTrue(dialogTexts().containsAll(Arrays.asList("商品编码", "4403.21", "松木原木", "监管条件", "AB", "针叶木原木，截面尺寸≥15cm")));
        // Switches the search to product names, read from the item_product column.
        click(query, R.id.rb_product);
        type(query, R.id.input_key, "锯材");
        assertEquals(Arrays.asList("其他热带锯材", "松木锯材"), result(query, R.id.custom_code_btn, R.id.item_product));
        type(query, R.id.input_key, "竹材");
        assertEquals(Arrays.asList(), result(query, R.id.custom_code_btn, R.id.item_product));
        failedPageLoadsAgain(() -> {
            click(query, R.id.custom_code_btn);
            return next();
        }, R.id.list_result);
    }

    @Test
    public void citesAppendixQuery() {
        Activity query = launchDevice(); // the CITES look-up has no phone entry
        click(query, R.id.protect_animal_plant);
        query = next();
        click(query, R.id.import_query_btn);
        waitForToast("请输入查询条件");
        type(query, R.id.et_latin, "Pterocarpus");
        assertEquals(Arrays.asList("大果紫檀", "檀香紫檀"), result(query, R.id.import_query_btn, R.id.item_chinese));
        type(query, R.id.et_latin, "");
        type(query, R.id.et_chinese, "香");
        // For this query the item_product column gives the protection levels.
        assertEquals(Arrays.asList("附录II", "国家二级"), result(query, R.id.import_query_btn, R.id.item_product));
        type(query, R.id.et_chinese, "柚木");
        assertEquals(Arrays.asList(), result(query, R.id.import_query_btn, R.id.item_chinese));
    }

    /**
     * The last result screen opened by result; customsCodeSearch reads it right after result
     * returns.
     */
    private static Activity shown;

    /** The phone's Find tab, the channel's page, then its entry button. */
    private static Activity phoneEntry(String channel, int entry) {
        Activity main = launch();
        LaunchTest.tab(main, 1);
        waitForText(main, channel);
        clickOn(main, channel);
        click(main, entry);
        return next();
    }

    /** Taps the query button and returns the column of the result screen's rows, once the server has answered. */
    private static List<String> result(Activity query, int button, int column) {
        click(query, button);
        Activity result = shown = next();
        // The result list becoming shown is taken as the server's answer, and an empty answer
        // gives an empty list.
        waitFor("the answer on " + result.getClass().getSimpleName(), () -> result.findViewById(R.id.list_result).isShown());
        return column(result, R.id.list_result, column);
    }

    private static void waitForRows(Activity screen, int list, int column, String... rows) {
        // Waits until the column equals the rows in exact order; with no rows given, it waits for
        // a list with no such cells.
        waitFor(Arrays.toString(rows) + " in the list", () -> Arrays.asList(rows).equals(column(screen, list, column)));
    }

    private static List<String> column(Activity screen, int list, int column) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = screen.findViewById(list);
        // Only attached child views are read, so only rows laid out on screen count, and a row
        // without the column's view is skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView cell = rows.getChildAt(i).findViewById(column);
            if (cell != null) out.add(cell.getText().toString());
        }
        return out;
    }
}
