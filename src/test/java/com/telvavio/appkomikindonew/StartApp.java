/*
 * Builds MainActivity under Robolectric on a 360×740 dp screen with native drawing, then saves
 * what it shows as a picture and a list of texts. start() makes sure the content server runs, lets
 * setup() take the activity through its start-up, and runs the main looper through TestSupport
 * until the first load has arrived. Only then is the window drawn. write() walks each view tree
 * depth first, so the texts come out in layout order, and the screen's texts come before those of
 * its dialogs.
 */
package com.telvavio.appkomikindonew;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The start, as README gives it (not one of the tests): starts the content stand-in server,
 * creates MainActivity as Android would, lets it load, and leaves what it shows in
 * target/start/: screen.png, and texts.txt with the texts on screen and in its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An adapter on R.id.latest marks the first load as done. If it has not come within ten
        // seconds, waitUntil throws an AssertionError and no files are written.
        TestSupport.waitUntil(() -> {
            RecyclerView latest = activity.findViewById(R.id.latest);
            return latest != null && latest.getAdapter() != null;
        });
        // The extra second gives answers that come after the list time to arrive. The always-true
        // wait then runs the main looper once, so their callbacks take effect before the screen is
        // drawn.
        Thread.sleep(1000);
        TestSupport.waitUntil(() -> true);

        File out = new File("target/start");
        out.mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
            texts.println("== " + activity.getClass().getSimpleName());
            write(screen, texts);
            // The list also holds dialogs that were shown and later dismissed, so isShowing keeps
            // only those still open.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    texts.println("== dialog");
                    write(dialog.getWindow().getDecorView(), texts);
                }
            }
        }
        System.out.println("Start: " + new File(out, "screen.png").getAbsolutePath() + " and texts.txt");
    }

    private static void write(View view, PrintWriter texts) {
        // Returning here also skips the children, so a visible view inside a hidden or gone parent
        // is not written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels are written too; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                write(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
