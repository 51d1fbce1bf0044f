package com.renverex.phonelive;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the home tab's video feeds, 推荐 (recommend) and 关注 (following).
 */
public class HomeFeedTest extends AppTestBase {

    @Test
    public void recommendFeedWithLivePopupThenFollowingAndHeadlines() throws Exception {
        serve("home.json");
        loggedIn("1001", "tk");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("街舞《少年》"));
        assertTrue(texts(root).containsAll(Arrays.asList("阿杰", "128票")));
        // after the feed, the live room recommendation pops up
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tag") != null);

        withText(root, "关注").performClick();
        waitFor(() -> texts(root).contains("关注一"));
        assertEquals("tk", server.last("ifToken").get("token"));
        assertEquals("1", server.last("getAttentUserVideo").get("p"));
        row(withText(root, "关注一")).performClick();
        Intent play = nextStarted(main);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("position", -1));

        withText(root, "赛头条").performClick();
        waitFor(() -> texts(root).containsAll(Arrays.asList("大赛开幕", "赛事君", "342")));
    }

    @Test
    public void tappingRecommendAgainRefreshesAndLoggedOutUserIsSentToLogin() throws Exception {
        serve("home.json");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tag") != null);
        int calls = server.calls("recommend").size();
        withText(root, "推荐").performClick();
        waitForCalls("recommend", calls + 1);

        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        popup.getDialog().findViewById(R.id.iv_image).performClick();
        assertEquals(LoginActivity.class.getName(), nextAppStarted().getComponent().getClassName());
        withText(root, "关注").performClick();
        assertEquals(LoginActivity.class.getName(), nextAppStarted().getComponent().getClassName());
    }

    static Intent nextAppStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list row (a RecyclerView's child) holding the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible view under root showing exactly text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
