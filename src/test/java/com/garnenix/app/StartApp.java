/*
 * Renders the first screen once and asserts nothing. It starts its own in-process backend, since
 * it does not extend ServedApp, and launches LoginActivity at a fixed 411x891 dp xhdpi
 * configuration. It prints every visible, non-empty text of the window and of any open dialog,
 * then draws both into one bitmap saved as a PNG. Native graphics mode is what makes draw()
 * produce real pixels.
 */
package com.garnenix.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.LocalNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: launches the launcher activity as the device does, prints the texts the screen shows
 * and saves a screenshot to target/start.png, with the backend replacement up. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // This class has no per-test setup, so it creates, starts and later stops the server
        // itself; LocalNetwork is handed the port that start picked.
        BackendServer server = new BackendServer();
        LocalNetwork.install(server.start());
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        // Sized to the decor view after setup's layout pass; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog lives in its own window, so it is not part of the decor view drawn above and
        // has to be painted on top separately.
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialogView);
            // Translucent black, alpha 96 of 255, dims the activity behind the dialog.
            canvas.drawColor(Color.argb(96, 0, 0, 0));
            // Centres the dialog: a screen 822 px wide (411 dp at xhdpi) and a dialog 700 px wide
            // shift it by (822 - 700) / 2 = 61 px.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // Resolved against the working directory, and mkdirs creates target if it is missing.
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
        server.stop();
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE skips its whole subtree, and
     * buttons print too, since Button is a TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
