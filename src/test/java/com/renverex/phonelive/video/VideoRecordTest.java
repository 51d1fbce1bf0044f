/*
 * Tests the short-video recorder opened from the video work form, going through the edit screen
 * back to the form. record presses the record button, advances the main looper by the given time
 * and presses it again, so each call adds one section. time parses the shown recorded time. The
 * first test sets camera, flash, beauty, filter, music and speed, records and deletes sections,
 * checks the saved recording, then lets the editor upload and return to the form with a video_url.
 * The second checks the five-second minimum before next is enabled and the sixty-second cap.
 */
package com.renverex.phonelive.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoAppFormActivity;
import com.renverex.phonelive.activity.VideoEditActivity;
import com.renverex.phonelive.activity.VideoRecordActivity;
import com.renverex.phonelive.qiniu.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.renverex.phonelive.Steps.grantMedia;
import static com.renverex.phonelive.Steps.loadConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 45: recording a short video for a video work, through the edit screen back to the form.
 */
public class VideoRecordTest extends AppTestBase {

    /** Holds the record button for the given real time. */
    private static void record(Activity activity, long ms) {
        activity.findViewById(R.id.btn_start_record).performClick();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btn_start_record).performClick();
        waitFor(() -> true);
    }

    /** The recorded video time shown, in seconds. */
    private static double time(Activity activity) {
        String text = text(activity, R.id.time);
        // The text's last character is dropped as its unit, so a shown value of 6 plus one suffix
        // character parses as 6.0.
        return Double.parseDouble(text.substring(0, text.length() - 1));
    }

    /** Opens the recorder as the video work form does, with its permissions granted. */
    static VideoRecordActivity openRecorder(Activity form) {
        // Media permissions are granted before the tap so the recorder can open.
        grantMedia();
        tap(form, R.id.ivAdd);
        Intent intent = nextStarted(form);
        // The form marks the recorder intent with appForm=true.
        assertTrue(intent.getBooleanExtra("appForm", false));
        return start(VideoRecordActivity.class, intent);
    }

    @Test
    public void recordedSectionsGoThroughEditBackToTheForm() throws Exception {
        serve("record.json");
        loggedIn("1001", "t1");
        loadConfig();
        ActivityController<VideoAppFormActivity> form = Robolectric.buildActivity(VideoAppFormActivity.class,
                new Intent().putExtra("match_id", "5")).setup();
        VideoRecordActivity recorder = openRecorder(form.get());

        tap(recorder, R.id.btn_flash);
        // The recorder starts on the front camera, where flash cannot be turned on; after the
        // camera switch it can.
        assertFalse("no flash on the front camera", ((android.widget.Checkable) recorder.findViewById(R.id.btn_flash)).isChecked());
        tap(recorder, R.id.btn_camera);
        tap(recorder, R.id.btn_flash);
        assertTrue(((android.widget.Checkable) recorder.findViewById(R.id.btn_flash)).isChecked());
        tap(recorder, R.id.btn_beauty);
        ViewGroup filters = recorder.findViewById(R.id.filter_group);
        filters.getChildAt(2).performClick();
        // A music file already present at MUSIC_PATH/music_7 lets the first item picked from
        // getMusicList be found on disk; its path later ends the saved recording.
        File music = new File(AppConfig.MUSIC_PATH, "music_7");
        music.getParentFile().mkdirs();
        Files.write(music.toPath(), new byte[]{1});
        tap(recorder, R.id.btn_music);
        waitForCalls("getMusicList", 1);
        clickItem(recorder.findViewById(R.id.refresh_recycler), 0);
        tap(recorder, R.id.btn_speed_4);

        record(recorder, 4000);
        // At the chosen speed, 4000 ms of looper time shows as 2 s; 8000 ms more adds 4 s, for 6.
        assertEquals(2, time(recorder), 0.1);
        record(recorder, 8000);
        assertEquals(6, time(recorder), 0.1);
        tap(recorder, R.id.btn_delete);
        Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> true);
        // Deleting the last section takes the 4 s away, back to 2 s, below the minimum, so next is
        // disabled; another 8000 ms brings it to 6 s and enables it.
        assertEquals(2, time(recorder), 0.1);
        assertFalse(recorder.findViewById(R.id.btn_next).isEnabled());
        record(recorder, 8000);
        assertTrue(recorder.findViewById(R.id.btn_next).isEnabled());

        tap(recorder, R.id.btn_next);
        Intent edit = waitForStarted(recorder);
        String path = edit.getStringExtra("videoPath");
        assertEquals(Config.RECORD_FILE_PATH, path);
        String saved = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        // The saved recording notes two sections and 60, and ends with the filter "warm" and the
        // music file's absolute path.
        assertTrue(saved, saved.contains("2 sections, 60") && saved.endsWith("filter warm, music " + music.getAbsolutePath() + "\n"));

        // A frame at time 0 is registered for the recorded path so the editor can read a bitmap
        // from it.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        VideoEditActivity editor = start(VideoEditActivity.class, edit);
        tap(editor, R.id.titleView_right);
        // The editor makes two upload calls before it goes back to the form.
        waitFor(() -> server.calls("upload").size() == 2);
        Intent back = waitForStarted(editor);
        assertTrue(recorder.isFinishing());
        assertEquals(VideoAppFormActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getStringExtra("video_url").startsWith(server.url() + "/files/"));

        // The result is delivered to the still-running form as a new intent; the add button then
        // hides and upload becomes enabled.
        form.newIntent(back);
        assertEquals(View.GONE, form.get().findViewById(R.id.ivAdd).getVisibility());
        assertTrue(form.get().findViewById(R.id.tvUpload).isEnabled());
    }

    @Test
    public void nextWaitsForFiveSecondsAndRecordingStopsAtSixty() {
        loggedIn("1001", "t1");
        VideoRecordActivity recorder = openRecorder(start(VideoAppFormActivity.class, new Intent().putExtra("match_id", "5")));
        View next = recorder.findViewById(R.id.btn_next);
        record(recorder, 4800);
        assertTrue(next.isShown());
        // 4800 ms is under the five-second minimum, so next is shown but disabled; 400 ms more
        // passes it.
        assertFalse(next.isEnabled());
        record(recorder, 400);
        assertTrue(next.isEnabled());

        recorder.findViewById(R.id.btn_start_record).performClick();
        // Recording is started and the looper runs 70 s, but the time stops at 60; a further 2 s
        // record leaves it at 60.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertEquals(60, time(recorder), 0);
        assertTrue(next.isShown());
        record(recorder, 2000);
        assertEquals("no recording past 60 s", 60, time(recorder), 0);
        assertTrue(next.isEnabled());
    }
}
