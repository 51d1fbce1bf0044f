/*
 * Shows matches the user joined or works they support, with cover, match name, author, rank and
 * votes. Row clicks use one listener that reads the position tag from setData. The share button
 * appears only when the adapter's Context is a MyMatchsActivity; its click then calls that
 * activity's clickShare with the bound bean. In any other host the button is hidden.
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
import com.renverex.phonelive.activity.MyMatchsActivity;
import com.renverex.phonelive.bean.MyMatchBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.StringUtil;

/**
 * 我的参赛 / 我支持的作品: 封面、赛事名、作者、名次和票数; "拉票"交给所在的 MyMatchsActivity 分享
 */
public class MyJoinMatchAdapter extends RefreshAdapter<MyMatchBean> {

    private View.OnClickListener mClickListener;

    public MyJoinMatchAdapter(Context context) {
        super(context);
        // A null tag or a missing item listener makes the click a no-op.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    int position = (int) tag;
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_join_match, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvMatchName;
        TextView tvNickname;
        TextView tvSort;
        TextView tvVoteNum;
        TextView tvShare;

        public Vh(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvMatchName = itemView.findViewById(R.id.tvMatchName);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvSort = itemView.findViewById(R.id.tvSort);
            tvVoteNum = itemView.findViewById(R.id.tvVoteNum);
            tvShare = itemView.findViewById(R.id.tvShare);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MyMatchBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(bean.video_thumb, ivCover);
            tvMatchName.setText(bean.getMatchName());
            // The author prefers nickname and falls back to nick_name when nickname is empty; a
            // null video_author leaves the field blank.
            if (bean.video_author != null) {
                tvNickname.setText(!TextUtils.isEmpty(bean.video_author.nickname) ? bean.video_author.nickname : bean.video_author.nick_name);
            } else {
                tvNickname.setText("");
            }
            // An empty sort shows 暂无排名. Otherwise the value is wrapped, so sort "3" becomes 第3名.
            if (TextUtils.isEmpty(bean.sort)) {
                tvSort.setText("暂无排名");
            } else {
                tvSort.setText("第" + bean.sort + "名");
            }
            tvVoteNum.setText(StringUtil.toWan3(bean.video_votes) + "票");
            // 只有放在我的赛事页里才能分享
            if (mContext instanceof MyMatchsActivity) {
                tvShare.setVisibility(View.VISIBLE);
                // The share listener is set again on every bind so it captures the current row's
                // bean, not the one the holder showed before.
                tvShare.setOnClickListener(v -> ((MyMatchsActivity) mContext).clickShare(bean));
            } else {
                tvShare.setVisibility(View.GONE);
            }
        }
    }
}
