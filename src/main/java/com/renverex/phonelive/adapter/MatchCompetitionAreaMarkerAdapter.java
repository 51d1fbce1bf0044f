/*
 * Shows contestant entries as rows with a sort value, title, contestant number, formatted vote
 * count and a cover thumbnail. Tapping a row passes that row's VideoBean and position to the item
 * listener inherited from RefreshAdapter.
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

public class MatchCompetitionAreaMarkerAdapter extends RefreshAdapter<VideoBean> {


    public MatchCompetitionAreaMarkerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<VideoBean> beans) {
        // A null or empty list is ignored, so the rows already shown stay on screen.
        if (mList != null && beans != null && beans.size()>0) {
            mList.clear();
            mList.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_match_competition_area, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvNum;
        private TextView mTvNumber;
        private TextView mTvName;
        private ImageView ivCover;
        private TextView mTvVoteNum;

        public Vh(View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvName = itemView.findViewById(R.id.tv_name);
            ivCover = itemView.findViewById(R.id.ivCover);
            mTvVoteNum = itemView.findViewById(R.id.tv_vote_num);
            itemView.setOnClickListener(this);
        }

        void setData(VideoBean bean, int p) {
            mTvNum.setText(bean.sort);
            mTvName.setText(bean.title);

            // Puts a fixed label in front of the contestant number.
            mTvNumber.setText("编号："+bean.contestants_number);
            // The vote count is formatted by StringUtil.toWan3 before display.
            mTvVoteNum.setText(StringUtil.toWan3(bean.getVotes()));
            ImgLoader.display(bean.video_thumb,ivCover);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so the bean matches the row the user tapped
                // even if the list was refreshed after this holder was bound.
                mOnItemClickListener.onItemClick(mList.get(getLayoutPosition()), getLayoutPosition());
            }
        }
    }
}
