/*
 * Shows a user ranking with name, avatar and coin total. The first three places are marked with
 * frame and medal images, and later places show their number. Binding goes through the
 * payload-aware onBindViewHolder: a row bound with a payload keeps its content and only updates
 * its position tag. A tap reads that tag and passes the user at that position to the item listener
 * inherited from RefreshAdapter.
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

import java.util.List;

public class LiveRankAdapter extends RefreshAdapter<UserBean> {

    /**
     * Looks the user up in mList by the tagged position. This works only because every bind
     * refreshes the tag first.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

    public LiveRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_rank_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        // Only the first payload is examined. With none, the row is fully rebound.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvName;//昵称
        TextView tvRankNum;//排行
        ImageView ivAvatar;//头像
        TextView tvSaidouNum;//赛豆数量
        ImageView ivMedal;//奖牌

        ImageView wrap;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRankNum = itemView.findViewById(R.id.tvRankNum);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvSaidouNum = itemView.findViewById(R.id.tvSaidouNum);
            ivMedal = itemView.findViewById(R.id.ivMedal);
            wrap = itemView.findViewById(R.id.wrap);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(UserBean bean, int position, Object payload) {
            // Set before the payload check so that partial updates also keep the click position
            // current.
            itemView.setTag(position);
            if (payload == null) {
                tvName.setText(bean.nickname);
                ImgLoader.display(bean.getAvatarThumb(), ivAvatar);
                tvSaidouNum.setText(bean.coin_all);

                //第一名
                if (position == 0) {
                    wrap.setImageResource(R.mipmap.icon_live_user_list_1);
                    tvRankNum.setVisibility(View.GONE);
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.mipmap.icon_dj);
                } else if (position == 1) {//第二名
                    wrap.setImageResource(R.mipmap.icon_live_user_list_2);
                    tvRankNum.setVisibility(View.GONE);
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.mipmap.icon_djer);
                } else if (position == 2) {//第三名
                    wrap.setImageResource(R.mipmap.icon_live_user_list_3);
                    tvRankNum.setVisibility(View.GONE);
                    ivMedal.setVisibility(View.VISIBLE);
                    ivMedal.setImageResource(R.mipmap.icon_djsan);
                } else {
                    // Clears the frame so a recycled top-three row does not keep its image.
                    wrap.setImageDrawable(null);
                    tvRankNum.setVisibility(View.VISIBLE);
                    ivMedal.setVisibility(View.GONE);
                    // Ranks are 1-based, so position 3 shows 4.
                    tvRankNum.setText(position + 1 + "");
                }

            }
        }
    }

}
