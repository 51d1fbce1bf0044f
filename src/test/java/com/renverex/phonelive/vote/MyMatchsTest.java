/*
 * Tests the my-matches screen: the daily free-vote tasks, and the tabs of joined and supported
 * works. open serves my_matchs.json, logs in and starts the screen with fromActivity=true. list
 * finds the pager page whose texts include a given text and returns that page's recycler, throwing
 * an AssertionError when no page shows it. The joined list is paged to its end, and its last entry
 * must open the player on the right video.
 */
package com.renverex.phonelive.vote;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyMatchsActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.utils.VideoStorge;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 17 and 8: my matches (MyMatchsActivity from the Me tab): daily free-vote tasks, joined and
 * supported works.
 */
public class MyMatchsTest extends AppTestBase {

    private MyMatchsActivity open() throws Exception {
        serve("my_matchs.json");
        loggedIn("1001", "t1");
        return start(MyMatchsActivity.class, new Intent().putExtra("fromActivity", true));
    }

    /** The list of the tab page showing the given text. */
    private static RecyclerView list(MyMatchsActivity activity, String text) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Pages are found by what they show, so the order of the pager's children does not matter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (texts(page).contains(text)) {
                return page.findViewById(R.id.refresh_recycler);
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    @Test
    public void dailyLoginTaskIsClaimed() throws Exception {
        MyMatchsActivity activity = open();
        waitFor(() -> "每日登录".equals(text(activity, R.id.tvLogin)) && "3票".equals(text(activity, R.id.tvFeeVote)));
        // 每日登录 is the layout's own text: the tasks come in a request of their own
        waitForCalls("TaskInMyVotes", 1);
        // The vote total is shown as "1.2万票"; the login claim button is visible, the view claim
        // button hidden, and the share task is already claimed.
        assertEquals("1.2万票", text(activity, R.id.tvMyVotes));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLoginGet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvViewGet).getVisibility());
        assertEquals("已领取", text(activity, R.id.tvShareFinish));

        tap(activity, R.id.tvLoginGet);
        // Claiming the login task raises the free votes from 3 to 4, hides the button and sends
        // exactly one LoginDailyReward.
        waitFor(() -> "4票".equals(text(activity, R.id.tvFeeVote)));
        assertEquals(View.GONE, activity.findViewById(R.id.tvLoginGet).getVisibility());
        assertEquals("已领取", text(activity, R.id.tvLogigFinish));
        assertEquals(1, server.calls("LoginDailyReward").size());
    }

    @Test
    public void joinedAndSupportedWorksOpenInThePlayer() throws Exception {
        MyMatchsActivity activity = open();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Both the joined list (myMatch) and the supported list (mySupport) are requested.
        waitFor(() -> server.calls("myMatch").size() == 1 && server.calls("mySupport").size() == 1);
        waitFor(() -> texts(activity.findViewById(R.id.viewPager)).contains("舞蹈赛"));
        assertTrue(texts(list(activity, "舞蹈赛")).contains("张小北"));

        RecyclerView joined = list(activity, "赛事1");
        assertTrue(texts(joined).contains("第1名"));
        // scrolling to the end loads page 2; its entry opens in the player
        joined.scrollBy(0, 10000);
        waitForCalls("myMatch", 2);
        assertEquals("2", server.last("myMatch").get("p"));
        // After page 2 the joined adapter holds 8 items.
        waitFor(() -> joined.getAdapter().getItemCount() == 8);
        joined.scrollBy(0, 10000);
        waitFor(() -> texts(joined).contains("赛事8"));
        // After the second scroll, the last laid-out row is the final entry, whose video is 508.
        View last = joined.getChildAt(joined.getChildCount() - 1);
        last.performClick();
        Intent play = waitForStarted(activity);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        List<VideoBean> videos = VideoStorge.getInstance().get(play.getStringExtra("videoKey"));
        assertEquals("508", videos.get(play.getIntExtra("position", -1)).getId());
    }
}
