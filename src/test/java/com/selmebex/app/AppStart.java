/*
 * Starts the splash screen the way a first launch meets it, on a 360x640dp xhdpi screen with
 * native drawing. It then draws the window, and any dialog still showing on top of it, into one
 * bitmap saved as target/screen.png. The texts found in the window and the dialog are printed
 * ahead of the screenshot path.
 */
package com.selmebex.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selmebex.app.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (mvn -q -Pstart): the host's part. Launches the launcher as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition always holds, so this call adds no wait of its own.
        TestSupport.waitFor(() -> true);
        View decor = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        StringBuilder shown = new StringBuilder(TestSupport.texts(decor));
        Dialog dialog = TestSupport.latestDialog();
        if (dialog != null && dialog.isShowing()) {
            View content = dialog.getWindow().getDecorView();
            // Centers the dialog over the screen: at xhdpi the 360dp window is 720 px wide, so a
            // 600 px dialog is shifted (720 - 600) / 2 = 60 px right before it is drawn.
            canvas.translate((decor.getWidth() - content.getWidth()) / 2f, (decor.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
            shown.append(TestSupport.texts(content));
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(shown + "screenshot: target/screen.png");
    }
}
