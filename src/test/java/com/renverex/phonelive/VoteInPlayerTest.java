package com.renverex.phonelive;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.renverex.phonelive.HomeFeedTest.nextAppStarted;
import static com.renverex.phonelive.HomeFeedTest.row;
import static com.renverex.phonelive.HomeFeedTest.withText;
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
        View root = main.getWindow().getDecorView();
        withText(root, "关注").performClick();
        waitFor(() -> texts(root).contains("关注一"));
        row(withText(root, "关注一")).performClick();
        VideoPlayActivity player = start(VideoPlayActivity.class, nextStarted(main));
        View screen = player.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("10票"));

        withText(screen, "投票").performClick();
        waitFor(() -> texts(screen).contains("31票"));
        assertEquals("701", server.last("addVotes").get("video_id"));
        assertEquals("1", server.last("addVotes").get("num"));
        assertTrue(texts(screen).contains("余4票"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        // the second answer: 1005, not enough coins for the vote
        withText(screen, "投票").performClick();
        waitForCalls("getChargePlan", 1);
        waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        assertEquals("赛豆不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutVoteInTheRecommendFeedGoesToLogin() throws Exception {
        serve("home.json");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("128票"));
        withText(root, "投票").performClick();
        assertEquals(LoginActivity.class.getName(), nextAppStarted().getComponent().getClassName());
        assertTrue(server.calls("addVotes").isEmpty());
    }
}
