/*
 * Drives the home tab of MainActivity through two scenarios, with the server answers set from
 * home.json. A logged-in user sees the recommend feed, the popup fragment tagged "tag", the
 * following list and the 赛头条 tab. A logged-out user sees repeated recommend requests and is sent
 * to LoginActivity. Each step waits on visible texts, a fragment tag or a count of server calls
 * before asserting, so the asserts follow the order in which the app makes its requests.
 */
package com.renverex.phonelive;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the home tab's video feeds, 推荐 (recommend) and 关注 (following).
 */
public class HomeFeedTest extends AppTestBase {

    @Test
    public void recommendFeedWithLivePopupThenFollowingAndHeadlines() throws Exception {
        serve("home.json");
        // The stored login gives uid 1001 and token tk, and the following list's token check later
        // sends that token.
        loggedIn("1001", "tk");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = root(main);
        waitFor(() -> texts(root).contains("街舞《少年》"));
        assertTrue(texts(root).containsAll(Arrays.asList("阿杰", "128票")));
        // after the feed, the live room recommendation pops up
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tag") != null);

        tap(root, "关注");
        waitFor(() -> texts(root).contains("关注一"));
        // the token check goes out beside the list's first page
        waitForCalls("ifToken", 1);
        assertEquals("tk", server.last("ifToken").get("token"));
        // The following list asks for its first page with p set to "1".
        assertEquals("1", server.last("getAttentUserVideo").get("p"));
        row(find(root, "关注一")).performClick();
        // Tapping the first row of the following list opens the player at position 0.
        Intent play = opened(main, VideoPlayActivity.class);
        assertEquals(0, play.getIntExtra("position", -1));

        tap(root, "赛头条");
        waitFor(() -> texts(root).containsAll(Arrays.asList("大赛开幕", "赛事君", "342")));
    }

    @Test
    public void tappingRecommendAgainRefreshesAndLoggedOutUserIsSentToLogin() throws Exception {
        serve("home.json");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = root(main);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tag") != null);
        // the feed and its next page; the refresh is then refused, and its spinner still goes
        waitForCalls("recommend", 2);
        tap(root, "推荐");
        waitForCalls("recommend", 3);
        SwipeRefreshLayout spinner = main.findViewById(R.id.refreshLayout);
        // Advances the main looper by one second so any posted or delayed work of the refreshed
        // request has run before the spinner is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(spinner.isRefreshing());

        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        // Without a login, tapping the popup's image and then the 关注 tab each send the user to
        // LoginActivity.
        popup.getDialog().findViewById(R.id.iv_image).performClick();
        appOpened(LoginActivity.class);
        tap(root, "关注");
        appOpened(LoginActivity.class);
    }

}
