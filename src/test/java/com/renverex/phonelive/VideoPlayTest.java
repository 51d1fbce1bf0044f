package com.renverex.phonelive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 46: watching videos in the player, opened from a list (here the home tab's 关注 list).
 */
public class VideoPlayTest extends AppTestBase {

    @Test
    public void aVideoOfALaterPageOpensAtItselfAndSwipingPagesOn() throws Exception {
        serve("home.json");
        loggedIn("1001", "tk");
        MainActivity main = start(MainActivity.class, new Intent());
        View root = root(main);
        tap(root, "关注");
        waitFor(() -> texts(root).contains("关注一"));
        RecyclerView list = (RecyclerView) row(find(root, "关注一")).getParent();
        // Scrolling to the end of the list loads page 2, bringing the list to 3 items.
        list.scrollBy(0, 3000);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        waitFor(() -> find(root, "关注三") != null);
        row(find(root, "关注三")).performClick();

        // at the last video the player loads the next page; its answer is taken before the first
        // layout, as one taken between two layouts leaves the page above attached off screen, and
        // PagerSnapHelper flings from that page
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, nextStarted(main)).create();
        // Pages 1 and 2 come from the list; the player's own call asks for page "3".
        waitForCalls("getAttentUserVideo", 3);
        assertEquals("3", server.last("getAttentUserVideo").get("p"));
        // The rest of the lifecycle runs only after page 3's answer.
        VideoPlayActivity player = controller.start().postCreate(null).resume().visible().get();
        View screen = root(player);
        waitFor(() -> texts(screen).contains("30票"));
        assertTrue(texts(screen).containsAll(Arrays.asList("关注三", "朵朵")));
        RecyclerView pages = player.findViewById(R.id.recyclerView);
        // Page 3 adds one video to the player's list, making 4.
        waitFor(() -> pages.getAdapter().getItemCount() == 4);
        // Fling forward and give the snap two seconds to settle.
        pages.fling(0, 4000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once 关注四 is the page shown, its cover is set INVISIBLE.
        waitFor(() -> find(screen, "关注四") != null
                && row(find(screen, "关注四")).findViewById(R.id.cover).getVisibility() == View.INVISIBLE);
    }
}
