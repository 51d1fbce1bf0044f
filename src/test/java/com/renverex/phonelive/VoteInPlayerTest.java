/*
 * Drives voting through the real screens against a fake server that returns canned answers. A
 * logged-in user opens a followed video from the home feed and votes once, and the count, the
 * remaining votes and a toast update. A second vote is then refused and the recharge dialog opens.
 * A logged-out vote from the recommend feed goes to sign-in instead. Both tests use the
 * AppTestBase helpers, and the assertions read the server's recorded calls.
 */
package com.renverex.phonelive;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 18: voting for a video while watching it.
 */
public class VoteInPlayerTest extends AppTestBase {

    @Test
    public void voteShowsTheNewCountAndTooFewCoinsOpensRecharge() throws Exception {
        serve("home.json");
        loggedIn("1001", "tk");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = root(main);
        tap(root, "关注");
        waitFor(() -> texts(root).contains("关注一"));
        row(find(root, "关注一")).performClick();
        // nextStarted(main) returns the intent that the row click launched, so the player runs
        // with exactly the extras the feed built.
        VideoPlayActivity player = start(VideoPlayActivity.class, nextStarted(main));
        View screen = root(player);
        waitFor(() -> texts(screen).contains("10票"));

        tap(screen, "投票");
        // One vote turns 10 into 31, not 11, so the shown count comes from the addVotes answer
        // rather than from adding one locally.
        waitFor(() -> texts(screen).contains("31票"));
        assertEquals("701", server.last("addVotes").get("video_id"));
        assertEquals("1", server.last("addVotes").get("num"));
        assertTrue(texts(screen).contains("余4票"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        // the second answer: 1005, not enough coins for the vote
        tap(screen, "投票");
        // The player requests the charge plans before it shows the pay dialog, so the test waits
        // for that call first.
        waitForCalls("getChargePlan", 1);
        waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        assertEquals("赛豆不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutVoteInTheRecommendFeedGoesToLogin() throws Exception {
        serve("home.json");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = root(main);
        waitFor(() -> texts(root).contains("128票"));
        tap(root, "投票");
        appOpened(LoginActivity.class);
        // No addVotes call is recorded, which shows the login check happens before any request is
        // sent.
        assertTrue(server.calls("addVotes").isEmpty());
    }
}
