/*
 * Drives the organiser's match management against answers served from match_manager.json. The same
 * Me-tab row leads to the match manager for a company-verified profile and to the verification
 * chooser for another. From the manager it opens per-match statistics, including one the server
 * refuses, then switches to pending matches and opens the drafts list. The getFullInfo count given
 * to meTab covers the whole test, so a second Me tab waits for the second call.
 */
package com.renverex.phonelive.organiser;

import android.content.Intent;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.DraftActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MatchManagerActivity;
import com.renverex.phonelive.activity.MatchStatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 11: a company-verified organiser manages the published matches; others go to the verification chooser.
 */
public class MatchManagerTest extends AppTestBase {

    /** The Me tab of a fresh main screen, after its user info has loaded. */
    private MainActivity meTab(int fullInfoCalls) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_me).performClick();
        waitForCalls("getFullInfo", fullInfoCalls);
        waitFor(() -> true);
        return main;
    }

    @Test
    public void companyVerifiedOrganiserSeesMatchesStatisticsPendingAndDrafts() throws Exception {
        serve("match_manager.json");
        loggedIn("1001", "tk");
        MainActivity main = meTab(1);
        main.findViewById(R.id.llMyGame).performClick();
        Intent intent = opened(main, MatchManagerActivity.class);
        // A second main screen makes the second getFullInfo call, and this time the same row must
        // open the verification chooser, so the fixture answers the two profile calls differently.
        MainActivity other = meTab(2);
        other.findViewById(R.id.llMyGame).performClick();
        opened(other, CertificatChannelActivity.class);

        // The manager is started from the intent captured by the first Me tab, the one the
        // verified organiser produced.
        MatchManagerActivity manager = start(MatchManagerActivity.class, intent);
        waitForCalls("getMyMatch", 1);
        waitFor(() -> texts(root(manager)).contains("春季舞蹈赛"));
        assertTrue(texts(manager.findViewById(R.id.tvMatchNum)).contains("恭喜你，已发布1场赛事"));
        clickItem(root(manager), 0);
        Intent stats = nextStarted(manager);
        // The first list row opens statistics for match 7, and that id is then checked as the
        // request parameter.
        assertEquals("7", stats.getStringExtra("match_id"));
        MatchStatisticsActivity statistics = start(MatchStatisticsActivity.class, stats);
        waitFor(() -> texts(root(statistics)).contains("120.00"));
        assertEquals("7", server.last("MyMatchStatistics").get("match_id"));
        assertTrue(texts(root(statistics)).containsAll(java.util.Arrays.asList("3", "12", "340", "77")));
        // a match the server refuses: its message, no counters
        start(MatchStatisticsActivity.class, stats);
        waitForCalls("MyMatchStatistics", 2);
        settle();
        assertEquals("赛事不存在", ShadowToast.getTextOfLatestToast());

        // radio2 switches the list to pending matches, which are fetched by their own
        // MyMatchPending call.
        manager.findViewById(R.id.radio2).performClick();
        waitForCalls("MyMatchPending", 1);
        waitFor(() -> texts(root(manager)).contains("夏季歌唱赛"));

        manager.findViewById(R.id.tvDraft).performClick();
        Intent draft = opened(manager, DraftActivity.class);
        DraftActivity drafts = start(DraftActivity.class, draft);
        waitFor(() -> texts(root(drafts)).contains("秋季草稿赛"));
    }
}
