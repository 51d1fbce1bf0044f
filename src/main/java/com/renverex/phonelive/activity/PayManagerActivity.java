/*
 * Shows the user's verification status and sends a tap on the verification row to the screen that
 * matches that status. main binds the views, requests auth info through initData and then
 * registers on the EventBus. The HTTP callback fills mAuthinfo and, based on real_name_auth, sets
 * the label text, its colour and the row's click target. An EmptyEvent closes the screen, and
 * onDestroy unregisters so the bus keeps no reference to the finished activity.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayManagerActivity extends AbsActivity {

    private TextView tvStatus;
    /**
     * Set only inside the HTTP callback, so it stays null and the row has no click listener until
     * the response arrives.
     */
    private AuthInfoBean mAuthinfo;
    private LinearLayout llRenZheng;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_manager;
    }

    @Override
    protected void main() {

        setTitle("支付管理");
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        llRenZheng = (LinearLayout) findViewById(R.id.llRenZheng);
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // 获取认证信息解析JSON对象
                JSONObject userObject = JSON.parseObject(info[0]);
                // Expects info[0] to hold one JSON object with the auth fields; the resulting bean
                // is later passed as the "authinfo" extra.
                mAuthinfo = JSON.toJavaObject(userObject, AuthInfoBean.class);
                if (mAuthinfo != null) {
                    // The three labels read "go verify", "real-name verified" and "enterprise
                    // verified"; any other value leaves the label unchanged and the row without a
                    // listener.
                    if (mAuthinfo.real_name_auth == 0) {
                        tvStatus.setText("去认证");
                        llRenZheng.setOnClickListener((v) -> {
                            startActivity(new Intent(PayManagerActivity.this,CertificatChannelActivity.class));
                        });
                    } else if (mAuthinfo.real_name_auth == 1) {
                        tvStatus.setText("已实名认证");
                        tvStatus.setTextColor(getResources().getColor(R.color.paint9));
                        llRenZheng.setOnClickListener((v) -> {
                            startActivity(new Intent(PayManagerActivity.this,CertificationActivity.class)
                            .putExtra("authinfo",mAuthinfo));
                        });
                    } else if (mAuthinfo.real_name_auth == 2) {
                        tvStatus.setText("已企业认证");
                        tvStatus.setTextColor(getResources().getColor(R.color.paint9));
                        llRenZheng.setOnClickListener((v) -> {
                            startActivity(new Intent(PayManagerActivity.this,CertificationResultActivity.class)
                            .putExtra("authinfo",mAuthinfo));
                        });
                    }
                }

            }
        });
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread; it fires for any EmptyEvent
     * posted between main and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }
}
