/*
 * Starts a local server from the seed file, runs this class's single test through JUnitCore and
 * exits with a status taken from the result. The test launches StartActivity, idles the main
 * looper until it starts another activity or five seconds pass, records the screen, then launches
 * the started activity with that intent, for up to ten screens. Recording prints each shown text,
 * or the hint of an empty EditText, and saves a PNG of the window.
 */
package com.draradex.android.elvms.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draradex.android.elvms.driver.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import elvms.server.StubServer;

/**
 * The start: runs the server stand-in with its seed data on 127.0.0.1, points the app at it and
 * launches StartActivity under Robolectric, following each activity it starts and printing its
 * visible texts, with a PNG of each screen under target/screens/. Run by `mvn exec:java`, not by
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // Port 0 is passed to StubServer.start, and the address it reports is published as a
        // system property before the test runs.
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        System.setProperty("elvms.server", server.url());
        // The test runs in this same JVM, so the property set above is visible to it.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAIL " + failure.getTrace());
        }
        server.stop();
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> screen = StartActivity.class;
        for (int step = 1; screen != null && step <= 10; step++) {
            // setup takes the activity through create, start and resume, so its views exist before
            // the loop runs.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Intent next = null;
            long deadline = System.currentTimeMillis() + 5000;
            // Polls every 50 ms, running pending main-looper tasks each time, so work the activity
            // posts can start the next screen.
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The screen is recorded even when nothing followed within the deadline.
            show(step, activity);
            // The started intent is reused as is, so its extras reach the next activity.
            intent = next;
            // Ends the walk when nothing was started or the intent names no component class.
            screen = next == null || next.getComponent() == null ? null
                    : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Draws the decor view at its laid-out size into a new bitmap, which relies on the class's
        // native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example target/screens/1-StartActivity.png for the first screen.
        File png = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png);
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("   " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
