/*
 * Second step of card binding. It takes the holder name, the card photo URL and the auth info from
 * the previous screen, lets the user request an SMS code, then submits the card. Typing a card
 * number of 16 or more characters asks the server for the issuing bank and fills the bank field.
 * The send-code click starts a 60-second countdown, driven by a Handler that reposts itself each
 * second and re-enables the button at zero. A successful bind posts EmptyEvent, which closes the
 * photo screen and reloads the manager screen, and then this screen finishes.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends AbsActivity {

    private TextView tvType, tvHostName;

    private EditText etPhone;//预留手机号

    private EditText etCardNum;//银行卡号的编号

    private EditText etBank;//开户银行

    private EditText etSubBank;//开户支行

    private EditText etCode;

    private Button btnSendCode;

    private Button btnBind;

    private String hostName;

    private AuthInfoBean mAuthinfo;

    /**
     * SMS SDK callback. It is registered in initSMS and unregistered in onDestroy, and it only
     * reports whether the send succeeded.
     */
    private EventHandler eh;
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Runs the resend countdown on the main thread. It is created in initSMS, so it must exist
     * before the send-code click checks it.
     */
    private Handler mHandler;
    private static final int TOTAL = 60;
    /**
     * Seconds left before another code can be requested. It goes back to TOTAL when it reaches
     * zero, so each new send starts a full 60-second wait.
     */
    private int mCount = TOTAL;

    /**
     * Photo URL uploaded on the previous screen, passed on to setUserAccount with the bind
     * request.
     */
    private String account_front_pic;

    Dialog mLoading;

    @Override
    protected void main() {
        setTitle("绑定银行卡");
        Intent intent = getIntent();
        hostName = intent.getStringExtra("name");
        account_front_pic = intent.getStringExtra("account_front_pic");
        mAuthinfo = (AuthInfoBean) intent.getSerializableExtra("authinfo");
        tvType = findViewById(R.id.tvType);
        tvHostName = findViewById(R.id.tvHostName);
        etPhone = findViewById(R.id.etPhone);
        etCardNum = findViewById(R.id.etCardNum);
        etBank = findViewById(R.id.etBank);
        etSubBank = findViewById(R.id.etSubBank);
        etCode = findViewById(R.id.etCode);
        btnSendCode = findViewById(R.id.btnSendCode);
        btnBind = findViewById(R.id.btnBind);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);
        // initSMS runs before initListener, so mHandler is already set when the send-code button
        // can be pressed.
        initSMS();
        initView();
        initListener();
    }

    private void initView() {
        // Without auth info, both labels keep their layout text. A real_name_auth of 1 shows the
        // personal label, 2 shows the company label, and any other value leaves the type text
        // unchanged.
        if (mAuthinfo != null) {
            if (mAuthinfo.real_name_auth == 1) {
                tvType.setText("普通用户");
            } else if (mAuthinfo.real_name_auth == 2) {
                tvType.setText("企业用户");
            }
            tvHostName.setText(hostName);
        }
    }

    private void initListener() {
        // Requests a code for the trimmed phone number. An empty number sets an error on the field
        // and stops before anything is sent.
        btnSendCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                etPhone.setError("请输入银行卡预留手机号");
                etPhone.requestFocus();
                return;
            }
            etCode.requestFocus();
            SMSSDK.getVerificationCode("11845720", "86", phone);
            // The button stays disabled until the handler's countdown reaches zero.
            btnSendCode.setEnabled(false);
            if (mHandler != null) {
                // One immediate message starts the countdown. Each later message is posted 1000 ms
                // after the one before, from handleMessage.
                mHandler.sendEmptyMessage(0);
            }
        });
        etCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit at 16 or more characters sends a new lookup. A 19-digit number typed
                // key by key fires lookups at lengths 16, 17, 18 and 19, and the callback that
                // runs last sets the bank field.
                String bankNum = etCardNum.getText().toString();
                if (!TextUtils.isEmpty(bankNum) && bankNum.length() >= 16) {
                    HttpUtil.checkBankAccount(bankNum, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            if (info != null && info.length > 0) {
                                // Only the first info entry is read, and its bank key replaces
                                // whatever is in etBank.
                                JSONObject obj = JSONObject.parseObject(info[0]);
                                etBank.setText(obj.getString("bank"));
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks run in field order, and the first failing field gets the error and the focus.
        // Nothing is sent until all of them pass.
        btnBind.setOnClickListener(v -> {
            String account = etCardNum.getText().toString();
            String bank = etBank.getText().toString();
            String subBank = etSubBank.getText().toString();
            String phone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(account)) {
                etCardNum.setError("请输入银行卡号");
                etCardNum.requestFocus();
                return;
            }
            // The card number needs at least 15 characters to pass here, while the automatic bank
            // lookup starts only at 16.
            if (account.length() <= 14) {
                etCardNum.setError("银行卡号不正确");
                etCardNum.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(bank)) {
                etBank.setError("请输入开户银行");
                etBank.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(subBank)) {
                etSubBank.setError("请输入开户支行");
                etSubBank.requestFocus();
                return;
            }
            // The branch name needs at least 2 characters. For example, a single character stops
            // here.
            if (subBank.length() <= 1) {
                etSubBank.setError("开户支行最少2个字符");
                etSubBank.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                etPhone.setError("请输入银行卡预留手机号");
                etPhone.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                etCode.setError("请输入验证码");
                etCode.requestFocus();
                return;
            }
            // The loading dialog is dismissed in both onSuccess and onError, so it never stays on
            // screen after a reply.
            mLoading = DialogUitl.loadingDialog(mContext, "");
            mLoading.show();
            // The name sent is hostName and the photo is account_front_pic. Both come from the
            // intent extras set on the previous screen, not from fields on this one.
            HttpUtil.setUserAccount(3, account, subBank, hostName, phone, account_front_pic, code, "86", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    mLoading.dismiss();
                    if (code == 0) {
                        ToastUtil.show("绑定完成，等待审核");
                        // AddBankCardPicActivity finishes on this event and
                        // BankCardManagerActivity reloads its card list, so the manager screen
                        // then shows the new card and its audit state.
                        EventBus.getDefault().post(new EmptyEvent());
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    mLoading.dismiss();
                }
            });
        });

    }

    private void initSMS() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {

                // On any result other than complete, data is cast to Throwable and only printed;
                // the user sees no message.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功后回调该方法
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("验证码已发送，请注意查收");
                            }
                        });
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Example: the first message lowers mCount from 60 to 59 and shows "(59s)". The
                // 60th message lowers it to 0, which restores the label, resets mCount to 60 and
                // re-enables the button.
                mCount--;
                if (mCount > 0) {
                    btnSendCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btnSendCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (btnSendCode != null) {
                        btnSendCode.setEnabled(true);
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests filed under setUserAccount and removes the SMS handler, so no
        // callbacks reach this destroyed screen.
        HttpUtil.cancel("setUserAccount");
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }
}
