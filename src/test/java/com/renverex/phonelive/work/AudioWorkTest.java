/*
 * Robolectric test of the audio work screen. It uploads a cover, then checks that submit is
 * refused with no audio and while recording. Pausing and resuming the screen must drop an
 * unfinished recording so that its 3-minute stop never fires. The test then records twice: the
 * first save fails on the network, the first audio is deleted, and the second audio's save is
 * refused and then accepted. The record helper taps with real sleeps between taps, idles 12
 * seconds, and writes the given bytes into the screen's recording file. Timer- threads are counted
 * before and after to check that recording timers end.
 */
package com.renverex.phonelive.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchAudioWorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.renverex.phonelive.Steps.grantMedia;
import static com.renverex.phonelive.Steps.loadConfig;
import static com.renverex.phonelive.Steps.pickFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 15: recording an audio work with a cover and entering it (MatchAudioWorkActivity, work_type 3).
 */
public class AudioWorkTest extends AppTestBase {

    @Test
    public void recordedAudioAndCoverAreUploadedSavedAndEntered() throws Exception {
        serve("work.json");
        loggedIn("1001", "t1");
        loadConfig();
        grantMedia();
        // Built through a controller so the screen can be paused and resumed mid-recording.
        ActivityController<MatchAudioWorkActivity> controller = Robolectric.buildActivity(
                MatchAudioWorkActivity.class, new Intent().putExtra("match_id", "6")).setup();
        MatchAudioWorkActivity screen = controller.get();
        View content = screen.findViewById(android.R.id.content);
        type(screen, R.id.match_edit_title, "我的歌");
        tap(screen, R.id.iv_work);
        choose("从相册选择");
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 3});
        pickFile(screen, cover);
        // Waits until the server has the cover upload and the progress dialog has closed.
        waitFor(() -> server.calls("upload").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        tap(content, "提交作品");
        assertEquals("请上传音频", ShadowToast.getTextOfLatestToast());

        // Baseline count of Timer- threads before any recording starts.
        long timers = timerThreads();
        TextView audio = screen.findViewById(R.id.tvAudio);
        tap(screen, R.id.tvAudio);
        assertEquals("录音中", audio.getText().toString());
        tap(content, "提交作品");
        assertEquals("正在录制音频中...", ShadowToast.getTextOfLatestToast());
        // A submit during recording uploads nothing: the only upload is still the cover.
        assertEquals(1, server.calls("upload").size());
        // leaving the screen discards the recording, and its 3-minute stop with it
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        // After the pause and 3 minutes of looper time, the label is back to 录音.
        assertEquals("录音", audio.getText().toString());

        record(screen, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the save failing on the network: the spinner goes
        tap(content, "提交作品");
        waitForCalls("saveUploadVideoInfo", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // that audio deleted and another recorded: the new one is uploaded
        tap(screen, R.id.ivDelete);
        // The delete tap opens an alert, and its positive button confirms the deletion.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // These 12 bytes match the 12-byte length checked on the stored href file below, so the
        // saved audio is this recording, not the first one of 8 bytes.
        record(screen, new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        tap(content, "提交作品");
        waitForCalls("saveUploadVideoInfo", 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second save reaches the server but is refused for a sensitive title, and the spinner
        // is gone. The next submit is accepted.
        assertEquals("标题含敏感词", ShadowToast.getTextOfLatestToast());
        tap(content, "提交作品");
        waitForCalls("userEntryMatch", 1);
        waitFor(screen::isFinishing);
        assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.calls("upload").size());
        String prefix = server.url() + "/files/";
        assertTrue(server.last("saveUploadVideoInfo").get("thumb").startsWith(prefix));
        String href = server.last("saveUploadVideoInfo").get("href");
        // The file key is the href after the server's /files/ prefix, resolved inside the upload
        // directory.
        assertEquals(12, new File(server.uploadDir(), href.substring(prefix.length())).length());
        assertEquals("我的歌", server.last("userEntryMatch").get("title"));
        // each recording's timer thread ended with it
        waitFor(() -> timerThreads() <= timers);
    }

    /** Records 12 s of audio, as the file bytes. */
    private static void record(MatchAudioWorkActivity screen, byte[] bytes) throws Exception {
        TextView audio = screen.findViewById(R.id.tvAudio);
        Thread.sleep(1100); // the tap guard reads the wall clock
        // This tap starts recording and changes the label to 录音中.
        tap(screen, R.id.tvAudio);
        assertEquals("录音中", audio.getText().toString());
        tap(screen, R.id.tvAudio);
        // An immediate second tap is refused with 操作频繁, while one after the 1100 ms sleep is
        // accepted.
        assertEquals("操作频繁", ShadowToast.getTextOfLatestToast());
        // 12 seconds of looper time pass before the stop tap. After stopping, the label offers 播放.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        Thread.sleep(1100);
        tap(screen, R.id.tvAudio);
        assertEquals("播放", audio.getText().toString());
        // Robolectric's MediaRecorder writes no file: put the recording where the screen recorded it
        File recording = ReflectionHelpers.getField(screen, "mRecordVoiceFile");
        Files.write(recording.toPath(), bytes);
    }

    private static long timerThreads() {
        // java.util.Timer names its thread with a Timer- prefix by default, so this counts live
        // timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
