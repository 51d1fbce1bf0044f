/*
 * Opens the anchor centre and checks the figures it shows from the server. It then grants the
 * storage, location, camera and audio permissions and starts the anchor room from the live button.
 * The test waits for startLive and for the tip to hide, then closes the room through the
 * back-press confirm and checks the stream named in stopLive.
 */
package com.renverex.phonelive.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAnchorActivity;
import com.renverex.phonelive.activity.LiveAnchorCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 34: the anchor centre shows its figures; "开播" opens the anchor room, which goes live through the pusher.
 */
public class LiveAnchorTest extends AppTestBase {

    @Test
    public void anchorCentreFiguresThenGoLiveAndClose() throws Exception {
        serve("live_anchor.json");
        loggedIn("1001", "tk");
        LiveAnchorCenterActivity centre = start(LiveAnchorCenterActivity.class, new Intent());
        waitFor(() -> texts(root(centre)).contains("主播小明"));
        assertTrue(texts(root(centre)).containsAll(java.util.Arrays.asList(
                "粉丝： 12", "累积赛豆： 345", "67", "89", "4", "5")));

        // The permissions are granted before the tap so the room can start directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        centre.findViewById(R.id.tvLive).performClick();
        // opened() returns the intent the centre aimed at the anchor room, and the room is started
        // with it.
        Intent intent = opened(centre, LiveAnchorActivity.class);

        LiveAnchorActivity room = start(LiveAnchorActivity.class, intent);
        waitForCalls("startLive", 1);
        View tip = room.findViewById(R.id.tvTip);
        // The tip disappearing marks that the room has finished going live.
        waitFor(() -> tip.getVisibility() == View.GONE);

        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("stopLive", 1);
        // The stopped stream name begins with the anchor's uid, 1001.
        assertEquals("1001_77", server.last("stopLive").get("stream"));
        waitFor(room::isFinishing);
    }
}
