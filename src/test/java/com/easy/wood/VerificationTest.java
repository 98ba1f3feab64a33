/*
 * Robolectric tests of the verification flow on the identification device, all starting from the
 * hub screen. They open its menu entries by text and find list rows by a report number or staff
 * name. Then they tap buttons inside a row, fill and submit verification forms, and check the
 * lists, detail pages and downloaded certificate that result. serverFails runs an action while one
 * named request is lost (null) or refused (REFUSED). The tests then check the failure message and
 * that the screen keeps its state before repeating the action.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easy.wood.common.Constants;
import com.easy.wood.component.ui.inspection.DigitalCertificationsActivity;
import com.easy.wood.component.ui.inspection.VerificationReportActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Issue 10 on the device: verify preliminary reports by hand and by sending the sample, read, cancel and delete
 * verification reports, issue a certificate, read and download it. Seeded data used: reports CJ20240612004 and
 * CJ20240613005 (active), verifications HY20240605001 (sample checked) and HY20240615002 (by hand).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerificationTest extends AppTest {

    /** Opens an entry of the hub's menu. */
    static Activity menu(Activity hub, String name) {
        // The menu entry is found by its visible text, and the screen it starts is returned.
        clickOn(hub, name);
        return next();
    }

    /** From the hub's 初筛报告 list, 报告核验 on the report with that number. */
    static Activity verifyScreen(Activity hub, String reportNo) {
        // row picks the list row containing the report number, and tapIn taps the button with that
        // text inside the row.
        tapIn(row(menu(hub, "初筛报告"), R.id.wood_list, reportNo), "报告核验");
        Activity verify = next();
        // Waiting for the number ensures the form has loaded the chosen report before any field is
        // touched.
        waitForText(verify, reportNo);
        return verify;
    }

    /** The fields both ways of verifying ask for; the date through the date picker. */
    static void fill(Activity verify, String staff) {
        type(verify, R.id.et_dep_name, "口岸查验科");
        type(verify, R.id.et_dep_staff, staff);
        type(verify, R.id.et_dep_address, "查验场");
        click(verify, R.id.et_dep_time1);
        // The date field opens a picker dialog, and tv_finish accepts the date it offers.
        clickDialog("选择日期", R.id.tv_finish);
    }

    /** The certificate picture (not its placeholder) is shown. */
    static boolean picture(Activity screen) {
        // Until the image loads, the view holds its placeholder drawable, which is not a
        // BitmapDrawable.
        return ((ImageView) screen.findViewById(R.id.cert_img)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void verifyByHandAndReadIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity hub = hub();
        Activity verify = verifyScreen(hub, "CJ20240612004");
        click(verify, R.id.btn_submit); // no answer to "consistent?": asked to confirm
        clickDialog("核验结果树种与初筛综合判定不一致，是否确认以核验结果为准?", R.id.dialog_confirm);
        // Confirming the dialog leads to the next check: no tree species has been chosen yet.
        waitForToast("请选择树种信息");
        click(verify, R.id.yes);

        click(verify, R.id.tv_tree_name);
        Activity trees = next();
        type(trees, R.id.input_key, "黑胡桃");
        clickOn(trees, "中文名：黑胡桃");
        // returnTo hands the species screen's result back to the form, which then shows the chosen
        // name.
        returnTo(verify, trees);
        waitForText(verify, "黑胡桃");
        fill(verify, "周核");
        click(verify, R.id.btn_submit);
        // Every field is filled, but no picture has been taken yet.
        waitForToast("请上传核验图像");

        ViewGroup pictures = verify.findViewById(R.id.task_picture_list);
        pictures.getChildAt(0).performClick();
        Activity camera = next();
        // The capture button is used only once the preview view is shown.
        waitFor("microscope", () -> camera.findViewById(R.id.viewMainPreview).isShown());
        click(camera, R.id.take_photo);
        waitFor("picture", camera::isFinishing);
        returnTo(verify, camera);
        // The list starts with one tile that opens the camera; two children means the new picture
        // was uploaded and listed.
        waitFor("upload", () -> pictures.getChildCount() == 2);
        click(verify, R.id.btn_submit);

        Activity list = next();
        assertEquals(VerificationReportActivity.class, list.getClass());
        // The staff name typed in fill identifies the new row among the seeded ones.
        View row = row(list, R.id.wood_list, "周核");
        assertTrue(texts(row).contains("人工核验"));
        tapIn(row, "查看核验报告");
        Activity detail = next();
        waitForText(detail, "黑胡桃板材");
        assertTrue(texts(detail).contains("人工核验"));
        waitFor("verification picture", () -> ((ViewGroup) detail.findViewById(R.id.images1)).getChildCount() == 1);

        // one of its requests lost or refused: it says so (the model list: it shows the report all the same)
        for (String request : new String[]{"verifyOne", "reportOne", "/g/one/filter", "lst/deepmodel"}) {
            // Each of the four requests fails in both ways, so the detail page is reopened 8
            // times.
            for (String answer : new String[]{null, REFUSED}) {
                // A lambda can only capture an effectively final variable, so the screen opened
                // inside it is kept in a one-element array.
                Activity[] again = {null};
                serverFails(request, answer, () -> {
                    tapIn(row, "查看核验报告");
                    again[0] = next();
                    settle();
                });
                waitForText(again[0], request.equals("lst/deepmodel") ? "黑胡桃板材" : "加载失败");
            }
        }
    }

    @Test
    public void verifyBySendingTheSampleAndReadIt() {
        Activity hub = hub();
        Activity verify = verifyScreen(hub, "CJ20240613005");
        click(verify, R.id.send);
        click(verify, R.id.btn_submit);
        // Choosing to send the sample makes an institution required, and submitting without one
        // gives this toast.
        waitForToast("请选择送检机构");

        click(verify, R.id.et_dep_time);
        tapIn(waitForDialog("请选择送检机构/人员").getWindow().getDecorView(), "李研究员[中国林科院木材工业研究所]");
        // Picking a person in the dialog fills in that institution's address.
        waitForText(verify, "北京市海淀区香山路");
        click(verify, R.id.btn_submit); // empty fields: nothing happens (a submit would close this screen)
        fill(verify, "钱核");
        serverFails("/g/verify/filter", REFUSED, () -> { // refused: it stays to be submitted again
            click(verify, R.id.btn_submit);
            settle();
        });
        waitForToast("失败");
        assertFalse(verify.isFinishing());
        click(verify, R.id.btn_submit);
        // The second submit succeeds and opens the verification list, where the new row is found
        // by the staff name.
        View row = row(next(), R.id.wood_list, "钱核");
        assertTrue(texts(row).containsAll(Arrays.asList("送样核验", "取消核验")));

        long done = System.currentTimeMillis() + 3000; // the institution's answer (stand-in: 3 s)
        // waitFor keeps polling until the real clock passes the deadline.
        waitFor("institution", () -> System.currentTimeMillis() > done);
        // The list is opened again from the hub so it loads afresh, now with the institution's
        // result.
        tapIn(row(menu(hub, "报告核验"), R.id.wood_list, "钱核"), "查看鉴定结果");
        Activity detail = next();
        waitForText(detail, "白栎原木");
        assertTrue(texts(detail).contains("送样核验"));
    }

    @Test
    public void cancelAndDeleteVerification() {
        Activity hub = hub();
        Activity list = menu(hub, "报告核验");
        serverFails("verifyCancel", REFUSED, () -> { // refused: it stays valid
            tapIn(row(list, R.id.wood_list, "HY20240615002"), "核验作废");
            clickDialog("是否确定要将此核验报告作废?", R.id.dialog_confirm);
            settle();
        });
        waitForToast("失败");
        // The row still offering 核验作废 shows the refused cancel changed nothing.
        assertTrue(texts(row(list, R.id.wood_list, "HY20240615002")).contains("核验作废"));
        tapIn(row(list, R.id.wood_list, "HY20240615002"), "核验作废");
        clickDialog("是否确定要将此核验报告作废?", R.id.dialog_confirm);
        // A cancelled row offers 删除 instead of 核验作废.
        waitFor("cancelled", () -> texts(row(list, R.id.wood_list, "HY20240615002")).contains("删除"));
        serverFails("verifyDel", REFUSED, () -> { // refused: it stays listed
            tapIn(row(list, R.id.wood_list, "HY20240615002"), "删除");
            clickDialog("是否确定要删除初筛报告?", R.id.dialog_confirm);
            settle();
        });
        waitForToast("失败");
        assertTrue(texts(list).contains("HY20240615002"));
        tapIn(row(list, R.id.wood_list, "HY20240615002"), "删除");
        clickDialog("是否确定要删除初筛报告?", R.id.dialog_confirm);
        waitFor("row deleted", () -> !texts(list).contains("HY20240615002"));

        // A fresh list from the server still has the other seeded verification but not the deleted
        // one, so the deletion was stored.
        Activity again = menu(hub, "报告核验");
        waitForText(again, "HY20240605001");
        assertFalse(texts(again).contains("HY20240615002"));
    }

    @Test
    public void issueCertificateThenReadAndDownloadIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity hub = hub();
        tapIn(row(menu(hub, "报告核验"), R.id.wood_list, "HY20240605001"), "生成证书");
        Activity create = next();
        waitFor("certificate", () -> picture(create));
        click(create, R.id.btn_submit);
        // Submitting the generated certificate leads to the certificate list.
        assertEquals(DigitalCertificationsActivity.class, next().getClass());

        Activity certs = menu(hub, "数字证书");
        // The first row with a 详情 button is opened.
        tapIn(row(certs, R.id.wood_list, "详情"), "详情");
        Activity cert = next();
        waitFor("certificate", () -> picture(cert));
        // The one-second margin allows for file-time granularity, so the saved file's modification
        // time still counts as after the click.
        long since = System.currentTimeMillis() - 1000;
        click(cert, R.id.btn_submit);
        waitForToast("下载完成");
        // The download is a non-empty file named cert_ in the download folder, written after the
        // click.
        assertTrue(Arrays.stream(new File(Constants.DOWNLOAD_IMAGE_PATH).listFiles())
                .anyMatch(f -> f.getName().startsWith("cert_") && f.lastModified() >= since && f.length() > 0));
    }
}
