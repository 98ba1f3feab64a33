package com.easy.wood;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

/**
 * The README's start command: launches the manifest's LAUNCHER activity against the stand-in server, prints the
 * screen it reaches and its visible texts, and writes a picture of it to target/start/screen.png.
 * -Dstart.device=true starts as the identification device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.device")) ShadowBuild.setModel("K61V1");
        Activity screen = launch();
        // The condition is always true, so each call only does its waiting; twenty of them let
        // queued work run.
        for (int i = 0; i < 20; i++) {
            waitFor("the screen to settle", () -> true);
        }
        View root = screen.getWindow().getDecorView();
        // Before layout the view measures 0, and createBitmap refuses a zero width or height, so
        // each side is at least 1.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start/screen.png");
        // Creates the folder on the first run, so the file can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(screen));
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
