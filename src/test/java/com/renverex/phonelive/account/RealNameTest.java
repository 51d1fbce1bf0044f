/*
 * Follows personal real-name verification from the chooser. After the auth-info lookup, the form
 * opens behind a notice dialog. It rejects a one-character name and a missing front photo, then
 * accepts two uploaded card photos and submits. The test checks the fields sent to
 * uploadRealNameInfo. photo() ties each card tap to the fake album pick and to the running upload
 * count.
 */
package com.renverex.phonelive.account;

import android.content.Intent;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.CertificationActivity;
import com.renverex.phonelive.Steps;
import com.renverex.phonelive.Steps;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 29: personal real-name verification from the chooser.
 */
public class RealNameTest extends AppTestBase {

    /** Picks a photo for the card side and waits for its upload. */
    private void photo(CertificationActivity form, int side, int uploads) throws Exception {
        form.findViewById(side).performClick();
        Steps.pickFromAlbum(form);
        // uploads is the total number of upload calls expected so far, so the back side passes 2.
        waitForCalls("upload", uploads);
        // The test continues only after the upload's loading dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitsThePersonalForm() throws Exception {
        serve("realname.json");
        loggedIn("1001", "tok");
        Steps.uploadConfig(server.url());
        CertificatChannelActivity chooser = start(CertificatChannelActivity.class, new Intent());
        tap(chooser.findViewById(R.id.llPersonal));
        waitForCalls("getAuthInfoByUid", 1);
        // The form is launched after the lookup answers, so the test waits for the started intent
        // instead of taking it at once.
        CertificationActivity form = start(CertificationActivity.class, waitForStarted(chooser));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick(); // the notice

        type(form, R.id.etName, "李");
        type(form, R.id.etIDCardNum, "440301200001011234");
        form.findViewById(R.id.btnSubmit).performClick();
        // A name needs at least two characters. The error is set on the field, with no toast.
        assertEquals("姓名至少2个字符", ((EditText) form.findViewById(R.id.etName)).getError().toString());
        type(form, R.id.etName, "李四");
        form.findViewById(R.id.btnSubmit).performClick();
        // With a valid name and ID number, the missing front photo is reported next, as a toast.
        assertEquals("请选择身份证正面", ShadowToast.getTextOfLatestToast());

        photo(form, R.id.ivIDCardZheng, 1);
        photo(form, R.id.ivIDCardFan, 2);
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.last("uploadRealNameInfo");
        assertEquals("李四", sent.get("real_name"));
        assertEquals("440301200001011234", sent.get("ID_card_num"));
        // The back photo's field holds the address the fake server returned under /files/, so the
        // form sends the uploaded URL, not a local path.
        assertTrue(sent.get("ID_card_back_pic").startsWith(server.url() + "/files/"));
    }
}
