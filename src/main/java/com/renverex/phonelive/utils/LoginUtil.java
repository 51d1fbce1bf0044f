/*
 * Treats the user as logged in when AppConfig holds both a non-empty uid and token.
 * checkUidAndToken opens LoginActivity at once when either is missing. Otherwise it asks the
 * server through HttpUtil.ifToken, and only a non-zero code clears the stored login, posts
 * LoginInvalidEvent on the default EventBus and opens login.
 */
package com.renverex.phonelive.utils;

import android.text.TextUtils;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录状态
 */
public class LoginUtil {

    /**
     * 有 uid 和 token 即为已登录
     */
    public static boolean isLogin() {
        AppConfig appConfig = AppConfig.getInstance();
        // A uid with an empty token counts as logged out.
        return !TextUtils.isEmpty(appConfig.getUid()) && !TextUtils.isEmpty(appConfig.getToken());
    }

    /**
     * 未登录时去登录; 已登录时向服务器校验 uid 和 token, 失效则清除登录信息,
     * 发出 LoginInvalidEvent 并去登录
     */
    public static void checkUidAndToken() {
        if (!isLogin()) {
            LoginActivity.forward();
            return;
        }
        AppConfig appConfig = AppConfig.getInstance();
        HttpUtil.ifToken(appConfig.getUid(), appConfig.getToken(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Code 0 means the pair is still valid, and nothing happens.
                if (code != 0) {
                    AppConfig.getInstance().clearLoginInfo();
                    // Posted after clearLoginInfo, so subscribers reading AppConfig see the login
                    // already cleared.
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    LoginActivity.forward();
                }
            }
        });
    }
}
