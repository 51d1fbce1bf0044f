/*
 * Anchor's overlay controls in a live room: init looks up the function, product, close, PK and
 * share buttons and routes all their clicks to onClick. Every action hands off to the hosting
 * LiveAnchorActivity, so mContext must be that activity or the casts throw ClassCastException. The
 * product button first fetches the anchor's product groups over HTTP, then either opens the
 * product list or offers to add products.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAddProdActivity;
import com.renverex.phonelive.activity.LiveAnchorActivity;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;

import java.util.Arrays;
import java.util.List;

/**
 * 直播间主播界面
 */

public class LiveAnchorViewHolder extends AbsLiveViewHolder {

    private ImageView mBtnFunction;
    private View mBtnPk;
    private ImageView ivShare;
    private ImageView ivProdCar;

    public LiveAnchorViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        super.init();
        mBtnFunction = (ImageView) findViewById(R.id.btn_function);
        ivProdCar = findViewById(R.id.ivProdCar);
        ivShare = findViewById(R.id.ivShare);
        mBtnFunction.setOnClickListener(this);
        ivProdCar.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        mBtnPk = findViewById(R.id.btn_pk);
        mBtnPk.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When canClick() refuses, the method returns before super.onClick as well, so the base
        // class sees nothing from this tap either.
        if (!canClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_close://点击关闭按钮
                close();
                break;
            case R.id.btn_function://更多功能按钮
                showFunctionDialog();
                break;
            case R.id.btn_pk://连麦pk按钮
                applyLinkMicPk();
                break;
            case R.id.ivProdCar:
                openProdListWindow();
                break;
            case R.id.ivShare:
                openShareWindow();
                break;
            default:
                break;
        }
    }

    private void openShareWindow() {
        ((LiveAnchorActivity) mContext).openShareWindow();
    }


    private void close() {
        ((LiveAnchorActivity) mContext).closeLive();
    }

    private void showFunctionDialog() {
        ((LiveAnchorActivity) mContext).showFunctionDialog();
    }

    private void openProdListWindow() {
        HttpUtil.getGoodsGroup(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data obj) {
                // Arrays.toString joins the string array into bracketed, comma-separated text,
                // which is then parsed as a JSON array; for example two elements {"id":1} and
                // {"id":2} become [{"id":1}, {"id":2}].
                List<LiveProdGroupBean> list = JSON.parseArray(Arrays.toString(info), LiveProdGroupBean.class);
                if (list != null && list.size() > 0) {
                    ((LiveAnchorActivity) mContext).openProdListWindow(list);
                } else {
                    // A null or empty group list means no products yet, so the anchor is asked
                    // whether to add some, and the dialog callback opens LiveAddProdActivity.
                    DialogUitl.showSimpleDialog(mContext, "未添加商品，是否要添加商品？", (dialog, which) -> {
                        mContext.startActivity(new Intent(mContext, LiveAddProdActivity.class));
                    });
                }
            }
        });
    }

    /**
     * pk按钮是否显示
     */
    public void setPkBtnVisible(boolean b) {
        // mBtnPk is null until init() runs, so calls made earlier do nothing.
        if (mBtnPk != null) {
            if (b) {
                if (mBtnPk.getVisibility() != View.VISIBLE) {
                    mBtnPk.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnPk.getVisibility() == View.VISIBLE) {
                    // INVISIBLE keeps the button's space in the layout, so hiding it does not
                    // shift neighbouring views; the visibility checks skip calls that would not
                    // change anything.
                    mBtnPk.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 申请连麦pk
     */
    private void applyLinkMicPk() {
        ((LiveAnchorActivity) mContext).applyLinkMicPk();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_anchor;
    }
}
