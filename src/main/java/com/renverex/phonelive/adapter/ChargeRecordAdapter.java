package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.ChargeRecordBean;

/**
 * 充值记录: 充值类型、时间、到账赛豆、支付金额和状态 (未完成标红)
 */
public class ChargeRecordAdapter extends RefreshAdapter<ChargeRecordBean> {

    private View.OnClickListener mClickListener;

    public ChargeRecordAdapter(Context context) {
        super(context);
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bill_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvTitle;   //充值类型
        TextView tvContent; //支付金额
        TextView tvTime;    //时间
        TextView tvMoney;   //到账赛豆
        TextView tvStatus;  //状态

        public Vh(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(ChargeRecordBean bean, int position) {
            itemView.setTag(position);
            tvTitle.setText(bean.type_text);
            tvContent.setText("￥" + bean.money);
            tvTime.setText(bean.addtime);
            tvMoney.setText("+" + bean.coin + "赛豆");
            tvStatus.setText(bean.status_text);
            // 0 未完成标红, 其余 (已完成) 灰色
            tvStatus.setTextColor(mContext.getResources().getColor(bean.status == 0 ? R.color.color_text_red : R.color.black999));
        }
    }
}
