/*
 * Tests the organiser's match form, LaunchGameActivity, opened from a draft in DraftActivity. The
 * openDraft helper taps the first draft and checks that its match id is 31. It then waits for that
 * opening's three getVideoNanoInfo calls and for the third trailer slot to show. Saving sends the
 * draft to uploadMatchDraft, and paging through to the submit sends it to uploadMatchInfo. The
 * other tests check the input rules and a new trailer that the server will not register, and in
 * those cases no draft upload is sent.
 */
package com.renverex.phonelive.organiser;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.DraftActivity;
import com.renverex.phonelive.activity.LaunchGameActivity;
import com.renverex.phonelive.event.VideoUploadEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.renverex.phonelive.Steps.grantMedia;
import static com.renverex.phonelive.Steps.uploadConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 10: an organiser opens a draft in LaunchGameActivity, saves it and submits it; the form's input rules.
 */
public class LaunchGameTest extends AppTestBase {

    /** The draft tapped in the draft box, opened with its three trailers loaded. */
    private LaunchGameActivity openDraft() {
        // The draft box lists the drafts, and the wait ensures the list holds 秋季草稿赛 before the
        // first row is tapped.
        DraftActivity drafts = start(DraftActivity.class, new Intent());
        waitFor(() -> texts(root(drafts)).contains("秋季草稿赛"));
        clickItem(root(drafts), 0);
        Intent intent = nextStarted(drafts);
        assertEquals("31", intent.getStringExtra("match_id"));
        // the trailers of this opening, after those of an earlier one
        int trailers = server.calls("getVideoNanoInfo").size();
        LaunchGameActivity form = start(LaunchGameActivity.class, intent);
        // Three getVideoNanoInfo calls, one per trailer, are expected on top of those counted
        // before.
        waitForCalls("getVideoNanoInfo", trailers + 3);
        waitFor(() -> form.findViewById(R.id.rlVideo3).getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void draftOpensFilledThenSavesAndSubmits() throws Exception {
        serve("match_manager.json");
        loggedIn("1001", "tk");
        LaunchGameActivity form = openDraft();
        // The form loads the draft for the id it was given, 31.
        assertEquals("31", server.last("getMatchDraft").get("match_id"));
        assertEquals("秋季草稿赛", ((EditText) form.findViewById(R.id.etGameName)).getText().toString());
        assertEquals("说明", ((EditText) form.findViewById(R.id.etMatchDec)).getText().toString());

        form.findViewById(R.id.btnSave).performClick();
        waitForCalls("uploadMatchDraft", 1);
        waitFor(form::isFinishing);
        JSONObject saved = JSON.parseObject(server.last("uploadMatchDraft").get("data"));
        // The saved data lists the three trailers joined with a vertical bar, and match_draft_id
        // keeps the draft's id.
        assertEquals("101|102|103", saved.getString("match_behind_video"));
        assertEquals("31", saved.getString("match_draft_id"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        LaunchGameActivity again = openDraft();
        again.findViewById(R.id.btnNextPage1).performClick();
        // Each next button shows the following page, so submit is reachable only after both.
        assertEquals(View.VISIBLE, again.findViewById(R.id.page2).getVisibility());
        again.findViewById(R.id.btnNextPage2).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.page3).getVisibility());
        again.findViewById(R.id.btnSubmit).performClick();
        waitForCalls("uploadMatchInfo", 1);
        waitFor(again::isFinishing);
        JSONObject sent = JSON.parseObject(server.last("uploadMatchInfo").get("data"));
        assertEquals("秋季草稿赛", sent.getString("match_name"));
        // The submitted data carries the draft's name, its category as 1 and its rule text.
        assertEquals("1", sent.getString("match_category"));
        assertEquals("要求", sent.getString("match_rule"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputRulesRefuseEmptyNameHighFeePastStartAndMissingTrailer() throws Exception {
        serve("match_manager.json");
        loggedIn("1001", "tk");
        LaunchGameActivity form = openDraft();
        EditText name = form.findViewById(R.id.etGameName);
        // A single space counts as an empty name, and the error is set on the name field.
        name.setText(" ");
        form.findViewById(R.id.btnNextPage1).performClick();
        assertEquals("请输入赛事名称", name.getError().toString());

        name.setText("秋季赛");
        type(form, R.id.etFee, "10001");
        form.findViewById(R.id.btnNextPage1).performClick();
        // A fee above 10000 is refused with a toast.
        assertEquals("报名费不能大于10000", ShadowToast.getTextOfLatestToast());

        // 10000 itself passes the fee check, so the next refusal comes from the start time.
        type(form, R.id.etFee, "10000");
        form.findViewById(R.id.rlBeginTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The begin-time picker is confirmed as it opened, which the form then refuses as a time
        // in the past.
        tap(root(picker), form.getString(android.R.string.ok));
        form.findViewById(R.id.btnNextPage1).performClick();
        assertEquals("开始时间不能是过去时间", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the form on page 1.
        assertEquals(View.VISIBLE, form.findViewById(R.id.page1).getVisibility());

        // Removing the second trailer leaves two, and saving is refused because three are
        // required.
        form.findViewById(R.id.ivClose2).performClick();
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("需要上传三个花絮视频", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("uploadMatchDraft").isEmpty());
    }

    @Test
    public void aNewTrailerTheServerDoesNotRegisterEndsTheSave() throws Exception {
        serve("match_manager.json");
        loggedIn("1001", "tk");
        // The upload config points at the test server, and media access is granted, so a new
        // trailer can be added.
        uploadConfig(server.url());
        grantMedia();
        LaunchGameActivity form = openDraft();
        tap(form, R.id.ivClose2);
        tap(form, R.id.iv2);
        File video = File.createTempFile("trailer", ".mp4");
        // The file is given content before its path is posted in a VideoUploadEvent, which the
        // form takes as the new trailer for slot 2.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        EventBus.getDefault().post(new VideoUploadEvent(video.getPath(), null));
        waitFor(() -> form.findViewById(R.id.rlVideo2).getVisibility() == View.VISIBLE);
        // registering it fails on the network, then the server refuses it: the spinner goes each time
        tap(form, R.id.btnSave);
        waitForCalls("saveUploadVideoInfo", 1);
        // The loading dialog is closed after each failed attempt; the first ends in 发布失败，请重试 and
        // the second in 视频审核未通过.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布失败，请重试", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.btnSave);
        waitForCalls("saveUploadVideoInfo", 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("视频审核未通过", ShadowToast.getTextOfLatestToast());
        // Neither attempt went on to upload the draft.
        assertTrue(server.calls("uploadMatchDraft").isEmpty());
    }

}
