/*
 * Signs in on LoginActivity with the answers of login.json; the activity is reached from the 我的
 * tab of MainActivity or started directly. The phone path sends a code, gets one refusal, then
 * succeeds and stores token tk9 and uid 1001. The third-party path first cancels, then succeeds
 * with the user set through Platform.setNextUser. The send-code button is disabled until a phone
 * number is typed, and the login button is still disabled with only the phone typed.
 */
package com.renverex.phonelive;

import android.content.Intent;

import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Signing in (LoginActivity): by phone and SMS code, or through WeChat / QQ.
 */
public class SignInTest extends AppTestBase {

    /**
     * Tapping 我的 while logged out opens LoginActivity, whose intent is then used to start a real
     * activity.
     */
    private LoginActivity openLogin() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(root(main), "我的");
        Intent intent = appOpened(LoginActivity.class);
        return start(LoginActivity.class, intent);
    }

    @Test
    public void phoneAndCodeSignInStoresTheLogin() throws Exception {
        serve("login.json");
        LoginActivity login = openLogin();
        type(login, R.id.edit_phone, "13800138000");
        login.findViewById(R.id.btn_sendCode).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        type(login, R.id.edit_code, "1234");

        // the first answer refuses the code: its message, still logged out
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // After the refusal the user is neither logged in nor is the screen finishing.
        assertFalse(LoginUtil.isLogin() || login.isFinishing());

        login.findViewById(R.id.btn_login).performClick();
        // Success is waited on through getBaseInfo, asked after the login, and then the screen
        // closes.
        waitForCalls("getBaseInfo", 1);
        waitFor(login::isFinishing);
        assertEquals("13800138000", server.last("userLogin").get("mobile"));
        assertEquals("1234", server.last("userLogin").get("code"));
        assertEquals("tk9", SpUtil.getInstance().getStringValue("token"));
        assertEquals("1001", AppConfig.getInstance().getUid());
    }

    @Test
    public void buttonsWaitForInputAndThirdPartySignIn() throws Exception {
        serve("login.json");
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertFalse(login.findViewById(R.id.btn_sendCode).isEnabled());
        type(login, R.id.edit_phone, "13800138000");
        assertTrue(login.findViewById(R.id.btn_sendCode).isEnabled());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_wx).performClick();
        // With no user set on Platform, the authorization is cancelled and no userLogin is sent.
        waitFor(() -> ShadowToast.showedToast("授权已取消"));
        assertTrue(server.calls("userLogin").isEmpty());

        Platform.setNextUser("wx-open-1", "微信小明");
        login.findViewById(R.id.btn_wx).performClick();
        waitForCalls("userLogin", 1);
        // userLogin sends the platform user's openid, with type wx.
        assertEquals("wx-open-1", server.last("userLogin").get("openid"));
        assertEquals("wx", server.last("userLogin").get("type"));
    }
}
