/*
 * Robolectric tests that check a launch carrying a push "extra" opens the matching notification
 * list over the main screen. They check that each list shows what the served data holds, and that
 * tapping a comment or a like opens the player on the right video. push starts the launcher and
 * lets its timed work run. It waits for one more getBaseInfo call than before, then checks that
 * both the target list and MainActivity were started. assertShows waits for the list's own service
 * call before it reads the view texts.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;

import com.renverex.phonelive.activity.CommetListActivity;
import com.renverex.phonelive.activity.LauncherActivity;
import com.renverex.phonelive.activity.LikeListActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.NoticeGiftActivity;
import com.renverex.phonelive.activity.SystemMessageActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.utils.VideoStorge;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 39: comment, like and gift notifications, opened by a push at the launcher.
 */
public class MessagesTest extends AppTestBase {

    /** Launches the app from a push with the extra; returns the screen it opened over the main one. */
    private Intent push(String extra, Class<?> target) {
        // The count taken before the launch lets the wait below work when an earlier push in the
        // same test already made getBaseInfo calls, as the second test does with three pushes.
        int logins = server.calls("getBaseInfo").size();
        LauncherActivity launcher = start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("extra", extra));
        // Advances the main looper by 600 ms so launcher work posted within that time runs before
        // the login wait.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitForCalls("getBaseInfo", logins + 1);
        settle();
        // The target's intent is returned so the caller can start that screen itself; the main
        // screen only has to have been opened as well.
        Intent intent = opened(launcher, target);
        opened(launcher, MainActivity.class);
        return intent;
    }

    private void assertShows(android.app.Activity screen, String service, String... texts) {
        waitForCalls(service, 1);
        settle();
        List<String> shown = texts(root(screen));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void aCommentPushOpensTheComments() throws Exception {
        serve("messages.json");
        loggedIn("1001", "tok");
        // This extra is a JSON object with a type field, while the other test passes the bare type
        // name; both forms must reach their lists.
        CommetListActivity comments = start(CommetListActivity.class, push("{\"type\":\"CommentMessage\"}", CommetListActivity.class));
        assertShows(comments, "getCommentMessageList", "评论", "阿杰", "跳得真好", "昨天");
        tap(root(comments), "跳得真好");
        Intent play = opened(comments, VideoPlayActivity.class);
        // The player gets its list from VideoStorge under the "videoKey" extra plus an index; the
        // -1 default makes a missing position fail on get rather than pick a video.
        List<VideoBean> videos = VideoStorge.getInstance().get(play.getStringExtra("videoKey"));
        assertEquals("71", videos.get(play.getIntExtra("position", -1)).getId());
    }

    @Test
    public void likeGiftAndSystemPushesOpenTheirLists() throws Exception {
        serve("messages.json");
        loggedIn("1001", "tok");
        LikeListActivity likes = start(LikeListActivity.class, push("LikeMessage", LikeListActivity.class));
        assertShows(likes, "getLikeMessageList", "小美", "赞了你的作品");
        tap(root(likes), "赞了你的作品");
        Intent play = opened(likes, VideoPlayActivity.class);
        assertEquals("72", VideoStorge.getInstance().get(play.getStringExtra("videoKey")).get(0).getId());

        NoticeGiftActivity gifts = start(NoticeGiftActivity.class, push("PresentMessage", NoticeGiftActivity.class));
        assertShows(gifts, "getPresentMessageList", "大伟", "送你玫瑰x3");

        SystemMessageActivity system = start(SystemMessageActivity.class, push("SystemMessage", SystemMessageActivity.class));
        assertShows(system, "getSystemMessageList", "系统通知", "欢迎来到赛吧");
    }
}
