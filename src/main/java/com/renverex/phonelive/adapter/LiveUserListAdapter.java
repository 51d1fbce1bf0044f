/*
 * Shows the audience of a live room as rows of avatar and name, and reports row clicks with the
 * user and its position through the inherited item listener. Each bind stores the position as the
 * row tag for the shared click listener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.glide.ImgLoader;

/**
 * 直播间在线观众列表
 */
public class LiveUserListAdapter extends RefreshAdapter<UserBean> {

    /**
     * Assigned as a field initializer, so it already exists when the constructor runs and holders
     * are created.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    public LiveUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.ivAvatar);
            mName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(UserBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayAvatar(bean.getAvatarThumb(), mAvatar);
            mName.setText(bean.nickname);
        }
    }
}
