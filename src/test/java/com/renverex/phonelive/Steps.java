package com.renverex.phonelive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the match, work and vote tests.
 */
public final class Steps {

    private Steps() {
    }

    /** Loads the config (with the Qiniu token) from the server stand-in, as the launcher does. */
    public static void loadConfig() {
        boolean[] done = new boolean[1];
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                done[0] = true;
            }
        });
        AppTestBase.waitFor(() -> done[0]);
    }

    /** Taps a view and lets the main looper run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestBase.waitFor(() -> true);
    }

    /** Waits for the next activity the given one starts. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        AppTestBase.waitFor(() -> (next[0] = AppTestBase.nextStarted(activity)) != null);
        return next[0];
    }

    /** The user allows the camera, microphone and storage. */
    public static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the view showing the text under the given one (a button without an id). */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        AppTestBase.waitFor(() -> true);
    }

    /** Picks an item of the option sheet shown last (DialogUitl.showStringArrayDialog). */
    public static void choose(String item) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** Answers the picker the activity opened last with a file, as the album does. */
    public static void pickFile(Activity activity, File file) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppTestBase.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
