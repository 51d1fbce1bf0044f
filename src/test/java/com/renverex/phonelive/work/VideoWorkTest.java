/*
 * Robolectric test of a signed-up player entering a video work. The match page's button turns to
 * 上传作品, and tapping it starts the form. The form's upload button stays disabled until lunchReturn
 * hands back a video and a cover and the started intent is delivered with newIntent. A submit
 * without a name is refused; with a name, the save and entry requests are checked.
 */
package com.renverex.phonelive.work;

import android.content.Intent;
import android.widget.TextView;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.VideoAppFormActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: a signed-up player uploads a video work from the match page.
 */
public class VideoWorkTest extends AppTestBase {

    @Test
    public void videoWorkIsSavedThenEntered() throws Exception {
        serve("video_work.json");
        loggedIn("1001", "t1");
        MatchDetailActivity2 match = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "5"));
        TextView button = match.findViewById(R.id.tv_cansai);
        waitFor(() -> "上传作品".contentEquals(button.getText()));
        tap(match, R.id.tv_cansai);
        Intent intent = waitForStarted(match);
        // Built through a controller so that newIntent can deliver the returned intent to this
        // same form.
        ActivityController<VideoAppFormActivity> controller = Robolectric.buildActivity(VideoAppFormActivity.class, intent).setup();
        VideoAppFormActivity form = controller.get();
        assertTrue("no upload before a video", !form.findViewById(R.id.tvUpload).isEnabled());

        // the edit screen hands back the uploaded video and its cover
        VideoAppFormActivity.lunchReturn(form, server.url() + "/files/c.jpg", server.url() + "/files/v.mp4");
        // The intent lunchReturn started is delivered to the existing form, not used to start a
        // new one.
        controller.newIntent(nextStarted(form));
        tap(form, R.id.tvUpload);
        // With a video present, the missing name is the next thing refused, by toast.
        assertEquals("作品名称不能为空哦~", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etDescribe, "我的舞蹈");
        tap(form, R.id.tvUpload);
        waitForCalls("userEntryMatch", 1);
        waitFor(form::isFinishing);
        assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
        assertEquals(server.url() + "/files/v.mp4", server.last("saveUploadVideoInfo").get("href"));
        // video_id 77 is the id the save returned, and match_id 5 comes from the match page's
        // intent.
        assertEquals("77", server.last("userEntryMatch").get("video_id"));
        assertEquals("5", server.last("userEntryMatch").get("match_id"));
    }
}
