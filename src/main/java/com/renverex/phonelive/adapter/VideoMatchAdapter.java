/*
 * Binds VideoBean entries to grid cells in one of two modes fixed at construction.
 * Behind-the-scenes mode shows cover, title and the flag. Entry mode shows cover, title, rank,
 * author and votes. One click listener is shared by all cells: setData stores the bound position
 * as the item view's tag, and the listener reads it back to hand the bean at that index, and the
 * index, to the inherited item listener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.StringUtil;

import java.util.List;

/**
 * 赛事作品宫格: 封面、名次、作者和票数. 花絮视频 (behindVideo) 只显示封面和"花絮"标记, 没有作者和票数.
 */
public class VideoMatchAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Fixed per adapter, so every cell of one grid is drawn in the same mode.
     */
    private boolean mBehindVideo;
    private View.OnClickListener mClickListener;

    public VideoMatchAdapter(Context context, boolean behindVideo) {
        super(context);
        mBehindVideo = behindVideo;
        // 所有条目共用一个监听, 位置取自 setData 写入的 tag
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    // The tag holds the position from the last bind, so the bean passed is
                    // whatever sits at that index of mList when the tap happens.
                    int position = (int) tag;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_video_match, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvSort;
        TextView tvTitle;
        TextView tvFlag;
        View llAuthor;
        ImageView ivAvatar;
        TextView tvNickname;
        TextView tvVoteNum;

        public Vh(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvSort = itemView.findViewById(R.id.tvSort);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvFlag = itemView.findViewById(R.id.tvFlag);
            llAuthor = itemView.findViewById(R.id.llAuthor);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvVoteNum = itemView.findViewById(R.id.tvVoteNum);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(VideoBean bean, int position) {
            // Rewritten on every bind because holders are recycled; without it a reused cell would
            // report the position it had before.
            itemView.setTag(position);
            // 列表接口给 video_thumb, 客户端拼出来的给 thumb
            String cover = !TextUtils.isEmpty(bean.video_thumb) ? bean.video_thumb : bean.getThumb();
            ImgLoader.display(cover, ivCover);
            // An empty title hides the view instead of leaving a recycled cell's old text.
            if (TextUtils.isEmpty(bean.getTitle())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(bean.getTitle());
            }
            // This mode returns early, so rank, author and votes are never touched here.
            if (mBehindVideo) {
                tvSort.setVisibility(View.GONE);
                tvFlag.setVisibility(View.VISIBLE);
                llAuthor.setVisibility(View.GONE);
                return;
            }
            tvFlag.setVisibility(View.GONE);
            llAuthor.setVisibility(View.VISIBLE);
            // The rank is text; for example sort "3" shows "NO.3", and an empty sort hides the
            // badge.
            if (TextUtils.isEmpty(bean.sort)) {
                tvSort.setVisibility(View.GONE);
            } else {
                tvSort.setVisibility(View.VISIBLE);
                tvSort.setText("NO." + bean.sort);
            }
            // The author comes from user_info first, else from getUserBean(); the shown name is
            // nickname, falling back to nick_name when nickname is empty.
            UserBean user = bean.user_info != null ? bean.user_info : bean.getUserBean();
            if (user != null) {
                ImgLoader.displayAvatar(user.avatar, ivAvatar);
                tvNickname.setText(!TextUtils.isEmpty(user.nickname) ? user.nickname : user.nick_name);
            } else {
                // With no author the avatar and name are cleared, so a recycled cell doesn't show
                // the previous author.
                ImgLoader.displayAvatar(null, ivAvatar);
                tvNickname.setText("");
            }
            // Shows the larger of the two vote counts; for example getVotes() 0 and video_votes
            // 120 gives StringUtil.toWan3(120) followed by "票".
            tvVoteNum.setText(StringUtil.toWan3(Math.max(bean.getVotes(), bean.video_votes)) + "票");
        }
    }
}
