/*
 * Tests the launcher's paths to the main screen, with LauncherActivity started against the answers
 * of launch.json or launch_stuck.json. A first run shows a dialog and sends no request until it is
 * agreed. A saved login is checked with ifToken before getBaseInfo and the main screen, and a
 * pushed message in the extra may open a second screen. A rejected token, or a config answer
 * without config, changes what follows. Starts are followed by advancing the main looper 600 ms,
 * so delayed launcher work runs before any check.
 */
package com.renverex.phonelive;

import android.app.Dialog;
import android.content.Intent;

import com.renverex.phonelive.activity.CommetListActivity;
import com.renverex.phonelive.activity.LauncherActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: launching the app.
 */
public class LaunchTest extends AppTestBase {

    /**
     * Starts the launcher as the home-screen icon would, then advances the main looper by 600 ms
     * so work posted with a delay up to then has run.
     */
    private LauncherActivity launch() {
        LauncherActivity activity = start(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void firstRunAsksAgreementThenOpensMain() throws Exception {
        serve("launch.json");
        LauncherActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        settle();
        // After settle the call list must still be empty, because no request may go out while the
        // agreement dialog is open.
        assertTrue("nothing loads before agreeing", server.calls().isEmpty());

        dialog.findViewById(R.id.tv_agree).performClick();
        waitForCalls("getConfig", 1);
        // waitForStarted returns the intent the launcher started, and it must name MainActivity.
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertTrue(SpUtil.getInstance().getBooleanValue("isAgree"));
    }

    @Test
    public void savedLoginChecksTokenThenOpensMainAndThePushedScreen() throws Exception {
        serve("launch.json");
        loggedIn("1001", "tk1");
        // The extra holds a JSON push payload whose type, CommentMessage, leads to the comment
        // list screen.
        LauncherActivity activity = start(LauncherActivity.class, new Intent().putExtra("extra", "{\"type\":\"CommentMessage\"}"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitForCalls("getBaseInfo", 1);
        waitFor(() -> activity.isFinishing());
        // ifToken must carry both the stored token and the stored uid.
        assertEquals("tk1", server.last("ifToken").get("token"));
        assertEquals("1001", server.last("ifToken").get("uid"));
        // the pushed screen opens after the main screen (nextStarted gives the latest first)
        opened(activity, CommetListActivity.class);
        opened(activity, MainActivity.class);
    }

    @Test
    public void pushOfAnotherKindOpensOnlyMain() throws Exception {
        serve("launch.json");
        loggedIn("1001", "tk1");
        LauncherActivity activity = start(LauncherActivity.class, new Intent().putExtra("extra", "{\"type\":\"VideoMessage\"}"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitForCalls("getBaseInfo", 1);
        waitFor(() -> activity.isFinishing());
        opened(activity, MainActivity.class);
        // With a VideoMessage push, no screen is started beyond MainActivity.
        assertNull(nextStarted(activity));
    }

    @Test
    public void rejectedTokenOpensMainWithoutLoginAndNullConfigStaysOnLauncher() throws Exception {
        serve("launch_stuck.json");
        loggedIn("1001", "old");
        LauncherActivity first = launch();
        waitForCalls("ifToken", 1);
        waitFor(first::isFinishing);
        opened(first, MainActivity.class);
        // After a rejected token, getBaseInfo is never asked, the user counts as logged out, and
        // the token in SpUtil is gone.
        assertTrue(server.calls("getBaseInfo").isEmpty());
        assertFalse(LoginUtil.isLogin());
        assertNull(SpUtil.getInstance().getStringValue("token"));

        // the second answer of getConfig has no config: the login is not even checked
        loggedIn("1001", "old");
        LauncherActivity second = launch();
        waitForCalls("getConfig", 2);
        settle();
        assertNull(nextStarted(second));
        // ifToken still counts one call, from the first launch, so the second launch stopped
        // before checking the login and stays open.
        assertEquals(1, server.calls("ifToken").size());
        assertFalse(second.isFinishing());
    }
}
