/*
 * Tests a user's home page for user 2002: follow, unfollow, and block through the share menu, with
 * a second block attempt that the app treats as already blocked. The open helper counts earlier
 * getFullInfo calls, so it waits for this opening's own profile request. The second test uses a
 * reply with no profile to check the screen before any profile arrives. There, the block is
 * refused twice with different toasts and the screen stays open.
 */
package com.renverex.phonelive.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 25: a user's home page: follow, unfollow and block.
 */
public class UserHomeTest extends AppTestBase {

    private UserHomeActivity open() {
        // Counting earlier calls lets open be used more than once in a test, since each opening
        // adds one getFullInfo call.
        int profiles = server.calls("getFullInfo").size();
        UserHomeActivity home = start(UserHomeActivity.class, new Intent().putExtra("toUid", "2002"));
        // 关注 shows before the profile comes too
        waitForCalls("getFullInfo", profiles + 1);
        waitFor(() -> home.findViewById(R.id.tvSubscribe).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Taps 拉黑 in the menu and confirms. */
    private void block(UserHomeActivity home) {
        home.findViewById(R.id.ivShare).performClick();
        // The menu dialog may appear after the tap, so the wait checks that a dialog exists and
        // that it has btn_5 before tapping it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_5) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_5).performClick();
        waitFor(() -> true);
        // The latest dialog is the confirmation that btn_5 opened, not the menu.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void followUnfollowAndBlock() throws Exception {
        serve("userhome.json");
        loggedIn("1001", "tok");
        UserHomeActivity home = open();
        assertTrue(texts(home.findViewById(R.id.appBarLayout)).contains("小红"));

        home.findViewById(R.id.tvSubscribe).performClick();
        waitFor(() -> home.findViewById(R.id.tvSubscribed).getVisibility() == View.VISIBLE);
        // Following sends the touid of the page's user, 2002.
        assertEquals("2002", server.last("setAttention").get("touid"));
        home.findViewById(R.id.tvSubscribed).performClick();
        // Tapping the followed label unfollows, and the follow label shows again.
        waitFor(() -> home.findViewById(R.id.tvSubscribe).getVisibility() == View.VISIBLE);

        block(home);
        waitForCalls("setBlack", 1);
        // A successful block closes the home page.
        waitFor(home::isFinishing);
        assertEquals("拉黑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2002", server.last("setBlack").get("touid"));

        // a second time: already blocked, nothing is sent
        UserHomeActivity again = open();
        block(again);
        // Each block attempt checks isBlacked first, so two attempts make two calls.
        waitForCalls("isBlacked", 2);
        waitFor(() -> ShadowToast.showedToast("对方已经在你的黑名单中！"));
        // The second attempt sends nothing, so setBlack was still called just once.
        assertEquals(1, server.calls("setBlack").size());
    }

    @Test
    public void unloadedProfileAndRefusedBlock() throws Exception {
        serve("profile_empty.json");
        loggedIn("1001", "tok");
        UserHomeActivity home = start(UserHomeActivity.class, new Intent().putExtra("toUid", "2002"));
        waitForCalls("getFullInfo", 1);
        // the header collapsed, the chat tapped, then follow, all before any profile came
        ((AppBarLayout) home.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        settle();
        // With no profile, the collapsed header's title is empty.
        assertEquals("", text(home, R.id.tvTitle));
        tap(home, R.id.tvChat);
        // Chat opens no screen without a profile.
        assertNull(nextStarted(home));
        tap(home, R.id.tvSubscribe);
        waitFor(() -> home.findViewById(R.id.tvSubscribed).getVisibility() == View.VISIBLE);
        // Following still works without a profile, because the target's id, 2002, came from the
        // intent.
        assertEquals("2002", server.last("setAttention").get("touid"));

        block(home);
        // The first block attempt shows 请稍后再试 and sends no setBlack.
        waitFor(() -> ShadowToast.showedToast("请稍后再试"));
        assertTrue(server.calls("setBlack").isEmpty());
        block(home);
        // The second attempt is refused with 不能拉黑该用户, and neither the success toast nor a finish
        // follows.
        waitFor(() -> ShadowToast.showedToast("不能拉黑该用户"));
        assertFalse(ShadowToast.showedToast("拉黑成功！"));
        assertFalse(home.isFinishing());
    }
}
