/*
 * Opens the live-room settings and, for the admin, blacklist and mute rows in turn, the list
 * screen behind each row. For each list it checks the list request and removes the first entry. It
 * then opens the violation log and checks an entry. removeFirst() carries the shared steps, and
 * list() pairs each delete service with the list request that filled its screen.
 */
package com.renverex.phonelive.live;

import android.content.Intent;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveSettingActivity;
import com.renverex.phonelive.activity.LiveSettingListActivity;
import com.renverex.phonelive.activity.LiveViolationLogActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 36: the room's admin, blacklist and mute lists, each removing an entry; the violation log.
 */
public class LiveSettingsTest extends AppTestBase {

    /** Opens the list behind a row of the settings screen, waits for its first name, removes the first entry. */
    private void removeFirst(LiveSettingActivity settings, int row, String name, String service, String touid) {
        settings.findViewById(row).performClick();
        LiveSettingListActivity list = start(LiveSettingListActivity.class, nextStarted(settings));
        waitFor(() -> texts(root(list)).contains(name));
        // The list request is looked up through list(), and it must be for the logged-in anchor,
        // 1001.
        assertEquals("1001", server.last(list(service)).get("liveuid"));
        // Taps the remove button in row 0. The request must name that entry's user, and the name
        // must then leave the list.
        row(root(list), 0).findViewById(R.id.btnRemove).performClick();
        waitForCalls(service, 1);
        assertEquals(touid, server.last(service).get("touid"));
        waitFor(() -> !texts(root(list)).contains(name));
    }

    private static String list(String del) {
        // For example, "delLiveBan" maps to "getLiveBanList". Any other name, including
        // "uidDelLiveShutup", falls to the mute list.
        switch (del) {
            case "delLiveAdmin":
                return "getAdminList";
            case "delLiveBan":
                return "getLiveBanList";
            default:
                return "getLiveShutupList";
        }
    }

    @Test
    public void adminBanAndMuteListsRemoveAnEntryAndViolationsList() throws Exception {
        serve("live_settings.json");
        loggedIn("1001", "tk");
        LiveSettingActivity settings = start(LiveSettingActivity.class, new Intent());
        removeFirst(settings, R.id.rlManager, "管理员甲", "delLiveAdmin", "5001");
        removeFirst(settings, R.id.rlBlack, "拉黑丙", "delLiveBan", "5003");
        // The mute list deletes through "uidDelLiveShutup", which list() maps through its default
        // branch.
        removeFirst(settings, R.id.rlShutup, "禁言丁", "uidDelLiveShutup", "5004");

        // The violation log is started directly, not from the settings screen, and shows the
        // entry's reason and time.
        LiveViolationLogActivity log = start(LiveViolationLogActivity.class, new Intent());
        waitFor(() -> texts(root(log)).contains("直播内容违规"));
        assertTrue(texts(root(log)).contains("2024-05-01 20:00"));
    }
}
