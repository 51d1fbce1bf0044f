/*
 * Runs the app end to end under Robolectric, with native graphics, against a local ApiServer
 * loaded from a data file. It first launches the launcher screen and taps the agreement dialog if
 * one is showing. It then opens each activity the current one starts, for up to three more
 * screens. Every screen's texts are printed and a screenshot is saved, and the run ends by listing
 * the requests the server received.
 */
package com.renverex.phonelive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renverex.phonelive.activity.LauncherActivity;
import com.renverex.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The program's start, run by the README's start command (not one of the tests): the server
 * stand-in with stubs/demo-data.json, then the app as a first-time user meets it on a phone. It
 * launches LauncherActivity with the launcher's intent, agrees to the terms, follows each screen
 * the app opens, prints its texts and saves a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startWithFile(new File("stubs/demo-data.json"));
        // Both hosts are set before any activity is built, so the app's requests go to the local
        // server.
        System.setProperty("api.host", server.url());
        System.setProperty("upload.host", server.url());
        System.out.println("server stand-in at " + server.url());

        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // Advances the main looper clock by 600 ms and runs the tasks due by then, so delayed work
        // such as a dialog can appear.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        show(activity, "1-launcher");

        // Any showing dialog at this point is treated as the agreement, and its tv_agree view is
        // clicked; if none is showing, the flow simply continues.
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            System.out.println("tap 同意 (agree)");
            agreement.findViewById(R.id.tv_agree).performClick();
        }
        // Steps 2 to 4 give at most three more screens; the loop stops early when no activity is
        // started within 10 s.
        for (int step = 2; step <= 4; step++) {
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            // The class is loaded from the intent's component name; an intent without a component
            // builds a plain Activity. A screenshot name looks like "2-MainActivity".
            activity = Robolectric.buildActivity(next.getComponent() == null ? Activity.class
                    : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Three seconds of wall-clock looper runs let the new screen's server answers arrive
            // and be shown.
            settle(3000);
            show(activity, step + "-" + activity.getClass().getSimpleName());
        }
        System.out.println("requests the app made: " + server.calls().size());
        for (ApiServer.Call call : server.calls()) {
            System.out.println("  " + call.service + " " + call.params);
        }
        server.stop();
    }

    /**
     * Each pass runs the due main-looper tasks and then takes the next started intent from the
     * shadow's queue, which also removes it. The 20 ms sleep lets background request threads
     * progress, and null is returned after 10 s.
     */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Works like waitForNext, but with no stop condition other than the time.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView());
        }
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero size, and then no screenshot is taken.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            if (dialog != null && dialog.isShowing()) {
                // The dialog's decor view is drawn at the bitmap's origin, on top of the activity.
                dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: target/screens/" + name + ".png");
        }
    }

    /**
     * Lists only visible, non-empty TextView texts, in view-tree order.
     */
    private static void print(View view) {
        for (String text : AppTestBase.texts(view)) {
            System.out.println("   " + text);
        }
    }
}
