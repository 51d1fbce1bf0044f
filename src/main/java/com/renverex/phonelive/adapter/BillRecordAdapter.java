/*
 * Shared row logic for bill records: it inflates item_bill_record, holds its five text views, and
 * routes row clicks to the item listener by position. Subclasses only implement setData to fill a
 * row from their own record type.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;

/**
 * 账单记录的列表 (item_bill_record): 每行标题、说明、时间、金额和状态, 子类把自己的记录填进去
 */
public abstract class BillRecordAdapter<T> extends RefreshAdapter<T> {

    private View.OnClickListener mClickListener;

    public BillRecordAdapter(Context context) {
        super(context);
        // Serves every row, turning the row tag back into the list item and its position.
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
        // The tag is set here before setData is called, so subclasses do not need to set it.
        vh.itemView.setTag(position);
        setData((Vh) vh, mList.get(position));
    }

    /**
     * 把一条记录填进一行
     */
    protected abstract void setData(Vh vh, T bean);

    /**
     * Views are looked up once per holder and reused across binds.
     */
    protected class Vh extends RecyclerView.ViewHolder {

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
    }
}
