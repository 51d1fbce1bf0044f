/*
 * Shows a ranking of users who voted for an entrant, one row per MatchInfoBean. The rank is not a
 * field of the bean but the row's position in the shared mList plus one. The order of refreshData
 * and insertList calls therefore decides each user's rank. Rows have no click handling.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.StringUtil;

/**
 * 鼓励榜: 为选手投票的用户, 按列表顺序排名
 */
public class MatchAreaEncourageAdapter extends RefreshAdapter<MatchInfoBean> {

    public MatchAreaEncourageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_match_area_encourage, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mTvRank;
        ImageView mIvAvatar;
        TextView mTvName;
        TextView mTvVotes;

        Vh(View itemView) {
            super(itemView);
            mTvRank = itemView.findViewById(R.id.tv_rank);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvVotes = itemView.findViewById(R.id.tv_votes);
        }

        void setData(MatchInfoBean bean, int position) {
            // The rank comes from the position, not from bean data: position 0 shows "1" and
            // position 9 shows "10".
            mTvRank.setText(String.valueOf(position + 1));
            ImgLoader.displayAvatar(bean.avatar, mIvAvatar);
            // A null info shows an empty name instead of throwing.
            mTvName.setText(bean.info != null ? bean.info.nickname : "");
            // The vote count goes through StringUtil.toWan3 and then gets the 票 suffix.
            mTvVotes.setText(StringUtil.toWan3(bean.votes) + "票");
        }
    }
}
