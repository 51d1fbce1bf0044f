/*
 * Checks logging out from two places. In Settings, cancelling the confirm dialog keeps the
 * session, and confirming clears it and opens sign-in. The delete-account row does the same with
 * no server call. From the Me tab's drawer, confirming also logs out, and coming back to
 * MainActivity restores the bottom tabs and the first page. LoginUtil.isLogin() is the shared
 * state read after each step.
 */
package com.renverex.phonelive.account;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.SettingActivity;
import com.renverex.phonelive.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 32: logging out from Settings (and 注销账号) and from the Me tab's drawer.
 */
public class LogoutTest extends AppTestBase {

    @Test
    public void settingsLogOutAfterConfirming() throws Exception {
        serve("me.json");
        loggedIn("1001", "tok");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.rlLogout).performClick();
        // Cancelling leaves the session untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(LoginUtil.isLogin());

        setting.findViewById(R.id.rlLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(LoginUtil.isLogin());
        appOpened(LoginActivity.class);

        // 注销账号 only logs out too
        loggedIn("1001", "tok");
        setting.findViewById(R.id.rlDeleteNum).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(LoginUtil.isLogin());
        appOpened(LoginActivity.class);
        // The whole test sends no request, so both logout and delete-account only act locally.
        assertTrue(server.calls().isEmpty());
    }

    @Test
    public void meDrawerLogsOutAndHomeShowsAgain() throws Exception {
        serve("me.json");
        loggedIn("1001", "tok");
        // Built through a controller so the test can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_me).performClick();
        // The Me tab loads the full profile, so the test waits for that call before opening the
        // drawer.
        waitForCalls("getFullInfo", 1);
        main.findViewById(R.id.iv_menu).performClick();
        // Opening the drawer hides the bottom tab bar.
        waitFor(() -> main.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
        main.findViewById(R.id.tv_me_retreat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(LoginUtil.isLogin());
        appOpened(LoginActivity.class);

        // back from the sign-in screen without signing in: the home tab and the tabs show again
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom).getVisibility());
        // The pager goes back to page 0, the home tab.
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
