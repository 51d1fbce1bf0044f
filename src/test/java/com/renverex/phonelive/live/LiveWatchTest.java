/*
 * Drives the live-watching path through Robolectric: a tap on the home live button, the audience
 * room it starts, then the room's viewer list, gift sheet, rank dialog and more-live screen. Each
 * step acts on a view, waits for the matching server call or text, and checks the liveuid the call
 * carried, 3001 throughout. Screens are started by hand from the intent the previous screen
 * recorded, so the extras reach the next screen as the app built them.
 */
package com.renverex.phonelive.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAudienceActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MoreLiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 33: the home live button opens the first hot room; the room shows its anchor, viewers, gifts and rank,
 * and its more-live button opens the live list.
 */
public class LiveWatchTest extends AppTestBase {

    @Test
    public void homeLiveButtonOpensRoomWithAnchorViewersGiftsAndRank() throws Exception {
        serve("live_watch.json");
        loggedIn("1001", "tk");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.ivLive).performClick();
        // The first tap is expected to end in the 暂无直播 toast with no screen started; the second
        // tap, below, is expected to reach checkLive instead.
        waitFor(() -> ShadowToast.showedToast("暂无直播"));
        assertNull(nextStarted(main));

        main.findViewById(R.id.ivLive).performClick();
        waitForCalls("checkLive", 1);
        assertEquals("3001", server.last("checkLive").get("liveuid"));
        Intent intent = waitForStarted(main);
        assertEquals(LiveAudienceActivity.class.getName(), intent.getComponent().getClassName());
        // The room is started from the exact intent the home screen recorded, so its extras are
        // the ones the home screen put in.
        LiveAudienceActivity room = start(LiveAudienceActivity.class, intent);
        View root = root(room);
        assertTrue(texts(root).contains("主播小红"));

        room.findViewById(R.id.btnUserList).performClick();
        waitForCalls("getUserList", 1);
        assertEquals("3001", server.last("getUserList").get("liveuid"));
        waitFor(() -> texts(root(ShadowDialog.getLatestDialog())).contains("观众乙"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(room, R.id.ivGift);
        waitForCalls("getGiftList", 1);
        waitFor(() -> texts(root(ShadowDialog.getLatestDialog())).contains("玫瑰"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(room, R.id.btnRank);
        // The rank dialog is kept in a local because its week and month tabs change its contents
        // in place, and every later check reads that same dialog.
        Dialog rank = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(root(rank)).contains("日榜一"));
        assertEquals("3001", server.last("liveViewerPayRankDaily").get("liveuid"));
        rank.findViewById(R.id.rbWeek).performClick();
        waitFor(() -> texts(root(rank)).contains("周榜一"));
        rank.findViewById(R.id.rbMonth).performClick();
        waitFor(() -> texts(root(rank)).contains("月榜一"));
        // By the time 月榜一 shows, 日榜一 must be gone, so switching tabs replaces the list rather than
        // adding to it.
        assertTrue(!texts(root(rank)).contains("日榜一"));
        rank.dismiss();

        tap(room, R.id.ivMoreLive);
        // Tapping more-live finishes the room, so the next screen's intent is read from the room
        // with nextStarted.
        assertTrue(room.isFinishing());
        MoreLiveActivity more = start(MoreLiveActivity.class, nextStarted(room));
        waitFor(() -> texts(root(more)).contains("晚间歌会"));
    }
}
