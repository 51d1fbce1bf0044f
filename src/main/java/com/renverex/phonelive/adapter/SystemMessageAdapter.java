/*
 * Binds each MessageBean in the inherited list to a row of title, time and content, shown as they
 * come with no formatting and no click handling.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MessageBean;

/**
 * 通知类消息 (系统消息、礼物通知): 标题、时间、内容
 */
public class SystemMessageAdapter extends RefreshAdapter<MessageBean> {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mTime;
        TextView mContent;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.tv_time);
            mContent = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Fields are shown unchanged; a null field makes the TextView show empty text.
         */
        void setData(MessageBean bean) {
            mTitle.setText(bean.msg_title);
            mTime.setText(bean.msg_time);
            mContent.setText(bean.msg_content);
        }
    }
}
