/*
 * Tests the area match work detail page: voting, liking and the answer codes behind them, and the
 * poster of a work whose data did not load. open serves the given data, logs in and starts the
 * page for match 58, video 300 and user 20. It waits until the contestant's name shows and
 * getChargePlan has been called once, since the page loads these separately. The gift-vote and
 * recharge steps are checked through dialogs looked up by the tag "PayDialogFragment".
 */
package com.renverex.phonelive.vote;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchAreaWorkDetailActivity;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.dialog.PayDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: voting for and liking an area-match contestant.
 */
public class AreaVoteTest extends AppTestBase {

    private MatchAreaWorkDetailActivity open(String data) throws Exception {
        serve(data);
        loggedIn("1001", "t1");
        MatchAreaWorkDetailActivity page = start(MatchAreaWorkDetailActivity.class, new Intent()
                .putExtra("match_id", "58").putExtra("video_id", "300").putExtra("uid", "20"));
        waitFor(() -> "张小北".contentEquals(text(page, R.id.tv_name)) && server.calls("getChargePlan").size() == 1);
        return page;
    }

    @Test
    public void freeVoteShowsNewRankAndLikeStartsCooldown() throws Exception {
        MatchAreaWorkDetailActivity page = open("area_vote.json");
        assertEquals("8", text(page, R.id.tv_match_rank));
        assertEquals("100", text(page, R.id.tv_encourage_vote));

        tap(page, R.id.tv_vote);
        // A free vote leaves "余2票", moves the rank from 8 to 5 and the support count from 100 to
        // 101; the request carries video 300 and gift_id 1.
        waitFor(() -> "余2票".equals(text(page, R.id.tv_vote)));
        assertEquals("5", text(page, R.id.tv_match_rank));
        assertEquals("101", text(page, R.id.tv_encourage_vote));
        assertEquals("300", server.last("gdsmAddVotes").get("video_id"));
        assertEquals("1", server.last("gdsmAddVotes").get("gift_id"));

        tap(page, R.id.constraintLayout_dianzan);
        waitForCalls("addLike", 1);
        // A like raises the support count again, to 102, shows a success alert and starts the
        // cooldown view.
        waitFor(() -> "102".equals(text(page, R.id.tv_encourage_vote)));
        assertEquals("点赞成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cv_countdownViewTestHasBg).getVisibility());
    }

    @Test
    public void answerCodesOpenGiftVotesRechargeAndLikeCooldown() throws Exception {
        MatchAreaWorkDetailActivity page = open("area_vote_codes.json");
        // The gift list is waited for so the gift dialog has data when the vote opens it.
        waitForCalls("getVotesPresentList", 1);
        tap(page, R.id.tv_vote);
        // With "余0票", the vote answer opens the gift-vote dialog under the tag
        // "PayDialogFragment".
        waitFor(() -> "余0票".equals(text(page, R.id.tv_vote)));
        DialogFragment gifts = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        assertNotNull("1006 opens the gift votes", gifts);
        RecyclerView list = gifts.getDialog().findViewById(R.id.recyclerView);
        // One gift row, one gift worth 10 support; giving it is the second gdsmAddVotes call, with
        // gift_id 3.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("1份礼物 = 10助力数"));
        list.getChildAt(0).findViewById(R.id.iv_give_btn).performClick();
        waitForCalls("gdsmAddVotes", 2);
        assertEquals("3", server.last("gdsmAddVotes").get("gift_id"));
        // The same tag later holds a PayDialogFragment, shown together with the "赛豆不足" toast.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") instanceof PayDialogFragment);
        assertEquals("赛豆不足", ShadowToast.getTextOfLatestToast());

        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("PayDialogFragment")).dismiss();
        tap(page, R.id.constraintLayout_dianzan);
        waitForCalls("addLike", 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点赞失败", shadowOf(failed).getTitle().toString());
        assertEquals("点赞太频繁", shadowOf(failed).getMessage().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cv_countdownViewTestHasBg).getVisibility());
        // A refused like still starts the cooldown view and empties the like text.
        assertEquals("", text(page, R.id.tv_dianzan));
    }

    @Test
    public void posterOfAWorkThatDidNotLoadSharesNothing() throws Exception {
        serve("area_vote_missing.json");
        loggedIn("1001", "t1");
        // An empty ConfigBean is set directly so the page has a config.
        AppConfig.getInstance().setConfig(new ConfigBean());
        MatchAreaWorkDetailActivity page = start(MatchAreaWorkDetailActivity.class, new Intent()
                .putExtra("match_id", "58").putExtra("video_id", "300").putExtra("uid", "20"));
        // The work's data request is answered from area_vote_missing.json; the poster tap then
        // adds no share dialog.
        waitForCalls("getAreaMatchdatabase", 1);
        settle();
        tap(page, R.id.tv_haibao);
        assertNull(page.getSupportFragmentManager().findFragmentByTag("LiveShareDialogFragment1"));
    }
}
