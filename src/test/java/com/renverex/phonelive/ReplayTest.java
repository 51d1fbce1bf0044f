/*
 * Opens MainHomeReplayActivity for match 31, taps a replay, and starts RePlayActivity twice with
 * the same intent, using the answers of replay.json. The first getReturnLiveInfo answer shows the
 * replay. The second answer reports it deleted with a toast, and 小雨 is not shown.
 */
package com.renverex.phonelive;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.activity.MainHomeReplayActivity;
import com.renverex.phonelive.activity.RePlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 46: a match's live replays (opened from the match detail's replay button) and playing one.
 */
public class ReplayTest extends AppTestBase {

    @Test
    public void replayListOpensTheReplayPlayer() throws Exception {
        serve("replay.json");
        MainHomeReplayActivity list = start(MainHomeReplayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainHomeReplayActivity.class).putExtra("match_id", "31"));
        View root = root(list);
        waitFor(() -> texts(root).contains("复赛直播回放"));
        assertEquals("31", server.last("getReturnLiveList").get("match_id"));
        row(find(root, "复赛直播回放")).performClick();

        // The intent the list started carries the replay whose video_id, 82, the player then
        // sends.
        Intent intent = nextStarted(list);
        RePlayActivity player = start(RePlayActivity.class, intent);
        waitFor(() -> texts(root(player)).contains("小雨"));
        assertEquals("82", server.last("getReturnLiveInfo").get("video_id"));

        // a replay the server no longer has: its message, nothing plays
        RePlayActivity gone = start(RePlayActivity.class, intent);
        waitForCalls("getReturnLiveInfo", 2);
        waitFor(() -> ShadowToast.showedToast("回放已删除"));
        // The second player shows the toast but none of the replay's texts.
        assertFalse(texts(root(gone)).contains("小雨"));
    }
}
