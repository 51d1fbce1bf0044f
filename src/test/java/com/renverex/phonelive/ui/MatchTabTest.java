/*
 * Checks the match tab's list of matches in progress, served from match_tab.json. The first test
 * reads the shown fields and follows a match, an author avatar and a video into their screens. The
 * second checks that search and contacts lead to login until a user is logged in, and that a
 * VideoOnRefresh event reloads the list. openMatchTab does not log in, so each test sets the login
 * state itself.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ContactActivity;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.SearchAllActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.event.VideoOnRefresh;
import com.renverex.phonelive.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: the match tab lists the matches in progress.
 */
public class MatchTabTest extends AppTestBase {

    private MainActivity openMatchTab() throws Exception {
        serve("match_tab.json");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_match).performClick();
        waitForCalls("getRecommendMatch", 1);
        settle();
        return main;
    }

    @Test
    public void listsMatchesInProgressAndOpensOne() throws Exception {
        loggedIn("1001", "tok");
        MainActivity main = openMatchTab();
        List<String> texts = texts(root(main));
        for (String text : new String[]{"街舞大赛", "主办方：赛吧", "进行中", "1.23万", "阿杰", "30票", "花絮"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The first load asks for page 1.
        assertEquals("1", server.last("getRecommendMatch").get("p"));
        // a behind-the-scenes video shows its flag instead of the author
        assertEquals(View.GONE, main.findViewById(R.id.rlBottonMsg2).getVisibility());

        main.findViewById(R.id.llDetail).performClick();
        assertEquals("7", opened(main, MatchDetailActivity2.class).getStringExtra("match_id"));

        main.findViewById(R.id.ivAvatar).performClick();
        assertEquals("2001", opened(main, UserHomeActivity.class).getStringExtra("toUid"));

        // The player gets a key into VideoStorge's list plus a position, and the video at that
        // position must be 72.
        main.findViewById(R.id.ivCover2).performClick();
        Intent play = opened(main, VideoPlayActivity.class);
        List<?> videos = VideoStorge.getInstance().get(play.getStringExtra("videoKey"));
        int position = play.getIntExtra("position", -1);
        assertEquals("72", ((com.renverex.phonelive.bean.VideoBean) videos.get(position)).getId());
    }

    @Test
    public void searchAndContactsNeedLoginAndRefreshReloads() throws Exception {
        AppConfig.getInstance().clearLoginInfo();
        MainActivity main = openMatchTab();
        main.findViewById(R.id.rlSearch).performClick();
        // While logged out, both search and contacts open the login screen instead.
        opened(main, LoginActivity.class);
        main.findViewById(R.id.ivContact).performClick();
        opened(main, LoginActivity.class);

        // Logging in without restarting the screen makes the same taps open search and contacts,
        // so login is checked at each tap.
        loggedIn("1001", "tok");
        main.findViewById(R.id.rlSearch).performClick();
        opened(main, SearchAllActivity.class);
        main.findViewById(R.id.ivContact).performClick();
        opened(main, ContactActivity.class);

        // Posting VideoOnRefresh on the default EventBus must trigger a second getRecommendMatch
        // request.
        EventBus.getDefault().post(new VideoOnRefresh());
        waitForCalls("getRecommendMatch", 2);
    }
}
