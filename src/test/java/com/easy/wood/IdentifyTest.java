/*
 * Tests for identifying wood from pictures. Phone camera screens get their picture through shoot,
 * which answers their ACTION_IMAGE_CAPTURE request. Microscope screens get theirs from the
 * uvc.picture system property, set before each take_photo tap. seed downloads a species picture
 * the server serves, and blank makes a plain 64x64 JPEG. ranksFirst checks that the species
 * appears before the rank label "2". The camera test screen runs with the Camera shadows
 * PictureCamera or BusyCamera through @Config. Set-up grants camera and storage permissions and
 * mounts external storage. Tear-down clears uvc.picture so that it does not carry over to later
 * tests.
 */
package com.easy.wood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.easy.base.http.HttpCallback;
import com.easy.base.util.StringUtils;
import com.easy.wood.component.adapter.MyDiscernAdapter;
import com.easy.wood.component.ui.MainActivity;
import com.easy.wood.component.ui.home.DeviceTakePhotoActivity;
import com.easy.wood.component.ui.home.DiscernDetailActivity;
import com.easy.wood.component.ui.home.PhotoAcquisitionActivity;
import com.easy.wood.component.ui.home.TakePhotoActivity;
import com.easy.wood.component.ui.home.UsbPhotoActivity;
import com.easy.wood.component.ui.home.UsbPhotoActivity1;
import com.easy.wood.component.ui.mine.MyDiscernActivity;
import com.easy.wood.component.ui.test.TakePhotoTestActivity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 7: identify wood by photo (phone camera, USB microscope), candidates and records, batch capture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentifyTest extends AppTest {

    @Before
    public void cameraAndStorage() {
        // The permissions are granted up front, so the screens never stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted because the batch test writes its pictures
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void drawMicroscopePictures() {
        System.clearProperty("uvc.picture");
    }

    @Test
    public void phoneCameraIdentifiesAndKeepsTheRecords() throws Exception {
        login("13800000001", "123456");
        Activity main = launch();
        // On the phone home, tab 2 opens the camera screen rather than switching fragments.
        LaunchTest.tab(main, 2);
        Activity camera = next();
        assertEquals(TakePhotoActivity.class, camera.getClass());
        // Each shot answers the capture request made when the screen opened or when take_photo was
        // tapped.
        shoot(camera, seed("s01"));
        ranksFirst(camera, "大果紫檀");
        click(camera, R.id.take_photo);
        shoot(camera, seed("s05"));
        ranksFirst(camera, "柚木");

        LaunchTest.tab(main, 4);
        click(main, R.id.fragment_my_discern);
        Activity records = next();
        assertEquals(MyDiscernActivity.class, records.getClass());
        waitForText(records, "大果紫檀");
        List<String> t = texts(records);
        assertTrue(t.toString(), t.contains("柚木") && t.indexOf("柚木") < t.indexOf("大果紫檀")); // newest first
        // Row 0 is the newest record, which should be 柚木, the second shot.
        tapRow(records, R.id.wood_list, 0);
        Activity candidates = next();
        assertEquals(DiscernDetailActivity.class, candidates.getClass());
        waitForText(candidates, "可能的结果");
        ranksFirst(candidates, "柚木");
        tapRow(candidates, R.id.discern_list, 0);
        waitForDialog("柚木");

        // The result string of the newest record is reused below, so the new records carry a
        // result the server already produced.
        String result = ((MyDiscernAdapter) ((RecyclerView) records.findViewById(R.id.wood_list)).getAdapter()).getData().get(0).result;
        login(registered("123456"), "123456"); // eleven records, kept as the identification screens keep them: two pages
        Map<String, String> record = new HashMap<>();
        record.put("creator", UserInfoManager.getUser().id);
        record.put("result", result);
        for (int i = 0; i < 11; i++) {
            // Each call stores one record for the new user. The callback does nothing, because
            // settle and the list check below are what confirm the records.
            MainHttpUtil.notifyServer(record, new HttpCallback<Object>() {
                @Override
                public Type getType() {
                    return null;
                }

                @Override
                public void onSuccess(int code, String msg, Object info) {
                }
            });
        }
        settle();
        RecyclerView list = start(MyDiscernActivity.class).findViewById(R.id.wood_list);
        MyDiscernAdapter shown = (MyDiscernAdapter) list.getAdapter();
        // 11 records fill a first page of 10, and scrolling to the last position must load one
        // more.
        waitFor("the first page", () -> shown.getData().size() == 10);
        list.scrollToPosition(shown.getItemCount() - 1);
        waitFor("the second page", () -> shown.getData().size() == 11);
    }

    @Test
    public void microscopeIdentifiesOnTheDevice() throws Exception {
        // the device keeps the iWood account as its user; the discern record also needs the app login it offers
        submitLogin(DeviceTest.authorise(R.id.dialog_confirm)[1], "13800000002", "123456");
        // The app login completes asynchronously after the submit, so the test waits for it before
        // launching.
        waitFor("the app login", UserInfoManager::isLogin);
        Activity home = launch();
        click(home, R.id.discern);
        Activity usb = next();
        assertEquals(UsbPhotoActivity1.class, usb.getClass());
        // A white picture must bring up the unrecognised-picture dialog. The dialog is dismissed
        // so that the next tap reaches the screen.
        System.setProperty("uvc.picture", blank());
        click(usb, R.id.take_photo);
        waitForDialog("无法识别的图片").dismiss();
        System.setProperty("uvc.picture", seed("s03"));
        idle(1500);
        click(usb, R.id.take_photo);
        ranksFirst(usb, "交趾黄檀");

        click(home, R.id.discern_record);
        waitForText(next(), "交趾黄檀");

        // the phone home on the device opens the microscope screen by its route
        Activity main = start(MainActivity.class);
        LaunchTest.tab(main, 2);
        Activity usb0 = next();
        // The phone home opens UsbPhotoActivity here, not the UsbPhotoActivity1 that the device
        // home opens.
        assertEquals(UsbPhotoActivity.class, usb0.getClass());
        System.setProperty("uvc.picture", seed("s07"));
        click(usb0, R.id.take_photo);
        ranksFirst(usb0, "黑胡桃");
    }

    @Test
    public void batchCaptureLeavesItsFiles() throws Exception {
        Activity home = launchDevice();
        DeviceTest.iwoodLogin(home);
        click(home, R.id.acquisition);
        Activity batch = next();
        assertEquals(PhotoAcquisitionActivity.class, batch.getClass());
        // R.id.three chooses batches of three, so one take_photo tap must fill the strip with 3
        // pictures.
        click(batch, R.id.three);
        click(batch, R.id.take_photo);
        RecyclerView strip = batch.findViewById(R.id.discern_list);
        waitFor("three pictures in the strip", () -> strip.getAdapter().getItemCount() == 3);
        // The folder name uses the same date helper as the app, so the path in the toast matches.
        File dir = new File(Environment.getExternalStorageDirectory(), "HandpicUVCCamera/" + today());
        waitForToast("图像已保存到" + dir + "/");
        assertEquals(3, dir.list().length);
        // Every file must start with UVC-_ and be non-empty.
        for (File f : dir.listFiles()) assertTrue(f.getName(), f.getName().startsWith("UVC-_") && f.length() > 0);

        tapRow(batch, R.id.discern_list, 0);
        // Tapping the first strip picture opens a viewer that shows its place as 1/3.
        waitForDialog("1/3").dismiss();

        click(batch, R.id.camera_button);
        Activity device = next();
        assertEquals(DeviceTakePhotoActivity.class, device.getClass());
        click(device, R.id.tv_alter_pre_name);
        Dialog rename = waitForDialog("修改默认前缀");
        // Confirming with the prefix field empty must keep the dialog open.
        rename.findViewById(R.id.confirm).performClick();
        idle(300);
        assertTrue("an empty prefix is refused: the dialog stays", rename.isShowing());
        ((TextView) rename.findViewById(R.id.et_dialog_et)).setText("wood@lab.cn"); // shaped like an e-mail address
        rename.findViewById(R.id.confirm).performClick();
        idle(300);
        assertEquals("前缀：wood@lab.cn", text(device, R.id.tv_alter_pre_name));
        click(device, R.id.take_photo);
        Bundle saved = new Bundle(); // the system ends the screen while the camera is in front, then makes it again
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(device, saved);
        destroy(device);
        // The screen is rebuilt with the same intent and the saved Bundle. The picture it saves
        // must still use the prefix set before it was destroyed.
        device = Robolectric.buildActivity(DeviceTakePhotoActivity.class, device.getIntent()).setup(saved).get();
        shoot(device, seed("s09"));
        waitForToast("图像已保存到" + dir);
        // The folder holds 4 files: 3 from the batch plus 1 from the device camera screen.
        assertEquals(4, dir.list().length);
        assertTrue(Arrays.toString(dir.list()), Arrays.stream(dir.list()).anyMatch(n -> n.startsWith("wood@lab.cn_")));
    }

    /** Nothing in the app opens the camera test screen; it is reachable only by its class (manifest entry). */
    @Test
    @Config(shadows = PictureCamera.class)
    public void cameraTestScreenSavesThePicture() throws Exception {
        // The shadow's picture is set before the screen starts, because the shadow reads this
        // static field when the picture is taken.
        PictureCamera.picture = Files.readAllBytes(new File(seed("s02")).toPath());
        TakePhotoTestActivity screen = start(TakePhotoTestActivity.class);
        File dir = new File(screen.getExternalFilesDir(null), "images");
        clickOn(screen, "拍照");
        waitFor("the picture in " + dir, () -> dir.list() != null && dir.list().length == 1);
        // The saved file must match the supplied bytes exactly.
        assertArrayEquals(PictureCamera.picture, Files.readAllBytes(dir.listFiles()[0].toPath()));
        waitForText(screen, dir.listFiles()[0].getName());
    }

    /** Another app holds the camera: the screen says so, and a tap on 拍照 does nothing. */
    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraTestScreenWithTheCameraBusy() {
        TakePhotoTestActivity screen = start(TakePhotoTestActivity.class);
        waitForToast("相机打开失败");
        // Tapping 拍照 with no open camera must not throw.
        clickOn(screen, "拍照");
    }

    /** The host camera, held by another app. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Every open fails, just as it does when another app holds the camera.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The host camera: focuses at once and takes the picture the test supplies. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * The field is shared between the test and the shadow instance, so tests that use it must
         * set it before taking a picture.
         */
        static byte[] picture;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Focus is reported as successful at once, so the screen goes straight on to taking
            // the picture.
            callback.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback gets data. The shutter and raw callbacks are never called.
            jpeg.onPictureTaken(picture, null);
        }
    }

    static void idle(long ms) {
        // The main looper's clock moves forward by ms, and tasks posted to run within that time
        // run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String today() {
        return StringUtils.getCurrentTime2();
    }

    static void tapRow(Activity screen, int list, int index) {
        ((RecyclerView) screen.findViewById(list)).getChildAt(index).performClick();
        idle();
    }

    /** Waits for the candidates: the species is in the first row, before rank 2. */
    static void ranksFirst(Activity screen, String species) {
        waitForText(screen, species);
        List<String> t = texts(screen);
        // The check also passes when no "2" is shown, which is the case when only one candidate is
        // returned.
        assertTrue(species + " ranks first: " + t, !t.contains("2") || t.indexOf(species) < t.indexOf("2"));
    }

    /** Answers the host camera's capture with the picture, as the camera app would. */
    static void shoot(Activity screen, String picture) throws Exception {
        // The screen must have made a capture request before this is called. Otherwise there is no
        // pending intent.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written to the EXTRA_OUTPUT uri, just as a camera app writes its photo
        // there.
        try (OutputStream o = screen.getContentResolver().openOutputStream(out)) {
            Files.copy(new File(picture).toPath(), o);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
    }

    /** A picture of a species the stand-in server serves, saved to a file. */
    static String seed(String species) throws Exception {
        // A temp file is used so each run gets its own copy, and the file is deleted when the JVM
        // exits.
        File f = File.createTempFile(species, ".jpg");
        f.deleteOnExit();
        // The file name of the picture is built from the species code, so each code gives a
        // different picture.
        try (InputStream in = new URL("https://rests.example/uploads/seed-wood-" + species + "-1.jpg").openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    /** A plain white picture, nothing to recognise. */
    static String blank() throws Exception {
        File f = File.createTempFile("blank", ".jpg");
        f.deleteOnExit();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(0, 0, 64, 64);
        // The picture is written as a JPEG so the screens read it the same way as a seed picture.
        ImageIO.write(img, "jpg", f);
        return f.getPath();
    }
}
