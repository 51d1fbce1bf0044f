/*
 * Fills the shared bill row with one income entry: title, content, date, the cent total converted
 * to yuan with a leading plus sign, and the status text.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;

import com.renverex.phonelive.bean.IncomeBean;
import com.renverex.phonelive.utils.StringUtil;

/**
 * 报名费/礼物/直播收入明细: 标题、说明、日期、收入 (分转元) 和状态
 */
public class IncomeRecordAdapter extends BillRecordAdapter<IncomeBean.IncomeList> {

    public IncomeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setData(Vh vh, IncomeBean.IncomeList bean) {
        vh.tvTitle.setText(bean.title);
        vh.tvContent.setText(bean.content);
        vh.tvTime.setText(bean.adddate);
        vh.tvMoney.setText("+" + StringUtil.toYuan(bean.cent_all));
        vh.tvStatus.setText(bean.status_text);
    }
}
