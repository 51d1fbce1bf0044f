/*
 * Tests the account-and-security screen reached from Settings. It covers unlinking WeChat after a
 * confirm dialog, linking QQ through a stubbed platform user, and changing the phone number in
 * ChangePhoneActivity with its result handed back. With a refusing server, it checks that failed
 * or refused requests leave buttons, stored openids and the phone screen unchanged. Every test
 * enters through open(), so each starts on a screen whose profile has already loaded.
 */
package com.renverex.phonelive.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.AccountAndSafeActivity;
import com.renverex.phonelive.activity.ChangePhoneActivity;
import com.renverex.phonelive.activity.SettingActivity;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Job 31: linking and unlinking QQ / WeChat, and changing the phone number.
 */
public class AccountAndSafeTest extends AppTestBase {

    /**
     * The session is set before Settings starts, then the test walks Settings to the account
     * screen through the row click and the intent it launched.
     */
    private AccountAndSafeActivity open() {
        loggedIn("1001", "tok");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.rlAccountAndSave).performClick();
        AccountAndSafeActivity account = start(AccountAndSafeActivity.class, nextStarted(setting));
        // Returns only once the phone row shows the server's number, so later clicks act on a
        // filled-in screen.
        waitFor(() -> text(account, R.id.tvPhone).equals("手机号：13800000000"));
        return account;
    }

    @Test
    public void linksAndUnlinks() throws Exception {
        serve("account.json");
        AccountAndSafeActivity account = open();
        assertEquals("微信：小明微信", text(account, R.id.tvWxNickname));

        account.findViewById(R.id.btnUnBindWx).performClick();
        // Unlinking goes through a confirm dialog, and only its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("解绑完成"));
        Map<String, String> sent = server.last("changeUserLoginThird");
        assertEquals("wx", sent.get("type"));
        // The unlink request carries the type but no openid.
        assertNull(sent.get("openid"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnBindWx).getVisibility());

        // The stubbed platform hands the next authorization this openid and nickname, so the bind
        // flow runs without a real third-party login.
        Platform.setNextUser("qq-openid-1", "小明QQ");
        account.findViewById(R.id.btnBindQQ).performClick();
        waitFor(() -> text(account, R.id.tvQQNickname).equals("QQ：小明QQ"));
        sent = server.last("changeUserLoginThird");
        assertEquals("qq", sent.get("type"));
        assertEquals("qq-openid-1", sent.get("openid"));
        assertEquals("小明QQ", sent.get("nicename"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnUnBindQQ).getVisibility());
    }

    @Test
    public void changesPhone() throws Exception {
        serve("account.json");
        AccountAndSafeActivity account = open();
        account.findViewById(R.id.btnChangePhone).performClick();
        // The request intent is kept because receiveResult below must be given the same intent
        // that started the child screen.
        Intent request = nextStarted(account);
        ChangePhoneActivity change = start(ChangePhoneActivity.class, request);
        EditText phone = change.findViewById(R.id.edit_phone);
        // A phone field of only spaces is treated as empty, and a code is typed so that the phone
        // field is the only thing at fault.
        phone.setText("   ");
        type(change, R.id.edit_code, "1234");
        change.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号码", phone.getError().toString());

        phone.setText("13900000000");
        // The code is sent first and then the form is submitted, in the order a user would follow.
        change.findViewById(R.id.btn_sendCode).performClick();
        change.findViewById(R.id.btn_login).performClick();
        waitFor(change::isFinishing);
        assertEquals("13900000000", server.last("changeUserMobile").get("mobile"));
        // Besides the request, the new number is written to SpUtil under "mobile".
        assertEquals("13900000000", SpUtil.getInstance().getStringValue("mobile"));
        // The two screens were started separately, so the child's result code and intent are
        // passed to the account screen by hand, and that updates its phone row.
        Shadows.shadowOf(account).receiveResult(request, Shadows.shadowOf(change).getResultCode(),
                Shadows.shadowOf(change).getResultIntent());
        assertEquals("手机号：13900000000", text(account, R.id.tvPhone));
    }

    @Test
    public void failedOrRefusedRequestsChangeNothing() throws Exception {
        serve("account_refused.json");
        AccountAndSafeActivity account = open();
        account.findViewById(R.id.btnUnBindWx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The first unlink gets no answer at all.
        waitFor(() -> !loading.isShowing()); // no answer: the loading goes
        account.findViewById(R.id.btnUnBindWx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The second unlink is answered with a refusal: the failure toast shows, no success toast
        // appears, and the unlink button stays visible.
        waitFor(() -> ShadowToast.showedToast("操作失败"));
        assertFalse(ShadowToast.showedToast("解绑完成"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnUnBindWx).getVisibility());

        Platform.setNextUser("qq-openid-1", "小明QQ");
        account.findViewById(R.id.btnBindQQ).performClick();
        // This is the third changeUserLoginThird call (two unlink attempts, then this bind). A
        // refused bind keeps the bind button and stores no QQ openid.
        waitForCalls("changeUserLoginThird", 3);
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnBindQQ).getVisibility());
        assertNull(SpUtil.getInstance().getStringValue("qq_openid"));

        // Built through a controller so the test can destroy the screen later.
        ActivityController<ChangePhoneActivity> change = Robolectric.buildActivity(ChangePhoneActivity.class, new Intent()).setup();
        type(change.get(), R.id.edit_phone, "13900000000");
        type(change.get(), R.id.edit_code, "1234");
        change.get().findViewById(R.id.btn_login).performClick();
        Dialog binding = ShadowDialog.getLatestDialog();
        waitFor(() -> !binding.isShowing());
        // The binding dialog closes, yet a refused change keeps the screen open.
        assertFalse(change.get().isFinishing());
        // closed, the screen takes no more SMS events
        change.destroy();
        // Reads the SDK's static handler list by reflection and checks that the screen's "eh"
        // handler is no longer registered after destroy.
        List<?> handlers = ReflectionHelpers.getStaticField(SMSSDK.class, "sHandlers");
        assertFalse(handlers.contains(ReflectionHelpers.getField(change.get(), "eh")));
    }
}
