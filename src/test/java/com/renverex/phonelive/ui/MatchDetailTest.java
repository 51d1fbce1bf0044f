/*
 * Exercises a match's detail page against served fixtures: header fields, rule text and the first
 * page of works, and a works search whose key carries into the player's paging. It also covers a
 * match without an organiser and its tabs, grid spacing surviving recycling, a video in a hidden
 * tab staying stopped after pause and resume, and a work from the second page opening itself. A
 * further test walks the action button through six match states and closes an unknown match. open
 * serves a fixture, logs in and waits for the first works page.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: a match's detail with its rules and works.
 */
public class MatchDetailTest extends AppTestBase {

    private MatchDetailActivity2 open(String data, String matchId) throws Exception {
        serve(data);
        loggedIn("1001", "tok");
        MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", matchId));
        waitForCalls("getMatchUserList", 1);
        settle();
        return detail;
    }

    @Test
    public void showsHeaderRulesAndWorks() throws Exception {
        MatchDetailActivity2 detail = open("match_detail.json", "7");
        List<String> texts = texts(root(detail));
        for (String text : new String[]{"街舞大赛", "秀出你的舞步", "5 赛豆", "1.23万", "赛吧", "8人关注",
                "赛事详情", "参赛作品", "每人限投一次", "NO.1", "作品1", "选手1", "29票", "我要参赛"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertEquals("7", server.last("getMatchInfo").get("match_id"));
        // The first works request asks for page 1.
        assertEquals("1", server.last("getMatchUserList").get("p"));
    }

    @Test
    public void worksSearchNeedsText() throws Exception {
        MatchDetailActivity2 detail = open("match_detail.json", "7");
        detail.findViewById(R.id.iv_search_text).performClick();
        assertEquals(detail.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        // An empty search shows the content_empty text and makes no further works request.
        assertEquals(1, server.calls("getMatchUserList").size());

        type(detail, R.id.input, "选手3");
        detail.findViewById(R.id.iv_search_text).performClick();
        waitForCalls("getMatchUserList", 2);
        assertEquals("选手3", server.last("getMatchUserList").get("key"));
        // the player's next page keeps the search
        settle();
        tap(root(detail), "压轴");
        // The player opened from the search results fetches page 2 itself, and that request must
        // keep the search key.
        start(VideoPlayActivity.class, opened(detail, VideoPlayActivity.class));
        waitForCalls("getMatchUserList", 3);
        assertEquals("2", server.last("getMatchUserList").get("p"));
        assertEquals("选手3", server.last("getMatchUserList").get("key"));
    }

    @Test
    public void aMatchWithoutOrganiserShowsItsTabsEmptyOnesToo() throws Exception {
        MatchDetailActivity2 detail = open("match_blocks.json", "9");
        assertTrue(texts(root(detail)).contains("无主办赛"));
        // 须知 is tapped first to show that an empty tab still switches; 奖项 then shows its content.
        tap(root(detail), "须知");
        tap(root(detail), "奖项");
        assertTrue(texts(root(detail)).contains("冠军奖杯"));
    }

    @Test
    public void theWorksGridKeepsItsSpacingAndAHiddenTabsVideoStaysStopped() throws Exception {
        serve("match_blocks.json");
        loggedIn("1001", "tok");
        // setup takes the activity to resumed, and the controller is kept so the test can pause
        // and resume it later.
        ActivityController<MatchDetailActivity2> controller = Robolectric.buildActivity(MatchDetailActivity2.class,
                new Intent().putExtra("match_id", "9")).setup();
        MatchDetailActivity2 detail = controller.get();
        waitForCalls("getMatchUserList", 1);
        settle();
        // From a work's title, the parent of its row is the works grid, and the parent of the
        // grid's row is the list of blocks.
        RecyclerView blocks = (RecyclerView) row((View) row(find(root(detail), "开场舞")).getParent()).getParent();
        // scrolled past the works grid and back
        blocks.scrollBy(0, 20000);
        settle();
        blocks.scrollBy(0, -20000);
        settle();
        RecyclerView grid = (RecyclerView) row(find(blocks, "开场舞")).getParent();
        assertEquals(1, grid.getItemDecorationCount());

        // Tapping the first block's constraintLayout starts its video, and playing confirms that a
        // player under the list is running.
        tap(blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraintLayout));
        assertTrue(playing(blocks));
        tap(root(detail), "奖项");
        // After switching to the 奖项 tab, a pause and resume must not restart the video of the
        // hidden tab.
        controller.pause().resume();
        settle();
        assertFalse(playing(blocks));
    }

    /** Whether a player under the view is playing. */
    private static boolean playing(View view) {
        // Searches the view tree depth-first and returns true at the first playing VideoView; any
        // other leaf view counts as not playing.
        if (view instanceof VideoView) {
            return ((VideoView<?>) view).isPlaying();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (playing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aWorkOfALaterPageOpensItself() throws Exception {
        MatchDetailActivity2 detail = open("match_detail.json", "7");
        RecyclerView grid = detail.findViewById(R.id.refreshView).findViewById(R.id.refresh_recycler);
        grid.scrollBy(0, 5000);
        // Scrolling far enough loads page 2.
        waitForCalls("getMatchUserList", 2);
        settle();
        assertEquals("2", server.last("getMatchUserList").get("p"));
        grid.scrollBy(0, 5000);
        settle();
        tap(grid, "压轴");
        VideoPlayActivity player = start(VideoPlayActivity.class, opened(detail, VideoPlayActivity.class));
        List<String> texts = texts(root(player));
        // The player must open on 压轴 from the later page, not on another work.
        assertTrue(texts.toString(), texts.contains("压轴") && !texts.contains("作品9"));
    }

    @Test
    public void buttonFollowsMatchBtnStateAndUnknownMatchCloses() throws Exception {
        serve("match_states.json");
        loggedIn("1001", "tok");
        // texts and enabled are paired by index, one entry per answer that match_states.json gives
        // to successive getMatchInfo calls; for example, the fourth answer must show 我要投票 with the
        // button enabled.
        String[] texts = {"未开赛", "我要参赛", "上传作品", "我要投票", "投票结束", "赛事结束"};
        boolean[] enabled = {false, true, true, true, false, false};
        for (int i = 0; i < texts.length; i++) {
            MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "7"));
            waitForCalls("getMatchInfo", i + 1);
            settle();
            TextView button = detail.findViewById(R.id.tv_cansai);
            assertEquals(texts[i], button.getText().toString());
            // The expected text doubles as the assertion message, so a failure names the state.
            assertEquals(texts[i], enabled[i], button.isEnabled());
            // Only the voting state is clicked, and it shows 请开始投票！.
            if (i == 3) {
                button.performClick();
                assertEquals("请开始投票！", ShadowToast.getTextOfLatestToast());
            }
        }
        // a match the server doesn't know
        MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "404"));
        // The unknown match makes one more getMatchInfo call than the loop made.
        waitForCalls("getMatchInfo", texts.length + 1);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(root(dialog)).contains("赛事不存在或已下架"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming the 赛事不存在或已下架 dialog finishes the page.
        assertTrue(detail.isFinishing());
    }
}
