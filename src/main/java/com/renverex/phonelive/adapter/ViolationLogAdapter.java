/*
 * Binds each ViolationLogBean in the inherited list to a row showing its content and creation time
 * as plain text, with no formatting and no click handling.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.ViolationLogBean;

/**
 * 违规记录: 内容和时间
 */
public class ViolationLogAdapter extends RefreshAdapter<ViolationLogBean> {

    public ViolationLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_violation_log, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mContent;
        TextView mTime;

        public Vh(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.tvContent);
            mTime = itemView.findViewById(R.id.tvTime);
        }

        /**
         * Both fields are shown as they come; the time is not parsed, and a null field makes the
         * TextView show empty text.
         */
        void setData(ViolationLogBean bean) {
            mContent.setText(bean.content);
            mTime.setText(bean.create_time);
        }
    }
}
