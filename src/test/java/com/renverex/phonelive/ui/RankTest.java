/*
 * Tests the match ranking screen reached from a match detail, and the area ranking screen.
 * openRank serves rank.json, opens detail for match 7, presses 排行榜 and starts the ranking,
 * checking that matchUserSort was asked for that match. share presses a share button, finds the
 * share dialog by its tag and presses its WeChat button. The OnekeyShare result set just before
 * decides whether a setVideoShare call follows. loadMore fires a scroll change on the list's view
 * tree so the next page is requested, and checks that page "p" is 2.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchAreaRankActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.RankActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.dialog.CertificateShareDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: rankings, and sharing a ranked work.
 */
public class RankTest extends AppTestBase {

    /** The ranking as the match detail's 排行榜 opens it. */
    private RankActivity openRank() throws Exception {
        serve("rank.json");
        MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "7"));
        waitForCalls("getMatchInfo", 1);
        settle();
        detail.findViewById(R.id.tv_paihang).performClick();
        RankActivity rank = start(RankActivity.class, opened(detail, RankActivity.class));
        waitForCalls("matchUserSort", 1);
        settle();
        assertEquals("7", server.last("matchUserSort").get("match_id"));
        return rank;
    }

    private void share(FragmentActivity host, View shareButton) {
        shareButton.performClick();
        settle();
        // The dialog is looked up by the tag "WorkPageShareDialogFragment", so both the ranking
        // and the area ranking must show it under that tag.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("WorkPageShareDialogFragment");
        dialog.getDialog().findViewById(R.id.btn_wx).performClick();
        settle();
    }

    /** The list's next page, as scrolling to its end asks for it. */
    private void loadMore(View list, String service, int calls) {
        // dispatchOnScrollChanged is not public API, so reflection calls it; every scroll listener
        // on the observer reacts as if the list had moved.
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitForCalls(service, calls);
        settle();
        assertEquals("2", server.last(service).get("p"));
    }

    @Test
    public void showsTopThreeListAndOwnBarAndSharesAWork() throws Exception {
        loggedIn("1001", "tok");
        // Logged in here, so the own-rank request matchUserSortBottomArea is made; the logged-out
        // test checks that it is not.
        RankActivity rank = openRank();
        waitForCalls("matchUserSortBottomArea", 1);
        settle();
        List<String> texts = texts(root(rank));
        // Top four with 40, 30, 20 and 10 votes, then the own bar "我的排名" with rank 9 for 小明.
        for (String text : new String[]{"阿杰", "40票", "小美", "30票", "大伟", "20票", "舞王", "10票", "我的排名", "9", "小明"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertEquals(View.VISIBLE, rank.findViewById(R.id.llBotton).getVisibility());

        // Must be set before the share button is pressed, because the stubbed share reports this
        // result when the WeChat button is pressed.
        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        share(rank, rank.findViewById(R.id.llShare2));
        waitForCalls("setVideoShare", 1);
        // llShare2 shares the second of the top three, whose video is 72.
        assertEquals("72", server.last("setVideoShare").get("video_id"));

        // the card shown and closed at once, before its bottom bar has slid in (the clock moves
        // only as the test says)
        ShadowChoreographer.setPaused(true);
        rank.findViewById(R.id.iv_share).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Found among all fragments by type, not by tag, and only if still added, so a removed
        // instance is never picked.
        CertificateShareDialogFragment card = (CertificateShareDialogFragment) rank.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CertificateShareDialogFragment && f.isAdded()).findFirst().get();
        List<String> cardTexts = texts(root(card.getDialog()));
        assertTrue(cardTexts.toString(), cardTexts.containsAll(Arrays.asList("小明", "第9名", "在“街舞大赛”赛事中以3票荣获【第9名】")));
        card.getDialog().findViewById(R.id.iv_close).performClick();
        // One second of looper time lets the dismissal finish before the card is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(card.isAdded());
    }

    @Test
    public void laterPagesKeepTheTopThreeAndAPullRenewsThem() throws Exception {
        // Logged out, so only the ranking requests are made.
        AppConfig.getInstance().clearLoginInfo();
        RankActivity rank = openRank();
        View list = rank.findViewById(R.id.refreshView);
        // the header swiped up, the whole list in view
        ((AppBarLayout) rank.findViewById(R.id.appBarLayout)).setExpanded(false, false);
        settle();
        // the second page goes into the list; the header and its shares keep the top three
        loadMore(list, "matchUserSort", 2);
        // After page 2 arrives, the header's first place is still 阿杰.
        assertEquals("阿杰", text(rank, R.id.tvTvNickname1));
        assertTrue(texts(list).containsAll(Arrays.asList("舞王", "街王")));
        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        share(rank, rank.findViewById(R.id.llShare1));
        waitForCalls("setVideoShare", 1);
        // llShare1 still shares the first place's video 71 after the list grew.
        assertEquals("71", server.last("setVideoShare").get("video_id"));

        // a work of the second page opens itself
        tap(list, "街王");
        VideoPlayActivity player = start(VideoPlayActivity.class, opened(rank, VideoPlayActivity.class));
        assertTrue(texts(root(player)).contains("街王"));

        // a pull renews the header, and lists only the rest
        SwipeRefreshLayout swipe = list.findViewById(R.id.refresh_swipe);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is fetched by
        // reflection and called directly instead of simulating a drag.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Third matchUserSort call: first load, page 2, then this refresh.
        waitForCalls("matchUserSort", 3);
        settle();
        // The refresh asks for page 1 again, which now puts 小美 first in the header.
        assertEquals("1", server.last("matchUserSort").get("p"));
        assertEquals("小美", text(rank, R.id.tvTvNickname1));
        List<String> rows = texts(list);
        // 小美 is shown only in the header and 街王 came from the dropped page 2, so the list must
        // hold neither but still hold 舞王.
        assertTrue(rows.toString(), rows.contains("舞王") && !rows.contains("小美") && !rows.contains("街王"));
    }

    @Test
    public void loggedOutHasNoOwnBarAndCancelledShareSendsNothing() throws Exception {
        AppConfig.getInstance().clearLoginInfo();
        RankActivity rank = openRank();
        // last gives null when the service was never called: logged out, no own-rank request is
        // made.
        assertNull(server.last("matchUserSortBottomArea"));
        assertEquals(View.GONE, rank.findViewById(R.id.llBotton).getVisibility());

        // A cancelled share must send no setVideoShare.
        OnekeyShare.setNextResult(OnekeyShare.RESULT_CANCEL);
        share(rank, rank.findViewById(R.id.llShare1));
        assertNull(server.last("setVideoShare"));
    }

    @Test
    public void areaRankShowsVotesAndSharesAWork() throws Exception {
        serve("rank.json");
        loggedIn("1001", "tok");
        // Area match 581, opened directly rather than from a detail screen.
        MatchAreaRankActivity rank = start(MatchAreaRankActivity.class, new Intent().putExtra("match_id", "581"));
        waitForCalls("getAreaMatchUserListSort", 1);
        settle();
        List<String> texts = texts(root(rank));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("西湖之歌", "40票", "断桥", "30票", "雷峰塔", "20票", "苏堤", "10票")));

        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        // The third card's share sends video 93.
        share(rank, rank.findViewById(R.id.iv_share_vote_third));
        waitForCalls("setVideoShare", 1);
        assertEquals("93", server.last("setVideoShare").get("video_id"));

        // a later page goes into the list; the cards and their shares keep the top three
        View list = rank.findViewById(R.id.refreshView);
        loadMore(list, "getAreaMatchUserListSort", 2);
        assertEquals("西湖之歌", text(rank, R.id.tv_name_first));
        assertTrue(texts(list).containsAll(Arrays.asList("苏堤", "白堤")));
        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        share(rank, rank.findViewById(R.id.iv_share_vote_first));
        // Second setVideoShare of the test; the first card still shares video 91 after page 2 was
        // added.
        waitForCalls("setVideoShare", 2);
        assertEquals("91", server.last("setVideoShare").get("video_id"));
    }
}
