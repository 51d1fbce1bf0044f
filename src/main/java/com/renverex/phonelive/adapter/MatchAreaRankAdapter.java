/*
 * Lists the ranked videos of a match area, showing rank, title, vote count and thumbnail. Vote and
 * share buttons report to an OnItemClickListener set by the owner. setList replaces the rows only
 * when it is given a non-empty list.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.StringUtil;

import java.util.List;

public class MatchAreaRankAdapter extends RefreshAdapter<VideoBean> {

    private MatchAreaRankAdapter.OnItemClickListener onItemClickListener;

    public MatchAreaRankAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<VideoBean> list) {
        // A null or empty list is ignored, so the rows already shown stay on screen instead of
        // being cleared; otherwise the contents are replaced and the whole list redrawn.
        if (mList == null || list == null || list.size() <= 0) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_match_area_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MatchAreaRankAdapter.Vh) holder).setData(mList.get(position), position);
    }

    public void setOnItemClickListener(MatchAreaRankAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvRankNum;
        private ImageView iv_rank_avatar;
        private TextView tv_name;
        private TextView tv_vote;
        private ImageView iv_share_vote;
        private ImageView iv_match_vote;

        public Vh(View itemView) {
            super(itemView);
            tvRankNum = itemView.findViewById(R.id.tv_rank_num);
            iv_rank_avatar = itemView.findViewById(R.id.iv_rank_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_vote = itemView.findViewById(R.id.tv_vote);
            iv_share_vote = itemView.findViewById(R.id.iv_share_vote);
            iv_match_vote = itemView.findViewById(R.id.iv_match_vote);
            // Listeners are attached once per holder and read getLayoutPosition at tap time, so
            // they report the row the holder currently shows, not the one it was created for. Taps
            // do nothing until a listener has been set.
            iv_share_vote.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickShare(mList.get(getLayoutPosition()), getLayoutPosition());
                }
            });
            iv_match_vote.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickVote(mList.get(getLayoutPosition()), getLayoutPosition());
                }
            });
        }

        /**
         * position is not used; the rank shown comes from bean.sort rather than from the row
         * index.
         */
        void setData(VideoBean bean, int position) {
            tvRankNum.setText(bean.sort);
            tv_name.setText(bean.title);
            tv_vote.setText(StringUtil.toWan3(bean.getVotes()) + "票");
            ImgLoader.display(bean.video_thumb, iv_rank_avatar);
        }
    }

    /**
     * Both callbacks receive the tapped bean and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClickVote(VideoBean bean, int position);

        void onItemClickShare(VideoBean bean, int position);
    }
}
