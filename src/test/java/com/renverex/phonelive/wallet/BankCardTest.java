/*
 * Robolectric tests of the bank-card flow against a scripted test server. The manager screen opens
 * the photo step, which checks the holder name, requires a card photo and uploads it. The photo
 * step then starts the number step, and the test checks the bind request field by field. After
 * binding, the number screen is destroyed to check that its SMS handler has left the SMS SDK's
 * static list. The card is then removed twice, and the first refusal must leave it shown. A second
 * test sends an unverified account to verification instead of the photo step.
 */
package com.renverex.phonelive.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.AddBankCardActivity;
import com.renverex.phonelive.activity.AddBankCardPicActivity;
import com.renverex.phonelive.activity.BankCardManagerActivity;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.Steps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 23: adding a bank card (photo, number, bank, code) and removing it.
 */
public class BankCardTest extends AppTestBase {

    /**
     * Returns the inline error set on an EditText. A view that is not an EditText throws
     * ClassCastException, and a field with no error gives null, so calling toString on the result
     * would throw.
     */
    private static CharSequence error(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    @Test
    public void addsAndRemovesACard() throws Exception {
        serve("bankcard.json");
        loggedIn("1001", "tok");
        Steps.uploadConfig(server.url());
        BankCardManagerActivity manager = start(BankCardManagerActivity.class, new Intent());
        // Waits for the verification lookup and for the add row to get a listener, because
        // performClick on a view with no listener does nothing.
        waitForCalls("getAuthInfoByUid", 1);
        waitFor(() -> manager.findViewById(R.id.rlAddBankCard).hasOnClickListeners());
        manager.findViewById(R.id.rlAddBankCard).performClick();
        // The photo screen is started from the intent the manager launched, so it receives
        // whatever extras the app put there.
        AddBankCardPicActivity pic = start(AddBankCardPicActivity.class, nextStarted(manager));

        // A one-character name fails the two-character minimum and is reported on the field, not
        // by a toast.
        type(pic, R.id.etName, "张");
        pic.findViewById(R.id.btnNext).performClick();
        assertEquals("姓名至少2个字符", error(pic, R.id.etName).toString());
        type(pic, R.id.etName, "张三");
        pic.findViewById(R.id.btnNext).performClick();
        // The name is checked before the photo: once the name is valid, the missing front photo is
        // reported by a toast.
        assertEquals("请选择银行卡正面照", ShadowToast.getTextOfLatestToast());
        pic.findViewById(R.id.ivBankCard).performClick();
        Steps.pickFromAlbum(pic);
        waitForCalls("upload", 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // "处理中..." until uploaded
        pic.findViewById(R.id.btnNext).performClick();
        // Built through a controller rather than start, so that the test can destroy this screen
        // itself later.
        ActivityController<AddBankCardActivity> adding = Robolectric.buildActivity(AddBankCardActivity.class, nextStarted(pic)).setup();
        AddBankCardActivity add = adding.get();

        // A 14-digit number is refused on the field. The 16-digit number that follows passes, and
        // the test then waits for the bank field to fill in from it.
        type(add, R.id.etCardNum, "62220200000012");
        add.findViewById(R.id.btnBind).performClick();
        assertEquals("银行卡号不正确", error(add, R.id.etCardNum).toString());
        type(add, R.id.etCardNum, "6222020000001234");
        waitFor(() -> ((EditText) add.findViewById(R.id.etBank)).getText().toString().equals("招商银行"));
        type(add, R.id.etSubBank, "深圳分行");
        type(add, R.id.etPhone, "13800000000");
        // The code is requested before it is typed, matching the order a user follows.
        add.findViewById(R.id.btnSendCode).performClick();
        type(add, R.id.etCode, "1234");
        add.findViewById(R.id.btnBind).performClick();
        // A successful bind finishes the screen and toasts that the card awaits review. The
        // request carries the number, the name from the photo step and a front-photo URL under the
        // server's files path.
        waitFor(add::isFinishing);
        assertEquals("绑定完成，等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.last("setUserAccount");
        assertEquals("6222020000001234", sent.get("account"));
        assertEquals("张三", sent.get("name"));
        assertTrue(sent.get("account_front_pic").startsWith(server.url() + "/files/"));
        // Binding also finishes the photo screen behind the number screen.
        assertTrue(pic.isFinishing());
        // closed, the screen takes no more SMS events
        adding.destroy();
        // sHandlers and eh are private, so both are read by reflection.
        List<?> handlers = ReflectionHelpers.getStaticField(SMSSDK.class, "sHandlers");
        assertFalse(handlers.contains(ReflectionHelpers.getField(add, "eh")));
        // Back on the manager, the personal card block becomes visible and shows the full card
        // number.
        waitFor(() -> manager.findViewById(R.id.llPersonBankCard).getVisibility() == View.VISIBLE);
        assertTrue(texts(manager.findViewById(R.id.llPersonBankCard)).contains("银行卡号：6222020000001234"));

        // the server refuses the first removal: the card stays
        manager.findViewById(R.id.ivPersonRemove).performClick();
        // btn_confirm belongs to the confirm dialog that the remove icon opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("移除失败"));
        assertFalse(ShadowToast.showedToast("移除成功"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.llPersonBankCard).getVisibility());
        manager.findViewById(R.id.ivPersonRemove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The add row shows again only after the second removal succeeds.
        waitFor(() -> ShadowToast.showedToast("移除成功"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.rlAddBankCard).getVisibility());
    }

    @Test
    public void unverifiedUserIsSentToVerify() throws Exception {
        // With this script, the add tap toasts a request to verify first and opens
        // CertificatChannelActivity instead of the photo step.
        serve("unverified.json");
        loggedIn("1001", "tok");
        BankCardManagerActivity manager = start(BankCardManagerActivity.class, new Intent());
        waitFor(() -> manager.findViewById(R.id.rlAddBankCard).hasOnClickListeners());
        manager.findViewById(R.id.rlAddBankCard).performClick();
        assertEquals("请先进行实名认证或企业认证", ShadowToast.getTextOfLatestToast());
        opened(manager, CertificatChannelActivity.class);
    }
}
