/*
 * Shows withdrawal records in a RecyclerView, inflating one item_withdraw_record row per
 * WithdrawRecordBean held in the inherited mList. Binding goes through the three-argument
 * onBindViewHolder, which passes the first payload to Vh.setData, and only a null payload fills
 * the row's texts. Each bind stores the row's position as its view tag. The single shared click
 * listener reads that tag back and hands the bean and position to mOnItemClickListener, so a row
 * must be bound before a click on it can reach the listener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.WithdrawRecordBean;

import java.util.List;

public class WithdrawRecordAdapter extends RefreshAdapter<WithdrawRecordBean> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Counts every entry of mList, with no header or footer rows, so adapter positions index
        // mList directly.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder attaches mClickListener in its constructor, so every created row is
        // clickable.
        return new Vh(mInflater.inflate(R.layout.item_withdraw_record, parent, false));
    }


    /**
     * Left empty because the three-argument overload below is overridden and does all binding; it
     * is still declared since RecyclerView.Adapter requires it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        // An empty payload list means a full bind. Only the first payload is passed on, so with
        // two queued partial updates just the first reaches setData.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }


    /**
     * Caches the five text views of one row so rebinding does not look them up again.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tvBank;  //提现方式
        TextView tvPhone;  //手机号
        TextView tvTime;  //时间
        TextView tvStatus;  //状态
        TextView tvMoney;  //金额

        public Vh(View itemView) {
            super(itemView);
            tvBank = itemView.findViewById(R.id.tvBank);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            // All rows share one listener object, which tells them apart only through the position
            // tag set in setData.
            itemView.setOnClickListener(mClickListener);
        }

        void setData(WithdrawRecordBean bean, int position, Object payload) {
            // Set on every bind, before the payload check, so a recycled row reports its new
            // position even when its texts are left unchanged.
            itemView.setTag(position);
            // A non-null payload skips this block, leaving the texts and status colour from the
            // previous bind.
            if (payload == null) {
                String account = bean.account;
                // Shows the last four characters of account, e.g. account "6222021234" gives
                // "(1234)"; a shorter account is shown whole.
                tvBank.setText("零钱提现-到"+bean.account_bank+"("+bean.account.substring(Math.max(account.length() - 4, 0),account.length())+")");
                tvPhone.setText(bean.mobile);
                tvTime.setText(bean.addtime);
                tvMoney.setText("-"+bean.money);
                // Status 0 and 2 turn the status text red. Any other status takes the row's plain
                // colour (the amount's) again, as a reused row may have been red.
                if (bean.status == 0 || bean.status == 2) {
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
                } else {
                    tvStatus.setTextColor(tvMoney.getTextColors());
                }
                tvStatus.setText(bean.status_text+" "+bean.reason);
            }
        }
    }

    /**
     * Looks up the clicked bean by the tag position at click time, so it reads the list as it is
     * when the click happens.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                // The tag is the Integer stored by setData and is unboxed here; a row whose tag is
                // still null is ignored.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

}
