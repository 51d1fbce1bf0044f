package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.PayCoinBean;

/**
 * 赛豆消费记录: 标题、说明、时间、花掉的赛豆和状态
 */
public class PayRecordAdapter extends RefreshAdapter<PayCoinBean> {

    private View.OnClickListener mClickListener;

    public PayRecordAdapter(Context context) {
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

        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvMoney;
        TextView tvStatus;

        public Vh(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(PayCoinBean bean, int position) {
            itemView.setTag(position);
            tvTitle.setText(bean.title);
            tvContent.setText(bean.content);
            tvTime.setText(bean.addtime);
            tvMoney.setText("-" + bean.coin + "赛豆");
            tvStatus.setText(bean.status_text);
        }
    }
}
