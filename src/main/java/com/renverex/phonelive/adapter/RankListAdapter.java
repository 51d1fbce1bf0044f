/*
 * Binds VideoBean entries into item_rank rows that show the rank, the uploader's nickname and
 * avatar, the vote count and a share button. Each row is tagged with its position, so one shared
 * listener can forward a row tap to mOnItemClickListener with the matching mList item. Share taps
 * bypass that listener and go straight to the hosting RankActivity.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.RankActivity;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.glide.ImgLoader;

import java.util.List;

public class RankListAdapter extends RefreshAdapter<VideoBean> {

    private View.OnClickListener mClickListener;

    public RankListAdapter(Context context) {
        super(context);
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    // The position comes from the tag written in setData, so it matches the row's
                    // latest bind.
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position, List payloads) {
        // An empty payload list yields null, which setData treats as a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    /**
     * Empty because the payload overload above does the binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {

    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvSort ;
        TextView tvNickname ;
        TextView tvVoteNum;
        TextView tvVote;
        LinearLayout llShare;


        public Vh(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvSort = itemView.findViewById(R.id.tvSort);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvVoteNum = itemView.findViewById(R.id.tvVoteNum);
            tvVote = itemView.findViewById(R.id.tvVote);
            llShare = itemView.findViewById(R.id.llShare);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(VideoBean bean, int position, Object payload) {
            itemView.setTag(position);
            if (payload == null) {
                tvSort.setText(bean.sort);
                // user_info must be non-null, because both the nickname and the avatar are read
                // from it.
                tvNickname.setText(bean.user_info.nickname);
                // The count from getVotes is followed by a votes suffix; for example, 12 is shown
                // as "12票".
                tvVoteNum.setText(bean.getVotes()+"票");
                ImgLoader.display( bean.user_info.avatar, ivAvatar);

                // Set again on each full bind so the lambda captures the current bean. The cast
                // requires the adapter's context to be a RankActivity; any other context throws
                // ClassCastException on tap.
                llShare.setOnClickListener(v -> ((RankActivity)mContext).clickShare(bean));
            }
        }
    }

}
