/*
 * Robolectric test of the image work screen. A submit with no image is refused. A picked four-byte
 * file is uploaded, and the save is tried three times: it fails on the network, is refused for the
 * title, then is accepted and followed by the entry. The server's stored bytes must equal the
 * picked file, and the same URL is sent as both thumb and href.
 */
package com.renverex.phonelive.work;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchImageWorkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.renverex.phonelive.Steps.grantMedia;
import static com.renverex.phonelive.Steps.loadConfig;
import static com.renverex.phonelive.Steps.pickFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 14: uploading an image work (MatchImageWorkActivity, opened by the match page for work_type 2).
 */
public class ImageWorkTest extends AppTestBase {

    @Test
    public void pickedImageIsUploadedSavedAndEntered() throws Exception {
        serve("work.json");
        loggedIn("1001", "t1");
        loadConfig();
        grantMedia();
        MatchImageWorkActivity screen = start(MatchImageWorkActivity.class, new Intent().putExtra("match_id", "6"));
        View content = screen.findViewById(android.R.id.content);
        type(screen, R.id.match_edit_title, "夏日");
        // The title is typed first, so the refusal comes from the missing image.
        tap(content, "提交作品");
        assertEquals("请上传图片作品", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.iv_work);
        choose("从相册选择");
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        pickFile(screen, photo);
        // Waits until the server has the upload and the progress dialog has closed.
        waitFor(() -> server.calls("upload").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // the save failing on the network, then refused by the server: the spinner goes each time
        tap(content, "提交作品");
        waitForCalls("saveUploadVideoInfo", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(content, "提交作品");
        waitForCalls("saveUploadVideoInfo", 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("标题含敏感词", ShadowToast.getTextOfLatestToast());
        tap(content, "提交作品");
        waitForCalls("userEntryMatch", 1);
        waitFor(screen::isFinishing);
        assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
        String url = server.last("saveUploadVideoInfo").get("thumb");
        // The key is the URL with the server's /files/ prefix removed, looked up in the upload
        // directory.
        String key = url.substring((server.url() + "/files/").length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(server.uploadDir(), key).toPath()));
        assertEquals(url, server.last("saveUploadVideoInfo").get("href"));
        // video_id 78 is the id the save returned, and match_id 6 comes from the intent extra.
        assertEquals("78", server.last("userEntryMatch").get("video_id"));
        assertEquals("6", server.last("userEntryMatch").get("match_id"));
    }
}
