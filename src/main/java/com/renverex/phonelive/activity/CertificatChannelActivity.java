/*
 * Lets the user choose between personal and company certification. Company opens its screen
 * directly. Personal first fetches the current auth info by uid and passes it as the "authinfo"
 * extra, so that screen opens only after a successful fetch. The fetch is cancelled on destroy.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 选择认证方式: 个人实名认证 (CertificationActivity, 带上当前认证信息 "authinfo")
 * 或企业认证 (CompanyCertificatActivity, 自己加载)
 */
public class CertificatChannelActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificat_channel;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle("选择认证方式");
        findViewById(R.id.llPersonal).setOnClickListener(this);
        findViewById(R.id.llCompany).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When canClick returns false the tap is dropped, so neither option is acted on.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.llPersonal) {
            forwardPersonal();
        } else if (id == R.id.llCompany) {
            startActivity(new Intent(this, CompanyCertificatActivity.class));
        }
    }

    /**
     * 每次都取最新的认证信息再打开, 实名认证页按 real_name_auth 显示表单或结果
     */
    private void forwardPersonal() {
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // The screen opens only when code is 0 and info has at least one element. Code 0
                // with an empty info also takes the else branch and shows msg.
                if (code == 0 && info != null && info.length > 0) {
                    AuthInfoBean authinfo = JSON.parseObject(info[0], AuthInfoBean.class);
                    // A null parse result opens nothing and shows no message.
                    if (authinfo != null) {
                        startActivity(new Intent(CertificatChannelActivity.this, CertificationActivity.class)
                                .putExtra("authinfo", authinfo));
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getAuthInfoByUid");
        super.onDestroy();
    }
}
