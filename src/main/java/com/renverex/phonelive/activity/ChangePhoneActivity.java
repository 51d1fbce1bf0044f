/*
 * Binds a new phone number to the account. The user types a number, requests an SMS code through
 * SMSSDK, then sends the number and code to the server through HttpUtil.changeUserMobile. One
 * TextWatcher keeps both buttons' enabled state in step with the fields, and a Handler runs a
 * 60-second countdown on the send-code button after each request. On success the number is cached
 * in SpUtil under mobile and returned to the caller with result code 100. The SMS event handler
 * registered in main is removed in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

/**
 * 绑定手机
 */
public class ChangePhoneActivity extends AbsActivity {

    private TextView mBtnLogin;

    private EditText mEditPhone;
    private EditText mEditCode;
    private Button mBtnCode;
    /**
     * Idle label and countdown prefix for the send-code button, both loaded once in main.
     */
    private String mGetCode;
    private String mGetCodeAgain;
    private static final int TOTAL = 60;// 获取验证码间隔时间60秒
    private Handler mHandler;
    /**
     * Seconds left in the countdown; reset to TOTAL when it reaches zero.
     */
    private int mCount = TOTAL;

    private String wx_nickname;
    private String wx_openid;
    private String qq_nickname;
    private String qq_openid;
    private EventHandler eh;
    private Dialog mLoading;

    @Override
    protected void main() {
        super.main();

        setTitle("绑定手机号");

        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mBtnCode = (Button) findViewById(R.id.btn_sendCode);
        mBtnLogin = (TextView) findViewById(R.id.btn_login);

        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        mBtnLogin.setText("确定");


        // A single watcher on both fields re-evaluates both buttons on every edit. The send-code
        // button needs only a phone number; the confirm button needs both a number and a code.
        TextWatcher mWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String phone = mEditPhone.getText().toString();
                String code = mEditCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    mBtnCode.setEnabled(false);
                    mBtnCode.setBackground(getResources().getDrawable(R.drawable.btn_red_yellow_light));

                } else {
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mEditPhone.addTextChangedListener(mWatcher);
        mEditCode.addTextChangedListener(mWatcher);

        // Each message decrements mCount and schedules the next one a second later. Starting at
        // 60, the button reads 59s, 58s and so on down to 1s. The message that brings mCount to 0
        // restores the idle label, resets mCount to 60 and re-enables the button.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }

            ;
        };


        // SMSSDK reports results here. Only a completed get-code event has a visible effect, a
        // toast posted on the UI thread; submit and country-list events are only logged. Any
        // non-complete result casts data to Throwable and prints it.
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证码验证成功
                        L.e("##########@@@@@@", "提交验证码成功");

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//服务器验证码发送成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("验证码已发送，请注意查收");
                            }
                        });
                        L.e("##########@@@@@@", "获取验证码成功");
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表


                        L.e("##########@@@@@@", "返回支持发送验证码的国家列表");
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        };

        // Registered on every creation of this screen, unregistered in onDestroy.
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }


    /**
     * Dispatches on the clicked view's id: the send-code button requests a code, and the confirm
     * button runs bind.
     */
    public void loginClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sendCode:
                getCode();
                break;
            case R.id.btn_login:
                bind();
                break;
        }
    }
    /**
     * Validates both trimmed fields and stops at the first empty one with an inline error. The
     * code is sent to the server together with the number.
     */
    private void bind(){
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
        mLoading = DialogUitl.loadingDialog(mContext, "");
        mLoading.show();
        // Inside this callback, the int parameter code shadows the local code string.
        HttpUtil.changeUserMobile(phoneNum, code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String[] info, Data data) {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                // On code 0, the number is cached, returned with result code 100 and the screen
                // closes. Otherwise the server message is shown; the dialog has already been
                // dismissed in both cases.
                if (code == 0) {
                    SpUtil.getInstance().setStringValue("mobile", phoneNum);
                    setResult(100,new Intent().putExtra("mobile",phoneNum));
                    finish();


                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // An error only dismisses the dialog, leaving both fields filled for a retry.
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }
    /**
     * Requires a non-empty phone field. It then moves focus to the code field, asks SMSSDK to send
     * a code to the entered number, disables the button and starts the countdown.
     */
    private void getCode(){
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            mEditPhone.setError(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        mEditCode.requestFocus();
        SMSSDK.getVerificationCode("11845720", "86", mEditPhone.getText().toString());
        mBtnCode.setEnabled(false);
        if (mHandler != null) {
            // The first message is sent without delay, so the label switches to 59s at once.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }
}
