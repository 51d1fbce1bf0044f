/*
 * Tests the search screen opened from the match tab's search bar. openSearch opens MainActivity,
 * switches to the match tab, taps the search bar and starts SearchAllActivity, checking that its
 * first mixSearch used the key "赛吧". enter types into the search box and sends an Enter key-down;
 * page takes a pager child by index. openSearch sets the search field that every helper reads, so
 * it must run first. The first test checks the empty-input toast, the per-tab services and the
 * taps that open a match, a user and a video. The second pages the video grid and opens a video
 * from its second page.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.SearchAllActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.utils.VideoStorge;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 42: searching matches, videos and users from the match tab's search bar.
 */
public class SearchTest extends AppTestBase {

    /**
     * Set only by openSearch; every helper reads it, so each test calls openSearch before anything
     * else.
     */
    private SearchAllActivity search;

    private void enter(String text) {
        EditText input = search.findViewById(R.id.etSearch);
        input.setText(text);
        // Only an ACTION_DOWN Enter is sent; the screen must search on that alone.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The page of the tab at index. */
    private View page(int index) {
        // The child at index is taken as that tab's page, so the pager's children must be in tab
        // order.
        return ((ViewGroup) search.findViewById(R.id.viewPager)).getChildAt(index);
    }

    private String openedVideo() {
        Intent play = opened(search, VideoPlayActivity.class);
        List<VideoBean> videos = VideoStorge.getInstance().get(play.getStringExtra("videoKey"));
        // The player gets its list from VideoStorge by key and index; -1 makes a missing position
        // fail.
        return videos.get(play.getIntExtra("position", -1)).getId();
    }

    private void openSearch() throws Exception {
        serve("search.json");
        loggedIn("1001", "tok");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_match).performClick();
        main.findViewById(R.id.rlSearch).performClick();
        search = start(SearchAllActivity.class, opened(main, SearchAllActivity.class));
        waitForCalls("mixSearch", 1);
        assertEquals("赛吧", server.last("mixSearch").get("key"));
    }

    @Test
    public void findsMatchesVideosAndUsers() throws Exception {
        openSearch();
        enter("");
        // Empty input only toasts; the count below shows no second mixSearch was sent.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls("mixSearch").size());
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Opening tab 1 makes matchSearch load with the key already searched, "赛吧".
        waitFor(() -> "赛吧".equals(server.last("matchSearch") == null ? null : server.last("matchSearch").get("key")));

        enter("街舞");
        for (String service : new String[]{"mixSearch", "matchSearch", "videoSearch", "searchUser"}) {
            // After a new search, every tab's service must resend with the new key "街舞".
            waitFor(() -> "街舞".equals(server.last(service) == null ? null : server.last(service).get("key")));
        }
        // and every answer taken
        waitForCalls("searchUser", 1);
        List<String> texts = texts(root(search));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("综合", "街舞大赛", "阿杰", "霹雳舞", "视频1", "歌王")));
        // "搜索中..." is the loading text, which must be gone once every answer is shown.
        assertFalse("still loading", texts.contains("搜索中..."));

        tap(page(0), "街舞大赛");
        assertEquals("7", opened(search, MatchDetailActivity2.class).getStringExtra("match_id"));
        tap(page(0), "阿杰");
        assertEquals("2001", opened(search, UserHomeActivity.class).getStringExtra("toUid"));
        tap(page(0), "霹雳舞");
        assertEquals("71", openedVideo());
    }

    @Test
    public void aVideoOfALaterPageOpensItself() throws Exception {
        openSearch();
        enter("街舞");
        waitForCalls("videoSearch", 1);
        settle();
        RecyclerView grid = page(2).findViewById(R.id.refresh_recycler);
        // A 5000 px scroll reaches the grid's end and asks for the second videoSearch page; the
        // second scroll brings that page's rows into view so "压轴" can be tapped.
        grid.scrollBy(0, 5000);
        waitForCalls("videoSearch", 2);
        settle();
        grid.scrollBy(0, 5000);
        settle();
        tap(grid, "压轴");
        assertEquals("80", openedVideo());
    }
}
