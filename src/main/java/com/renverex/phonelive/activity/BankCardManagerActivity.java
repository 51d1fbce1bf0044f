/*
 * When created, the screen requests the user's auth info and account list from the server. The
 * auth reply wires the add entry: unverified users go to CertificatChannelActivity, and others go
 * to AddBankCardPicActivity with the auth info. initData fills the card panel from the first
 * account record, and it runs again on every EmptyEvent, as after a bind. Removing the card asks
 * for confirmation, calls the delete API and switches the panels locally without reloading.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.bean.BankCardBean;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡管理界面
 * Card management screen. It shows either the single bound card or the add-card entry,
 * depending on the account list.
 */

public class BankCardManagerActivity extends AbsActivity {


    /**
     * Add entry and card panel. initData and card removal switch which of the two is visible.
     */
    RelativeLayout rlAddBankCard;
    LinearLayout llPersonBankCard;
    private ImageView ivPersonRemove;
    private TextView tvPersonUserName, tvState;
    private TextView tvPersonBankName;
    private TextView tvPersonBankCardNum;
    private AuthInfoBean mAuthinfo;
    /**
     * First record of the most recent non-empty account list.
     */
    private BankCardBean mBankCard;

    @Override
    protected void main() {
        setTitle("银行卡管理");
        rlAddBankCard = findViewById(R.id.rlAddBankCard);
        llPersonBankCard = findViewById(R.id.llPersonBankCard);
        tvPersonUserName = findViewById(R.id.tvPersonUserName);
        tvState = findViewById(R.id.tvState);
        tvPersonBankName = findViewById(R.id.tvPersonBankName);
        tvPersonBankCardNum = findViewById(R.id.tvPersonBankCardNum);
        ivPersonRemove = (ImageView) findViewById(R.id.ivPersonRemove);
        EventBus.getDefault().register(this);
        // The add entry gets its click listener only after the auth info has loaded.
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only the first info record is converted into AuthInfoBean.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mAuthinfo = JSON.toJavaObject(obj, AuthInfoBean.class);
                    rlAddBankCard.setOnClickListener(v ->
                    {
                        // A value of 0 leads to verification with a toast. Any other value, such
                        // as the 1 or 2 labelled on the bind screen, starts the photo step.
                        if (mAuthinfo.real_name_auth == 0) {
                            //未认证
                            startActivity(new Intent(BankCardManagerActivity.this, CertificatChannelActivity
                                    .class));
                            ToastUtil.show("请先进行实名认证或企业认证");
                        } else {
                            startActivity(new Intent(BankCardManagerActivity.this, AddBankCardPicActivity
                                    .class).putExtra("authinfo", mAuthinfo));
                        }
                    });
                }
            }
        });

        //移除银行卡
        ivPersonRemove.setOnClickListener(view -> {
            // The delete request is sent from the dialog's confirm callback.
            DialogUitl.showSimpleDialog(mContext, "是否移除该银行卡？", (dialog, tag) -> {
                HttpUtil.delUserAccount(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        // The card view is swapped back to the add entry only when the server
                        // removed it (code 0); otherwise its message is shown.
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        llPersonBankCard.setVisibility(View.GONE);
                        rlAddBankCard.setVisibility(View.VISIBLE);
                        ToastUtil.show("移除成功");
                    }
                });
            });
        });

        // initData runs once here and again on each EmptyEvent.
        initData();
    }

    private void initData() {
        HttpUtil.getUserAccountList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info,
                                  Data data) {
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mBankCard = JSON.toJavaObject(obj, BankCardBean.class);
                }
                // A card is shown only when both the holder name and the account number are
                // non-empty. For example, a record with a name but an empty account leaves the add
                // entry visible.
                if (mBankCard != null && !TextUtils.isEmpty(mBankCard.name) && !TextUtils.isEmpty(mBankCard.account)) {
                    rlAddBankCard.setVisibility(View.GONE);
                    llPersonBankCard.setVisibility(View.VISIBLE);
                    tvState.setText(mBankCard.audit_state);
                    tvPersonUserName.setText("客户名称：" + mBankCard.name);
                    // An empty bank name shows a fixed unknown-bank label instead of a blank.
                    if (TextUtils.isEmpty(mBankCard.account_bank)) {
                        tvPersonBankName.setText("银         行：未知银行");
                    } else {
                        tvPersonBankName.setText("银         行：" + mBankCard.account_bank);
                    }
                    tvPersonBankCardNum.setText("银行卡号：" + mBankCard.account);
                } else {
                    rlAddBankCard.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posted by AddBankCardActivity after a successful bind; reloading shows the new card and its
     * audit state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_manager;
    }
}
