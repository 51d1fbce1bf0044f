/*
 * Shows the account's phone number and its two third-party login bindings, typed "qq" and "wx",
 * and lets the user change the phone or bind and unbind each. main binds views, then fetches the
 * current bindings and switches to the unbind button for any binding that has a nickname. Binding
 * runs a MobLoginUtil login, then sends the returned openid and nickname through
 * changeUserLoginThird. Unbinding sends the same call with null values after a confirm dialog.
 * Each success flips the matching buttons and updates SpUtil. A changed number comes back through
 * onActivityResult with request and result code 100.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserOtherInfo;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.mob.LoginData;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobLoginUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 账号与安全
 */

public class AccountAndSafeActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Created anew for each confirmed unbind and dismissed in both the success and error
     * callbacks.
     */
    private Dialog mLoading;
    private Button btnChangePhone;
    private Button btnBindWx;
    private Button btnBindQQ;
    private Button btnUnBindWx;
    private Button btnUnBindQQ;
    private TextView tvPhone;
    private TextView tvWxNickname;
    private TextView tvQQNickname;
    /**
     * Created in main before any click can reach bindOther.
     */
    private MobLoginUtil mLoginUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_and_safe;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle("账号与安全");
        btnChangePhone = (Button) findViewById(R.id.btnChangePhone);
        btnBindWx = (Button) findViewById(R.id.btnBindWx);
        btnBindQQ = (Button) findViewById(R.id.btnBindQQ);
        btnUnBindWx = (Button) findViewById(R.id.btnUnBindWx);
        btnUnBindQQ = (Button) findViewById(R.id.btnUnBindQQ);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvWxNickname = (TextView) findViewById(R.id.tvWxNickname);
        tvQQNickname = (TextView) findViewById(R.id.tvQQNickname);

        mLoginUtil = new MobLoginUtil();

        btnChangePhone.setOnClickListener(this);
        btnBindWx.setOnClickListener(this);
        btnBindQQ.setOnClickListener(this);
        btnUnBindQQ.setOnClickListener(this);
        btnUnBindWx.setOnClickListener(this);
        // A code of 0 means success; info[0] holds a JSON object that is parsed into
        // UserOtherInfo.
        HttpUtil.getUserBindAccount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data d) {
                if(code==0) {
                    UserOtherInfo userInfoData = JSON.toJavaObject(JSON.parseObject(info[0]), UserOtherInfo.class);
                    tvPhone.setText("手机号：" + userInfoData.mobile);
                    // Only a non-empty nickname switches that row to its unbind button; otherwise
                    // both buttons keep their layout visibility.
                    if (!TextUtils.isEmpty(userInfoData.nickname_qq)) {
                        tvQQNickname.setText("QQ：" + userInfoData.nickname_qq);
                        btnBindQQ.setVisibility(View.GONE);
                        btnUnBindQQ.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(userInfoData.nickname_wx)) {
                        tvWxNickname.setText("微信：" + userInfoData.nickname_wx);
                        btnBindWx.setVisibility(View.GONE);
                        btnUnBindWx.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBindQQ:
                bindOther("qq");
                break;
            case R.id.btnBindWx:
                bindOther("wx");
                break;
            case R.id.btnChangePhone:
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), 100);
                break;
            case R.id.btnUnBindQQ:
                unBind("qq");
                break;
            case R.id.btnUnBindWx:
                unBind("wx");
                break;
            default:
                break;
        }
    }

    private void unBind(final String type) {
        DialogUitl.showSimpleDialog(mContext, "确定解绑该账号？", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                mLoading = DialogUitl.loadingDialog(mContext, "正在操作");
                mLoading.show();
                // Unbinding uses the same endpoint as binding, with null openid and nickname.
                HttpUtil.changeUserLoginThird(type, null, null, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data d) {
                        // The spinner is dismissed before the code check, so it also closes when
                        // the server rejects the request.
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        ToastUtil.show("解绑完成");
                        if (type.equals("wx")) {
                            btnUnBindWx.setVisibility(View.GONE);
                            btnBindWx.setVisibility(View.VISIBLE);
                            SpUtil.getInstance().removeValue("wx_nickname", "wx_openid");
                            // The label goes back to the bare name without a nickname.
                            tvWxNickname.setText("微信");
                        }

                        if (type.equals("qq")) {
                            btnUnBindQQ.setVisibility(View.GONE);
                            btnBindQQ.setVisibility(View.VISIBLE);
                            SpUtil.getInstance().removeValue("qq_nickname", "qq_openid");
                            tvQQNickname.setText("QQ");
                        }
                    }

                    @Override
                    public void onError() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    private void bindOther(final String type) {
        mLoginUtil.execute(type, new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                // Null data is ignored. Cancel, finish and error are empty, so a failed or
                // cancelled login leaves the screen unchanged.
                if (data != null) {
                    final LoginData loginData = (LoginData) data;
                    save(loginData);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * Sends the binding with no loading dialog. The login type picks which row updates; any type
     * other than "qq" or "wx" is sent but changes nothing on screen.
     */
    private void save(final LoginData loginData) {
        HttpUtil.changeUserLoginThird(loginData.getType(), loginData.getOpenID(), loginData.getNickName(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,String[] info, Data d) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                if (loginData.getType().equals("qq")) {
                    //qq绑定
                    SpUtil.getInstance().setStringValue("qq_openid", loginData.getOpenID());
                    SpUtil.getInstance().setStringValue("qq_nickname", loginData.getNickName());
                    tvQQNickname.setText("QQ：" + loginData.getNickName());
                    btnUnBindQQ.setVisibility(View.VISIBLE);
                    btnBindQQ.setVisibility(View.GONE);


                } else if (loginData.getType().equals("wx")) {
                    //微信绑定
                    SpUtil.getInstance().setStringValue("wx_openid", loginData.getOpenID());
                    SpUtil.getInstance().setStringValue("wx_nickname", loginData.getNickName());
                    tvWxNickname.setText("微信：" + loginData.getNickName());
                    btnUnBindWx.setVisibility(View.VISIBLE);
                    btnBindWx.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100, and ChangePhoneActivity must return the new number in the
        // "mobile" extra.
        if (requestCode == 100 && resultCode == 100) {
            String mobile = data.getStringExtra("mobile");
            tvPhone.setText("手机号：" + mobile);
        }
    }
}
