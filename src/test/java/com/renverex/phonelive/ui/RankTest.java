package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchAreaRankActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.RankActivity;
import com.renverex.phonelive.dialog.CertificateShareDialogFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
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
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("WorkPageShareDialogFragment");
        dialog.getDialog().findViewById(R.id.btn_wx).performClick();
        settle();
    }

    @Test
    public void showsTopThreeListAndOwnBarAndSharesAWork() throws Exception {
        loggedIn("1001", "tok");
        RankActivity rank = openRank();
        waitForCalls("matchUserSortBottomArea", 1);
        settle();
        List<String> texts = texts(root(rank));
        for (String text : new String[]{"阿杰", "40票", "小美", "30票", "大伟", "20票", "舞王", "10票", "我的排名", "9", "小明"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertEquals(View.VISIBLE, rank.findViewById(R.id.llBotton).getVisibility());

        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        share(rank, rank.findViewById(R.id.llShare2));
        waitForCalls("setVideoShare", 1);
        assertEquals("72", server.last("setVideoShare").get("video_id"));

        rank.findViewById(R.id.iv_share).performClick();
        settle();
        assertTrue(rank.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CertificateShareDialogFragment && f.isAdded()));
    }

    @Test
    public void loggedOutHasNoOwnBarAndCancelledShareSendsNothing() throws Exception {
        AppConfig.getInstance().clearLoginInfo();
        RankActivity rank = openRank();
        assertNull(server.last("matchUserSortBottomArea"));
        assertEquals(View.GONE, rank.findViewById(R.id.llBotton).getVisibility());

        OnekeyShare.setNextResult(OnekeyShare.RESULT_CANCEL);
        share(rank, rank.findViewById(R.id.llShare1));
        assertNull(server.last("setVideoShare"));
    }

    @Test
    public void areaRankShowsVotesAndSharesAWork() throws Exception {
        serve("rank.json");
        loggedIn("1001", "tok");
        MatchAreaRankActivity rank = start(MatchAreaRankActivity.class, new Intent().putExtra("match_id", "581"));
        waitForCalls("getAreaMatchUserListSort", 1);
        settle();
        List<String> texts = texts(root(rank));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("西湖之歌", "40票", "断桥", "30票", "雷峰塔", "20票", "苏堤", "10票")));

        OnekeyShare.setNextResult(OnekeyShare.RESULT_COMPLETE);
        share(rank, rank.findViewById(R.id.iv_share_vote_third));
        waitForCalls("setVideoShare", 1);
        assertEquals("93", server.last("setVideoShare").get("video_id"));
    }
}
