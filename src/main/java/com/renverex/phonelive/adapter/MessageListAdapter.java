/*
 * Binds comment and like messages: sender avatar and name, message text, time and an optional
 * video thumbnail. The sender comes from bean.extra.fromUserInfo. Without it, the row falls back
 * to msg_title and clears the avatar. Row clicks go through one listener that reads the position
 * tag set during binding and forwards it to OnItemClickListener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MessageBean;
import com.renverex.phonelive.bean.MessageExtraBean;
import com.renverex.phonelive.glide.ImgLoader;

/**
 * 评论 / 点赞消息: 谁、说了什么、什么时候, 右边是相关视频的封面. 点一行交给监听.
 */
public class MessageListAdapter extends RefreshAdapter<MessageBean> {

    private View.OnClickListener mClickListener;

    public MessageListAdapter(Context context) {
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
        return new Vh(mInflater.inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView mContent;
        TextView mTime;
        ImageView mThumb;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mName = itemView.findViewById(R.id.tv_name);
            mContent = itemView.findViewById(R.id.tv_content);
            mTime = itemView.findViewById(R.id.tv_time);
            mThumb = itemView.findViewById(R.id.iv_thumb);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MessageBean bean, int position) {
            // The position tag is rewritten on every bind so the shared click listener resolves
            // the row currently shown.
            itemView.setTag(position);
            MessageExtraBean extra = bean.extra;
            // Either extra or fromUserInfo may be null; in both cases the fallback branch is
            // taken.
            MessageExtraBean.FromUserInfo from = extra != null ? extra.fromUserInfo : null;
            if (from != null) {
                ImgLoader.displayAvatar(from.avatar, mAvatar);
                mName.setText(from.nickname);
            } else {
                // The avatar is cleared explicitly so a recycled holder does not keep the previous
                // sender's image.
                mAvatar.setImageDrawable(null);
                mName.setText(bean.msg_title);
            }
            mContent.setText(bean.msg_content);
            mTime.setText(bean.msg_time);
            // The thumbnail shows only when both extra and videoInfo exist. Visibility is set in
            // both branches because holders are reused.
            if (extra != null && extra.videoInfo != null) {
                mThumb.setVisibility(View.VISIBLE);
                ImgLoader.display(extra.videoInfo.video_thumb, mThumb);
            } else {
                mThumb.setVisibility(View.GONE);
            }
        }
    }
}
