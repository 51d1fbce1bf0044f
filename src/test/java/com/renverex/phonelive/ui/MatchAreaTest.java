/*
 * Covers picking a competition area for match 58 and what follows from the picked sub-match.
 * pickArea serves area.json, opens the match, picks 西湖区 in the area dialog and checks the
 * resulting sub-match, so each test only sets the login state first. From there the tests open the
 * sub-match's voting page, its rules and a work. They also pick again across cities, destroy a
 * page whose first answer has arrived without its list being requested, and require login before
 * voting.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MatchAreaDetailActivity;
import com.renverex.phonelive.activity.MatchAreaWorkDetailActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.iwgang.countdownview.CountdownView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: the competition areas of match 58.
 */
public class MatchAreaTest extends AppTestBase {

    /** Match 58's area tab, an area picked in the dialog. */
    private MatchDetailActivity2 pickArea() throws Exception {
        serve("area.json");
        MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "58"));
        waitForCalls("getMatchInfo", 1);
        settle();
        assertTrue(texts(root(detail)).contains("赛区选择"));
        tap(root(detail), "请选择赛区");
        waitForCalls("getArea", 1);
        settle();
        // The dialog fragment is looked up by its tag, spelled as the code registers it, and its
        // Dialog's views are read directly.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MatchAraeDialogFragment");
        List<String> areas = texts(root(dialog.getDialog()));
        assertTrue(areas.toString(), areas.containsAll(java.util.Arrays.asList("杭州市", "全部", "西湖区")));
        tap(root(dialog.getDialog()), "西湖区");
        waitForCalls("getSubMatch", 1);
        settle();
        // Picking 西湖区 sends area code 330106, and the header then shows city and area joined by a
        // dash.
        assertEquals("330106", server.last("getSubMatch").get("code"));
        List<String> texts = texts(root(detail));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("杭州市-西湖区", "西湖赛区", "去投票")));
        return detail;
    }

    @Test
    public void picksAnAreaAndBrowsesASubMatch() throws Exception {
        loggedIn("1001", "tok");
        MatchDetailActivity2 detail = pickArea();
        tap(root(detail), "去投票");
        Intent intent = opened(detail, MatchAreaDetailActivity.class);
        // The voting page gets the sub-match's id, 581, not the parent match's 58.
        assertEquals("581", intent.getStringExtra("match_id"));

        MatchAreaDetailActivity area = start(MatchAreaDetailActivity.class, intent);
        waitForCalls("getAreaMatchUserList", 1);
        settle();
        List<String> texts = texts(root(area));
        for (String text : new String[]{"12", "345", "678", "西湖之歌", "编号：A01", "40"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        long remain = ((CountdownView) area.findViewById(R.id.cv_countdownViewTestHasBg)).getRemainTime();
        // The accepted range runs from 90,000,000 ms (25 h) to 90,061,000 ms (25 h 1 min 1 s), so
        // time spent between loading and checking does not fail it.
        assertTrue("countdown " + remain, remain > 90000000L && remain <= 90061000L);

        area.findViewById(R.id.tv_rule).performClick();
        waitForCalls("getNotice", 1);
        settle();
        // The rules come from a getNotice call and show in a plain Dialog, so ShadowDialog's
        // latest dialog is read.
        Dialog rules = ShadowDialog.getLatestDialog();
        List<String> ruleTexts = texts(root(rules));
        assertTrue(ruleTexts.toString(), ruleTexts.contains("活动规则") && ruleTexts.toString().contains("每天可投一票"));
        rules.dismiss();

        tap(root(area), "西湖之歌");
        Intent work = opened(area, MatchAreaWorkDetailActivity.class);
        assertEquals("91", work.getStringExtra("video_id"));
        // A work opens with its video id, 91, and keeps the sub-match id.
        assertEquals("581", work.getStringExtra("match_id"));
    }

    /** The area dialog opened again from the area shown. */
    private static View reopen(MatchDetailActivity2 detail, String area) {
        // Tapping the shown area text reopens the area dialog, and the fragment is looked up again
        // each time.
        tap(root(detail), area);
        settle();
        return root(((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MatchAraeDialogFragment")).getDialog());
    }

    @Test
    public void picksAgainInAnotherCityAndACityWithoutAreas() throws Exception {
        loggedIn("1001", "tok");
        MatchDetailActivity2 detail = pickArea();
        tap(reopen(detail, "杭州市-西湖区"), "滨江区");
        waitForCalls("getSubMatch", 2);
        // 宁波市 has fewer areas than the row picked last
        View dialog = reopen(detail, "杭州市-滨江区");
        // Both taps go to the same dialog: the city switches the area list, then the area is
        // picked.
        tap(dialog, "宁波市");
        tap(dialog, "海曙区");
        waitForCalls("getSubMatch", 3);
        assertTrue(texts(root(detail)).contains("宁波市-海曙区"));
        assertEquals("330203", server.last("getSubMatch").get("code"));
        // a city without areas is picked as itself
        tap(reopen(detail, "宁波市-海曙区"), "舟山市");
        waitForCalls("getSubMatch", 4);
        assertTrue(texts(root(detail)).toString(), texts(root(detail)).contains("舟山市"));
        // The code sent is then the city's own code, 3309.
        assertEquals("3309", server.last("getSubMatch").get("code"));
    }

    @Test
    public void anAreaClosedBeforeItsInfoIsTakenStaysClosed() throws Exception {
        serve("area.json");
        loggedIn("1001", "tok");
        // The activity is only created, never started or resumed, so destroy follows creation
        // directly.
        ActivityController<MatchAreaDetailActivity> area = Robolectric.buildActivity(MatchAreaDetailActivity.class,
                new Intent().putExtra("match_id", "581")).create();
        // the answer is in, the screen closed before taking it
        for (int i = 0; i < 3000 && (server.calls("getAreaMatchinfo").isEmpty()
                || OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0); i++) {
            Thread.sleep(10);
        }
        area.destroy();
        settle();
        // After the page is destroyed, handling that answer must not go on to request the user
        // list.
        assertTrue(server.calls("getAreaMatchUserList").isEmpty());
    }

    @Test
    public void aSubMatchAsksLoginFirst() throws Exception {
        // Login is cleared before the area is picked, so only the tap on 去投票 meets the login
        // check.
        AppConfig.getInstance().clearLoginInfo();
        MatchDetailActivity2 detail = pickArea();
        tap(root(detail), "去投票");
        opened(detail, LoginActivity.class);
    }
}
