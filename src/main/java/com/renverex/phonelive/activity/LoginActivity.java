/*
 * Logs a user in with a phone number plus SMS code, or through TYPE_WX / TYPE_QQ third-party
 * authorization, and both paths end in the same mLoginCallback. The SMS path asks SMSSDK to send a
 * code, disables the code button and runs a once-a-second Handler countdown. A shared TextWatcher
 * keeps each button enabled only while its inputs are filled. On a reply with an id and token,
 * onLoginSuccess stores them, fetches the base user info, saves a mobile number and posts refresh
 * events before closing. One loading dialog stays up across the login request and the follow-up
 * fetch.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppContext;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.event.MainMeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.mob.LoginData;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobConst;
import com.renverex.phonelive.mob.MobLoginUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录: 手机号 + 短信验证码, 或微信 / QQ 授权登录.
 * 成功后保存 uid 和 token, 取一次 getBaseInfo, 然后关闭.
 */
public class LoginActivity extends AbsActivity {

    private EditText mEditPhone;
    private EditText mEditCode;
    private Button mBtnCode;
    private TextView mBtnLogin;
    /**
     * Idle label of the code button; mGetCodeAgain is the prefix shown with the remaining seconds
     * during the countdown.
     */
    private String mGetCode;
    private String mGetCodeAgain;
    private static final int TOTAL = 60;// 获取验证码间隔时间60秒
    private Handler mHandler;
    /**
     * Seconds left in the countdown; a value equal to TOTAL means no countdown is running, which
     * the TextWatcher checks before re-enabling the code button.
     */
    private int mCount = TOTAL;
    private EventHandler mEventHandler;
    private MobLoginUtil mLoginUtil;
    /**
     * At most one loading dialog; showLoading replaces any current one.
     */
    private Dialog mLoading;
    /**
     * 手机号登录时的号码, 三方登录为 null
     */
    private String mLoginPhone;

    /**
     * 没有 Context 的地方也能打开, 所以从 Application 以新任务启动
     */
    public static void forward() {
        // AppContext.sInstance is an Application context, which needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        Intent intent = new Intent(AppContext.sInstance, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.sInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        setTitle("登录");
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mBtnCode = (Button) findViewById(R.id.btn_sendCode);
        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        mLoginUtil = new MobLoginUtil();

        // 有手机号才能获取验证码, 手机号和验证码都有才能登录
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read on every change of either one, since one watcher is shared
                // by the two EditTexts.
                String phone = mEditPhone.getText().toString();
                String code = mEditCode.getText().toString();
                // An empty phone always disables the code button, even during a countdown.
                if (TextUtils.isEmpty(phone)) {
                    mBtnCode.setEnabled(false);
                    mBtnCode.setBackground(getResources().getDrawable(R.drawable.btn_red_yellow_light));
                } else if (mCount == TOTAL) {
                    // 倒计时中保持不可点
                    mBtnCode.setEnabled(true);
                    mBtnCode.setBackground(getResources().getDrawable(R.drawable.btn_red_yellow));
                }
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    mBtnLogin.setEnabled(false);
                    mBtnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_light));
                } else {
                    mBtnLogin.setEnabled(true);
                    mBtnLogin.setBackground(getResources().getDrawable(R.drawable.login_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEditPhone.addTextChangedListener(watcher);
        mEditCode.addTextChangedListener(watcher);

        // 验证码倒计时, 每秒一次, 到 0 恢复按钮
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // mCount is decremented before it is shown, so the first tick sent by getCode
                // displays 59s. The tick that brings it from 1 to 0 restores the label and resets
                // mCount to TOTAL, about 59 seconds after the click.
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    // onDestroy sets mHandler to null, so this check stops rescheduling once the
                    // page is gone.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        // The button comes back only if a phone number is still entered.
                        mBtnCode.setEnabled(!TextUtils.isEmpty(mEditPhone.getText().toString()));
                    }
                }
            }
        };

        mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 本页关闭后不再提示
                if (isDestroyed()) {
                    return;
                }
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//服务器验证码发送成功
                        // The toast is posted to the UI thread, so it is shown there whichever
                        // thread delivers the event.
                        runOnUiThread(() -> ToastUtil.show("验证码已发送，请注意查收"));
                        L.e("##########@@@@@@", "获取验证码成功");
                    }
                } else if (data instanceof Throwable) {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        SMSSDK.registerEventHandler(mEventHandler); //注册短信回调
    }

    /**
     * 布局里按钮的 onClick
     */
    public void loginClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sendCode:
                getCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_wx:
                loginByThird(MobConst.TYPE_WX);
                break;
            case R.id.btn_qq:
                loginByThird(MobConst.TYPE_QQ);
                break;
        }
    }

    private void getCode() {
        // The empty check uses the trimmed number, the same value that is sent to SMSSDK.
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            mEditPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        mEditCode.requestFocus();
        SMSSDK.getVerificationCode("11845720", "86", mEditPhone.getText().toString().trim());
        // The button is disabled and the first tick is sent at once; the TextWatcher will not
        // re-enable the button while mCount differs from TOTAL.
        mBtnCode.setEnabled(false);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    private void login() {
        final String phoneNum = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            mEditPhone.setError("请输入手机号码");
            mEditPhone.requestFocus();
            return;
        }
        final String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            mEditCode.setError("请输入手机验证码");
            mEditCode.requestFocus();
            return;
        }
        // Kept so the number can be saved if the profile fetched after login has no mobile.
        mLoginPhone = phoneNum;
        showLoading();
        // The loading dialog stays open until mLoginCallback or the base-info callback dismisses
        // it.
        HttpUtil.userLogin(phoneNum, code, mLoginCallback);
    }

    /**
     * 三方授权成功后用 openid 登录; 取消或失败只提示
     */
    private void loginByThird(String type) {
        mLoginUtil.execute(type, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result is ignored: no loading dialog is shown and no request is made.
                if (data != null) {
                    LoginData loginData = (LoginData) data;
                    // Cleared so that a number typed in an earlier phone attempt is not saved for
                    // a third-party account.
                    mLoginPhone = null;
                    showLoading();
                    HttpUtil.userLogin(loginData.getType(), loginData.getOpenID(), loginData.getNickName(), mLoginCallback);
                }
            }

            @Override
            public void onError() {
                ToastUtil.show("授权失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.show("授权已取消");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shared by phone and third-party login. Success needs code 0, a non-empty info array and both
     * id and token in info[0]. Any other reply dismisses the loading dialog and shows the server
     * message. On success the dialog stays open for the base-info fetch.
     */
    private final HttpCallback mLoginCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info, Data data) {
            if (code == 0 && info != null && info.length > 0) {
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                String token = obj.getString("token");
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    onLoginSuccess(uid, token);
                    return;
                }
            }
            dismissLoading();
            ToastUtil.show(msg);
        }

        @Override
        public void onError() {
            dismissLoading();
        }
    };

    /**
     * 保存登录, 取用户信息, 通知各页面刷新后关闭
     */
    private void onLoginSuccess(String uid, String token) {
        // The uid and token are stored first, before the base-info request is sent.
        AppConfig.getInstance().setLoginInfo(uid, token, true);
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                dismissLoading();
                // Prefers the profile's mobile. Otherwise it uses the number typed for phone
                // login, which is null for third-party login, and in that case nothing is saved.
                String mobile = bean != null && !TextUtils.isEmpty(bean.mobile) ? bean.mobile : mLoginPhone;
                if (!TextUtils.isEmpty(mobile)) {
                    SpUtil.getInstance().setStringValue("mobile", mobile);
                }
                // "我的" 重新加载; 按登录状态显示的页面 (如赛事详情) 重新加载
                EventBus.getDefault().post(new MainMeEvent());
                EventBus.getDefault().post(new LoginInvalidEvent());
                // The page closes only inside the base-info callback, so it stays open under the
                // loading dialog until that request returns.
                finish();
            }
        });
    }

    private void showLoading() {
        // Any existing dialog is dismissed first, so repeated calls never stack dialogs.
        dismissLoading();
        mLoading = DialogUitl.loadingDialog(mContext, "");
        mLoading.show();
    }

    private void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any pending countdown tick, and the null makes a tick already running stop
            // rescheduling.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        dismissLoading();
        // Cancels requests by tag so their callbacks do not act on a destroyed page.
        HttpUtil.cancel("userLogin");
        HttpUtil.cancel("getBaseInfo");
        super.onDestroy();
    }
}
