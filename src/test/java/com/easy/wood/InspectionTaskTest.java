/*
 * Drives the inspection flow through the app's screens under Robolectric. The helpers go from a
 * new task on the create form, through pictures collected on the 采集记录 screen and 自动鉴定, to the
 * report form and the report list. Each helper takes the Activity the previous step returned and
 * returns the screen it leaves in front, so the tests chain them in that order. Server failures
 * are injected by wrapping a block in serverFails, and the tests then check that the screen keeps
 * its state or loads again. Several steps wait on the main looper or the wall clock because the
 * screens ignore a repeated tap within a time window.
 */
package com.easy.wood;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.widget.SwitchButton;
import com.easy.wood.component.ui.inspection.ChooseTreeModelActivity;
import com.easy.wood.component.ui.inspection.CollectionRecordsActivity;
import com.easy.wood.component.ui.inspection.CreatePreliminaryRecordActivity;
import com.easy.wood.component.ui.inspection.CreateTaskActivity;
import com.easy.wood.component.ui.inspection.PreliminaryRecordActivity;
import com.easy.wood.component.ui.inspection.PreliminaryReportActivity;
import com.easy.wood.component.ui.inspection.PreliminaryReportDetailActivity;
import com.easy.wood.component.ui.inspection.SampleCollectionActivity;
import com.easy.wood.component.ui.inspection.VerifyPreliminaryReportActivity;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.helper.UserInfoManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9: import inspection on the device, from a new task through its samples and identification to preliminary reports. */
public class InspectionTaskTest extends AppTest {

    /** The hub offers an unfinished task. */
    static boolean offered() {
        // True only while a dialog shows the resume button's label, which is how the hub offers a
        // task left unfinished.
        return dialogTexts().contains("继续任务");
    }

    /** The hub's 创建任务 form, once every unfinished task it offers is discarded. */
    static Activity form() {
        Activity hub = hub();
        // Each pass discards the offered task, taps 创建任务 and looks again, because the hub may
        // offer yet another unfinished task. It returns only once a tap opens the form with no
        // offer shown, so the loop goes on as long as the server keeps offering tasks.
        while (true) {
            if (offered()) {
                clickDialog("放弃任务", R.id.dialog_delete);
                settle();
            }
            click(hub, R.id.create_task);
            settle();
            if (!offered()) return next();
        }
    }

    /** A new task of the department (staff: its city + 检) with 2 samples to collect: its 采集记录 screen. */
    static Activity newTask(String department, String documentPhoto) throws Exception {
        return newTask(department, documentPhoto, form -> { });
    }

    /** The same, with more filled in on the form. */
    static Activity newTask(String department, String documentPhoto, Consumer<Activity> more) throws Exception {
        Activity form = form();
        type(form, R.id.et_dep_name, department);
        // The staff name is the department's first two characters plus 检, so "杭州海关" gives "杭州检".
        // The report tests later find their rows by that name.
        type(form, R.id.et_dep_people_name, department.substring(0, 2) + "检");
        // Two samples to collect, which the 采集记录 screen then counts as "1/2" and "2/2".
        type(form, R.id.et_dep_num, "2");
        // The caller's extra fields go in after the required ones but before the photo and the
        // submit, so they are part of what is submitted.
        more.accept(form);
        if (documentPhoto != null) addDocumentPhoto(form, documentPhoto);
        click(form, R.id.btn_submit);
        settle();
        // The screen that opens after the submit is the 采集记录 screen, which
        // createTaskWithPickersSwitchesAndModel asserts as CollectionRecordsActivity.
        Activity records = next();
        settle();
        return records;
    }

    /** The form's "+" opens the picture picker, whose system chooser hands back a picture of the species. */
    static void addDocumentPhoto(Activity form, String species) throws Exception {
        // Row 0 of the picture list is the "+" tile. With one photo added the list has 2 rows,
        // which is what the last wait checks.
        row(form, R.id.task_picture_list, 0).performClick();
        Activity picker = next();
        // The picker has started the system chooser, so the test takes that started intent and
        // answers it with a file URI of the seeded picture, as the chooser would.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(IdentifyTest.seed(species)))));
        // Waiting until the picker finishes before returning to the form lets the form get the
        // picker's result.
        waitFor("the picked picture", picker::isFinishing);
        returnTo(form, picker);
        waitFor("the photo in the form", () -> rows(form, R.id.task_picture_list) == 2);
    }

    /** 采集样品 on the 采集记录 screen: the microscope screen takes the picture and hands it back. */
    static void collect(Activity records, String species) throws Exception {
        // The seeded picture's path goes into the uvc.picture property, and external storage is
        // reported as mounted, both before 采集样品 is tapped.
        System.setProperty("uvc.picture", IdentifyTest.seed(species));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(records, R.id.btn_collect);
        Activity camera = next();
        assertEquals(SampleCollectionActivity.class, camera.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its take button ignores a second tap within 1 s
        click(camera, R.id.take_photo);
        waitFor("the picture", camera::isFinishing);
        returnTo(records, camera);
        settle();
    }

    /**
     * Taps 综合判定 and picks 自动鉴定. With no sample collected, the screen answers with the toast
     * "请先采集样品" instead, as collectSamplesDeleteOneAndIdentify shows.
     */
    static void identify(Activity records) {
        click(records, R.id.btn_discern);
        pickInDialog("自动鉴定");
        settle();
    }

    /** A new task identified from a sample of 大果紫檀: the hub resumes it at 生成初筛报告. */
    static Activity reportForm(String department, String documentPhoto, Consumer<Activity> more) throws Exception {
        // One sample of s01 is collected and identified, so the task has a result. On the hub's
        // resume, the task then opens on CreatePreliminaryRecordActivity rather than the 采集记录
        // screen.
        Activity records = newTask(department, documentPhoto, more);
        collect(records, "s01");
        identify(records);
        // The returned hub is not needed; the call brings the hub up so its 继续任务 dialog can be
        // tapped.
        hub();
        clickDialog("继续任务", R.id.dialog_recover);
        Activity create = next();
        settle();
        return create;
    }

    /** 提交 on 生成初筛报告: the report list. */
    static Activity report(Activity create) {
        click(create, R.id.btn_submit);
        settle();
        Activity reports = next();
        settle();
        return reports;
    }

    static View row(Activity screen, int list, int position) {
        // The list binds only the positions it has laid out, so it scrolls to the position and
        // idles the main looper for 50 ms first. For a position that is still unbound,
        // findViewHolderForAdapterPosition gives null and the item lookup throws.
        RecyclerView rv = screen.findViewById(list);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The report numbers of the 初筛报告 list once it shows its end, scrolled down (loading more) as a user would. */
    static List<String> reportNos(Activity reports) {
        RecyclerView list = reports.findViewById(R.id.wood_list);
        // Each pass of the wait scrolls one list height down, which makes the list load more,
        // until its footer shows "已经到底了".
        waitFor("the list's end", () -> {
            list.scrollBy(0, list.getHeight());
            return texts(list).contains("已经到底了");
        });
        List<String> nos = new ArrayList<>();
        // The numbers come from the adapter's data rather than the views, so rows that are
        // scrolled out of view still count. Each item is read as a TaskEntity.
        for (Object report : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) nos.add(((TaskEntity) report).filterReport.report_no);
        return nos;
    }

    static int rows(Activity screen, int list) {
        // The adapter's count includes a footer row, so two search results count as 3 in
        // generateAReportAndChooseASpeciesToVerifyIt.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the date picker the view opens (month 1-12) and taps 完成. */
    static void pickDate(Activity screen, int id, int... ymd) {
        click(screen, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.year, R.id.month, R.id.day};
        // Sets only as many wheels as values are given, in year, month, day order; any wheel
        // without a value keeps its setting.
        for (int i = 0; i < ymd.length; i++) {
            NumberPicker wheel = picker.findViewById(wheels[i]);
            // The month wheel is zero-based, so month 3 sets value 2, while year and day go in
            // unchanged. The change listener is then called by hand because NumberPicker.setValue
            // does not notify it.
            int value = ymd[i] - (i == 1 ? 1 : 0), old = wheel.getValue();
            wheel.setValue(value);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
        }
        clickDialog("完成", R.id.tv_finish);
    }

    /** Types into a field of the form as a user does: it is shown, with a width, inside the window. */
    static void typeShown(Activity form, int id, String text) {
        // Fails unless the field is shown, has a width and lies fully within the window's width,
        // with the text and its x position in the failure message.
        View field = form.findViewById(id);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        assertTrue(text + " at x = " + at[0], field.isShown() && field.getWidth() > 0 && at[0] >= 0
                && at[0] + field.getWidth() <= form.getWindow().getDecorView().getWidth());
        type(form, id, text);
    }

    @Test
    public void createTaskWithPickersSwitchesAndModel() {
        Activity form = form();
        assertEquals(CreateTaskActivity.class, form.getClass());
        // Waiting for the default model name before typing means the model list has loaded.
        waitForText(form, "木材识别通用模型");
        typeShown(form, R.id.et_dep_name, "厦门海关");
        typeShown(form, R.id.et_dep_people_name, "陈检");
        typeShown(form, R.id.et_dep_address, "厦门海沧港");
        typeShown(form, R.id.et_dep_num, "2");
        typeShown(form, R.id.et_import_num, "HG2024-0815");
        typeShown(form, R.id.et_import_goods_name, "红木原木");
        typeShown(form, R.id.et_import_goods_num, "4403");
        typeShown(form, R.id.et_import_box_num, "MSKU1234567");
        typeShown(form, R.id.et_import_post_num, "MV-88");
        // After these picks, the 查验时间 field shows a time after the date, so it is checked by its
        // prefix and kept as filterDate to match the hub's dialog later.
        pickDate(form, R.id.tv_import_date, 2024, 3, 15);
        pickDate(form, R.id.iv_import_apply_date, 2024, 3, 20);
        pickDate(form, R.id.tv_dep_date_time, 2024, 4, 2);
        assertTrue(texts(form).containsAll(asList("2024-03-15", "2024-03-20")));
        String filterDate = ((TextView) form.findViewById(R.id.tv_dep_date_time)).getText().toString();
        assertTrue(filterDate, filterDate.startsWith("2024-04-02 "));
        click(form, R.id.sw_dep_is_send);
        click(form, R.id.sw_model_photo); // locked
        assertTrue(((SwitchButton) form.findViewById(R.id.sw_dep_is_send)).isChecked());
        // A tap on the locked switch leaves it off, while the 是否送检 switch turns on.
        assertFalse(((SwitchButton) form.findViewById(R.id.sw_model_photo)).isChecked());
        click(form, R.id.tv_model_algorithm_name);
        tapIn(waitForDialog("选择在线算法").getWindow().getDecorView(), "红木专项模型");
        waitForText(form, "红木专项模型");
        click(form, R.id.tv_model_photo_name);
        pickInDialog("图片压缩到 90%");
        waitForText(form, "图片压缩到 90%");

        // The first submit is refused by the server: a toast with 失败, and the form stays open.
        serverFails("add/filter.service", REFUSED, () -> { // refused: the form stays
            click(form, R.id.btn_submit);
            settle();
        });
        waitForToast("失败");
        assertFalse(form.isFinishing());
        // 2100 ms leaves a 100 ms margin over the submit's 2 s window.
        long again = System.currentTimeMillis() + 2100; // its submit ignores a second tap within 2 s
        waitFor("the submit again", () -> System.currentTimeMillis() > again);
        click(form, R.id.btn_submit);
        settle();
        assertEquals(CollectionRecordsActivity.class, next().getClass());

        // the hub offers the unfinished task again, and it resumes on its 采集记录; 初筛记录 lists it
        Activity hub = hub();
        // The resume dialog shows the department, the staff name, progress "0/2" and the 查验时间
        // picked above.
        assertTrue(dialogTexts().containsAll(asList("厦门海关", "陈检", "0/2", filterDate)));
        clickDialog("继续任务", R.id.dialog_recover);
        assertEquals(CollectionRecordsActivity.class, next().getClass());
        clickOn(hub, "初筛记录");
        Activity list = next();
        settle();
        assertTrue(texts(row(list, R.id.wood_list, 0)).containsAll(asList("HG2024-0815", "红木原木", "4403")));
    }

    @Test
    public void createTaskWithoutAModelList() {
        // A one-element array, because the lambda may only assign into an effectively final local.
        Activity[] form = {null};
        // Here the model list's reply is the null case, which the comment at the loop in
        // collectSamplesDeleteOneAndIdentify calls lost; REFUSED is the refused case. The form
        // then shows "未获取到可用算法模型" and refuses to submit.
        serverFails("lst/deepmodel", null, () -> form[0] = form());
        waitForText(form[0], "未获取到可用算法模型");
        type(form[0], R.id.et_dep_name, "温州海关");
        type(form[0], R.id.et_dep_num, "2");
        click(form[0], R.id.btn_submit);
        waitForToast("未获取到可用算法模型");
        assertFalse(form[0].isFinishing());
    }

    @Test
    public void hubDiscardsAnUnfinishedTask() throws Exception {
        // While the task fetch is refused, the hub offers nothing. Served again, it offers the
        // task by department, and after 放弃任务 the next 创建任务 tap opens the form directly.
        newTask("青岛海关", null);
        serverFails("/g/one/filter", REFUSED, () -> {
            click(hub(), R.id.create_task);
            settle();
            assertFalse(offered());
        });
        Activity hub = hub();
        assertTrue(dialogTexts().contains("青岛海关"));
        clickDialog("放弃任务", R.id.dialog_delete);
        waitForToast("已删除查验任务");
        click(hub, R.id.create_task);
        settle();
        assertFalse(offered());
        assertEquals(CreateTaskActivity.class, next().getClass());
    }

    @Test
    public void collectSamplesDeleteOneAndIdentify() throws Exception {
        Activity records = newTask("天津海关", null);
        // The canned reply lists two samples, one of them without an image. A second screen built
        // from the same intent shows that both are counted.
        serverFails("one/filter.service", "{\"code\":0,\"msg\":\"\",\"data\":{\"total\":1,\"list\":[{\"filter\":{\"collection_num\":\"2\"}}],"
                + "\"collectionList\":[{\"id\":\"k1\",\"image\":\"https://rests.example/uploads/k1.jpg\"},{\"id\":\"k2\"}]}}", () -> {
            Activity held = Robolectric.buildActivity(CollectionRecordsActivity.class, records.getIntent()).setup().get();
            settle();
            assertTrue(texts(held).containsAll(asList("1/2", "2/2"))); // a sample the server holds without its picture is listed
        });
        // Before any sample is collected, 综合判定 answers with a toast.
        click(records, R.id.btn_discern);
        waitForToast("请先采集样品");
        collect(records, "s01");
        collect(records, "s03");
        assertEquals(2, rows(records, R.id.task_photo_list));
        assertTrue(texts(records).containsAll(asList("1/2", "2/2")));

        // The first 删除 tap enters selection, row 1 is selected, and the second tap asks for
        // confirmation naming 1 sample; one row is left.
        click(records, R.id.btn_delete);
        row(records, R.id.task_photo_list, 1).performClick();
        click(records, R.id.btn_delete);
        clickDialog("是否确定要删除选中的1个样品?", R.id.dialog_confirm);
        settle();
        assertEquals(1, rows(records, R.id.task_photo_list));

        // 提交 before 综合判定 is refused with a toast.
        click(records, R.id.btn_submit);
        waitForToast("请先进行综合判定");
        identify(records);
        waitForText(records, "大果紫檀");
        // The result text ends with a percent sign.
        assertTrue(texts(records).toString(), text(records.getWindow().getDecorView(), R.id.tv_result).endsWith("%"));

        // the server holds the result and the one sample: the hub resumes the task at its report
        hub();
        clickDialog("继续任务", R.id.dialog_recover);
        Activity create = next();
        assertEquals(CreatePreliminaryRecordActivity.class, create.getClass());
        settle();
        assertTrue(texts(create).containsAll(asList("天津海关", "大果紫檀")));
        assertEquals(1, rows(create, R.id.task_photo_list));

        // the model list lost or refused: the task is shown all the same; the task itself refused: the form opens, empty
        for (String[] failure : new String[][]{{"lst/deepmodel", null}, {"lst/deepmodel", REFUSED}, {"/g/one/filter", REFUSED}}) {
            hub();
            Activity[] again = {null};
            serverFails(failure[0], failure[1], () -> {
                clickDialog("继续任务", R.id.dialog_recover);
                again[0] = next();
                settle();
            });
            if (failure[0].contains("deepmodel")) assertTrue(texts(again[0]).toString(), texts(again[0]).containsAll(asList("天津海关", "大果紫檀")));
        }
    }

    @Test
    public void preliminaryRecordsMoveATaskOn() throws Exception {
        // Before identification the 初筛记录 row shows "-" and offers 综合判定, which opens the 采集记录
        // screen. After identification the row shows the species and 生成报告 opens the report form.
        newTask("南京海关", null);
        Activity hub = hub();
        clickDialog("继续任务", R.id.dialog_recover);
        next();
        clickOn(hub, "初筛记录");
        Activity list = next();
        assertEquals(PreliminaryRecordActivity.class, list.getClass());
        settle();
        View task = row(list, R.id.wood_list, 0);
        assertTrue(texts(task).containsAll(asList("南京海关", "南京检", "-", "综合判定")));
        tapIn(task, "综合判定");
        Activity records = next();
        assertEquals(CollectionRecordsActivity.class, records.getClass());
        settle();
        collect(records, "s01");
        identify(records);

        clickOn(hub, "初筛记录");
        list = next();
        settle();
        task = row(list, R.id.wood_list, 0);
        assertTrue(texts(task).contains("大果紫檀"));
        tapIn(task, "生成报告");
        Activity create = next();
        assertEquals(CreatePreliminaryRecordActivity.class, create.getClass());
        settle();
        assertTrue(texts(create).contains("南京海关"));
    }

    @Test
    public void generateAReportAndChooseASpeciesToVerifyIt() throws Exception {
        // The task gets document photo s05, a 报关单号 and a 查验时间, which the report form must carry
        // over.
        Activity create = reportForm("杭州海关", "s05", form -> {
            type(form, R.id.et_import_num, "HG2024-0901");
            pickDate(form, R.id.tv_dep_date_time, 2024, 9, 2);
        });
        assertTrue(texts(create).containsAll(asList("杭州海关", "杭州检", "大果紫檀", "木材识别通用模型")));
        assertEquals("HG2024-0901", text(create, R.id.et_import_num)); // the task's 报关单号 and 查验时间
        assertTrue(text(create, R.id.tv_dep_date_time), text(create, R.id.tv_dep_date_time).startsWith("2024-09-02 "));
        // The create form showed 2 rows with one photo, where the report form shows only the
        // photo.
        assertEquals(1, rows(create, R.id.task_picture_list)); // the document photo
        Activity reports = report(create);
        assertEquals(PreliminaryReportActivity.class, reports.getClass());
        View report = row(reports, R.id.wood_list, 0);
        assertTrue(texts(report).containsAll(asList("杭州检", "报告作废", "查看报告", "报告核验")));
        // Report numbers start with "CJ".
        assertTrue(text(report, R.id.code).startsWith("CJ"));
        assertTrue(text(report, R.id.tv_result).endsWith("%"));
        hub();
        // Once the report exists, the hub no longer offers the task.
        assertFalse(offered());

        tapIn(report, "报告核验"); // it asks for the species in 选择树种, which searches by name
        Activity verify = next();
        assertEquals(VerifyPreliminaryReportActivity.class, verify.getClass());
        settle();
        click(verify, R.id.tv_tree_name);
        Activity species = next();
        assertEquals(ChooseTreeModelActivity.class, species.getClass());
        settle();
        ((EditText) species.findViewById(R.id.input_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请输入树种中文名");
        type(species, R.id.input_key, "黄檀");
        waitFor("黄檀 only", () -> rows(species, R.id.wiki_list) == 3); // 2 rows + the list's end
        assertTrue(texts(species).containsAll(asList("中文名：交趾黄檀", "中文名：降香黄檀")));
        // One row's text has, in order, the Latin name, family and genus lines, and ends with the
        // distribution and protection-level lines.
        assertTrue(texts(species).toString(), texts(species).stream().anyMatch(t -> t.startsWith("拉丁文名：Dalbergia cochinchinensis\n科名：蝶形花科\n属名：黄檀属\n")
                && t.endsWith("\n分布：泰国、越南、柬埔寨\n保护级别：CITES附录II\n")));
    }

    @Test
    public void readVoidAndDeleteReports() throws Exception {
        // Two reports from two tasks; their rows are found by staff name rather than by position.
        report(reportForm("宁波海关", null, form -> { }));
        Activity reports = report(reportForm("大连海关", null, form -> { }));
        View b = row(reports, R.id.wood_list, "大连检"), a = row(reports, R.id.wood_list, "宁波检");
        tapIn(b, "查看报告");
        Activity detail = next();
        assertEquals(PreliminaryReportDetailActivity.class, detail.getClass());
        settle();
        assertTrue(texts(detail).toString(), texts(detail).containsAll(asList(text(b, R.id.code), "大连海关", "大连检", "大果紫檀", "木材识别通用模型")));

        // While 作废 is refused the row keeps its 报告作废 button. Once voided, it offers 查看详情 and 删除
        // instead.
        serverFails("reportCancel", REFUSED, () -> { // refused: the report stays valid
            tapIn(a, "报告作废");
            clickDialog("是否确定要将此初筛报告作废?", R.id.dialog_confirm);
            settle();
        });
        waitForToast("失败");
        assertTrue(texts(row(reports, R.id.wood_list, "宁波检")).contains("报告作废"));
        tapIn(a, "报告作废");
        clickDialog("是否确定要将此初筛报告作废?", R.id.dialog_confirm);
        settle();
        assertTrue(texts(row(reports, R.id.wood_list, "宁波检")).containsAll(asList("查看详情", "删除")));

        // 大连 is voided first, so that its row offers 删除.
        tapIn(row(reports, R.id.wood_list, "大连检"), "报告作废");
        clickDialog("是否确定要将此初筛报告作废?", R.id.dialog_confirm);
        settle();
        int shown = rows(reports, R.id.wood_list);
        // An effectively final copy for the lambda, since reports is reassigned further down.
        Activity list = reports;
        serverFails("reportDel", REFUSED, () -> { // refused: the report stays listed
            tapIn(row(list, R.id.wood_list, "大连检"), "删除");
            clickDialog("是否确定要删除初筛报告?", R.id.dialog_confirm);
            settle();
        });
        waitForToast("失败");
        assertEquals(shown, rows(reports, R.id.wood_list));
        tapIn(row(reports, R.id.wood_list, "大连检"), "删除");
        clickDialog("是否确定要删除初筛报告?", R.id.dialog_confirm);
        settle();

        // the server holds it: the list again starts with the void report of 宁波海关
        Activity hub = hub();
        clickOn(hub, "初筛报告");
        reports = next();
        settle();
        assertTrue(texts(row(reports, R.id.wood_list, 0)).containsAll(asList("宁波检", "删除")));

        // a page that fails to load is loaded again from its footer, not skipped
        List<String> all = reportNos(reports);
        Activity[] again = {null};
        serverFails("page=2", null, () -> {
            clickOn(hub, "初筛报告");
            again[0] = next();
            RecyclerView pages = again[0].findViewById(R.id.wood_list);
            long failing = System.currentTimeMillis() + 1000;
            waitFor("the second page to fail", () -> {
                pages.scrollBy(0, pages.getHeight());
                return System.currentTimeMillis() > failing;
            });
        });
        clickOn(again[0], "加载失败，请点我重试");
        assertEquals(all, reportNos(again[0]));
    }

    @Test
    public void reportsOfATaskWhoseSamplesWereDeleted() throws Exception {
        // The only sample is deleted after identification, yet the report still opens in both 查看报告
        // and 报告核验 with its number and species.
        Activity records = newTask("福州海关", null);
        collect(records, "s01");
        identify(records);
        click(records, R.id.btn_delete);
        row(records, R.id.task_photo_list, 0).performClick();
        click(records, R.id.btn_delete);
        clickDialog("是否确定要删除选中的1个样品?", R.id.dialog_confirm);
        settle();
        hub();
        clickDialog("继续任务", R.id.dialog_recover);
        Activity create = next();
        settle();
        View report = row(report(create), R.id.wood_list, "福州检");
        String no = text(report, R.id.code);
        // Taps both buttons on the same row view; the same runnable runs again under each injected
        // failure.
        Runnable open = () -> {
            for (String button : asList("查看报告", "报告核验")) {
                tapIn(report, button);
                Activity screen = next();
                settle();
                assertTrue(button + " " + texts(screen), texts(screen).containsAll(asList(no, "大果紫檀")));
            }
        };
        open.run(); // no sample picture to show
        // the model list lost or refused, the task refused: the report is shown all the same
        for (String[] failure : new String[][]{{"lst/deepmodel", null}, {"lst/deepmodel", REFUSED}, {"/g/one/filter", REFUSED}}) {
            serverFails(failure[0], failure[1], open);
        }
    }
}
