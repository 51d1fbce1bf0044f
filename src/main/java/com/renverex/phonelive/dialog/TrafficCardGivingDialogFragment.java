/*
 * Gives a traffic card to another user by phone number. The card comes from setTrafficCardItemBean
 * and must be set before the view is built for its value to show. Confirm requires a typed number,
 * then calls HttpUtil.trafficCardGiving with the card id. The server message is toasted whatever
 * the code; on code 200 the holder's list is reloaded and the dialog closes.
 */
package com.renverex.phonelive.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.TrafficCardItemBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.views.TrafficCardViewHolder;

/**
 * 赠送流量卡: 填对方手机号, 赠送成功后刷新流量卡列表
 */
public class TrafficCardGivingDialogFragment extends AbsCenterDialogFragment implements View.OnClickListener {

    /**
     * Without it, the label keeps its layout text and confirm does nothing.
     */
    private TrafficCardItemBean mBean;
    /**
     * Optional; when null, a successful gift only closes the dialog.
     */
    private TrafficCardViewHolder mHolder;
    private EditText mEtMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_traffic_card_giving;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void initViews(View view) {
        mEtMobile = view.findViewById(R.id.et_mobile);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        if (mBean != null) {
            tvMoney.setText("赠送面值 " + mBean.getMoney() + " 的流量卡");
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setTrafficCardItemBean(TrafficCardItemBean bean) {
        mBean = bean;
    }

    /**
     * 赠送成功后刷新它的列表
     */
    public void setHolder(TrafficCardViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismiss();
        } else if (i == R.id.btn_confirm) {
            if (canClick()) {
                giving();
            }
        }
    }

    private void giving() {
        if (mBean == null) {
            return;
        }
        String mobile = mEtMobile.getText().toString().trim();
        // Only emptiness is checked; no format check is made here.
        if (TextUtils.isEmpty(mobile)) {
            mEtMobile.setError("请输入对方手机号码");
            mEtMobile.requestFocus();
            return;
        }
        HttpUtil.trafficCardGiving(mBean.getId(), mobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                // 流量卡接口成功码是 200
                ToastUtil.show(msg);
                if (code == 200) {
                    if (mHolder != null) {
                        // Reloads the list starting from page 1.
                        mHolder.getTrafficCardList(1, false);
                    }
                    // Any other code leaves the dialog open, so the number can be corrected and
                    // sent again.
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
