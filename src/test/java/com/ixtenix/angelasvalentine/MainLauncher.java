/*
 * Runs Main as a single test to capture a screenshot. MainRule starts the local server and Main,
 * and two seconds of looper time then pass. The decor view is then drawn into a bitmap and written
 * out as a PNG. Native graphics mode makes the drawing produce real pixels, and the qualifiers
 * give a 320 by 480 dp screen.
 */
package com.ixtenix.angelasvalentine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the backend replacement on loopback, then Main under Robolectric to
 * the resumed main screen, whose picture is saved to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp")
public class MainLauncher {

    @Rule
    public MainRule app = new MainRule();

    @Test
    public void start() throws Exception {
        Main main = app.start();
        MainRule.idle(2000);
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a view with zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
