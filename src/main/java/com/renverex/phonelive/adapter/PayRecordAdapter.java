/*
 * Fills BillRecordAdapter's row views from a PayCoinBean and shows the coin amount as a spend, so
 * coin 50 displays as "-50赛豆". status_text is shown as received.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;

import com.renverex.phonelive.bean.PayCoinBean;

/**
 * 赛豆消费记录: 标题、说明、时间、花掉的赛豆和状态
 */
public class PayRecordAdapter extends BillRecordAdapter<PayCoinBean> {

    public PayRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setData(Vh vh, PayCoinBean bean) {
        vh.tvTitle.setText(bean.title);
        vh.tvContent.setText(bean.content);
        vh.tvTime.setText(bean.addtime);
        vh.tvMoney.setText("-" + bean.coin + "赛豆");
        vh.tvStatus.setText(bean.status_text);
    }
}
