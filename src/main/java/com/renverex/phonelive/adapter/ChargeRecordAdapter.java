/*
 * Fills the shared bill row with one top-up record: the type text as title, the paid amount in
 * yuan as content, the time, the coins credited in the money field, and a status text whose colour
 * depends on the status code.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.ChargeRecordBean;

/**
 * 充值记录: 充值类型、时间、到账赛豆、支付金额和状态 (未完成标红)
 */
public class ChargeRecordAdapter extends BillRecordAdapter<ChargeRecordBean> {

    public ChargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setData(Vh vh, ChargeRecordBean bean) {
        vh.tvTitle.setText(bean.type_text);
        vh.tvContent.setText("￥" + bean.money);
        vh.tvTime.setText(bean.addtime);
        vh.tvMoney.setText("+" + bean.coin + "赛豆");
        vh.tvStatus.setText(bean.status_text);
        // 0 未完成标红, 其余 (已完成) 灰色
        vh.tvStatus.setTextColor(mContext.getResources().getColor(bean.status == 0 ? R.color.color_text_red : R.color.black999));
    }
}
