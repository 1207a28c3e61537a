/*
 * Runs MainActivity through setup, drains the main looper, then forces a fixed 1080x1920 layout so
 * every view has a size before its texts are walked and the frame is drawn. printTexts walks the
 * view tree depth-first from the decor view. The PNG path can be overridden with the system
 * property "screen".
 */
package de.zalteto.procon.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: MainActivity created and resumed, the texts visible on its first
 * screen printed and the screen written to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper during setup, so the views reflect it before
        // measuring.
        ShadowLooper.idleMainLooper();
        View root = controller.get().getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080x1920 whatever display Robolectric reports,
        // matching the bitmap size so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== visible texts ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The property is read here and again for the message with the same default, so the
        // printed path matches the file written. A missing parent directory makes FileOutputStream
        // throw.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + System.getProperty("screen", "target/screen.png") + " ==");
    }

    private static void printTexts(View view) {
        // A hidden view cuts off its whole subtree, so visible children of an invisible group are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button, counts; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after their parent, so texts print top-down in
            // tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
