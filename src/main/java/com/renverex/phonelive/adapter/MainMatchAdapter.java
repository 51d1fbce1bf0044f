/*
 * Shows match cards in a RecyclerView, each with title, host, description, status, hot count,
 * deadline and up to three top video covers. The payload onBindViewHolder hands the item and its
 * position to Vh.setData, which does a full bind only when no payload is given. During that bind
 * the holder builds a list of the shown video ids and stores it in VideoStorge under a key tied to
 * the holder. The cover clicks then open VideoPlayActivity with that key and a cover index.
 * Tapping an uploader avatar opens UserHomeActivity, and tapping the detail area opens
 * MatchDetailActivity2 with the match id.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.bean.MainMatchBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

public class MainMatchAdapter extends RefreshAdapter<MainMatchBean> {
    private String mType;

    public MainMatchAdapter(Context context, String type) {
        super(context);
        mType = type;
    }

    /**
     * RecyclerView calls this overload for every bind. Only the first payload is used, and null is
     * passed when the list is empty, which setData treats as a full rebind; any non-null payload
     * leaves the row as it was last drawn.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        ((Vh) holder).setData(mList.get(position), position, payload);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_match, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Left empty because the payload overload above replaces the default one that would have
     * delegated here, so all binding goes through setData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Holds the views of one card. The lookups run once per inflated row and setData rewrites the
     * views on each full bind, so a view set in only one branch keeps whatever a previous item
     * left in it.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView iv_match;
        TextView tvEndTime;
        TextView tvHost;
        TextView tvReduNum;
        TextView tvStateType;
        TextView tvDesc;

        TextView tvFlag1;
        TextView tvFlag2;
        TextView tvFlag3;

        ConstraintLayout llMatch;
        LinearLayout llDetail;
        RelativeLayout rlBottonMsg1;
        RelativeLayout rlBottonMsg2;
        RelativeLayout rlBottonMsg3;

        TextView tvNickname1;
        TextView tvVoteNum1;

        TextView tvNickname2;
        TextView tvVoteNum2;

        TextView tvNickname3;
        TextView tvVoteNum3;

        ImageView ivAvatar;
        ImageView ivAvatar2;
        ImageView ivAvatar3;

        ImageView ivCover1;
        ImageView ivCover2;
        ImageView ivCover3;

        RelativeLayout relativeLayout1;
        RelativeLayout relativeLayout2;
        RelativeLayout relativeLayout3;

        public Vh(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            // Selected state is what lets a single-line TextView with marquee ellipsizing scroll;
            // it is set once here because it survives rebinding.
            tvTitle.setSelected(true);

            iv_match = itemView.findViewById(R.id.iv_match);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvHost = itemView.findViewById(R.id.tvHost);
            tvReduNum = itemView.findViewById(R.id.tvReduNum);
            tvStateType = itemView.findViewById(R.id.tvStateType);
            tvDesc = itemView.findViewById(R.id.tvDesc);

            tvFlag1 = itemView.findViewById(R.id.tvFlag1);
            tvFlag2 = itemView.findViewById(R.id.tvFlag2);
            tvFlag3 = itemView.findViewById(R.id.tvFlag3);

            llMatch = itemView.findViewById(R.id.llMatch);
            llDetail = itemView.findViewById(R.id.llDetail);
            rlBottonMsg1 = itemView.findViewById(R.id.rlBottonMsg1);
            rlBottonMsg2 = itemView.findViewById(R.id.rlBottonMsg2);
            rlBottonMsg3 = itemView.findViewById(R.id.rlBottonMsg3);

            tvNickname1 = itemView.findViewById(R.id.tvNickname1);
            tvVoteNum1 = itemView.findViewById(R.id.tvVoteNum1);

            tvNickname2 = itemView.findViewById(R.id.tvNickname2);
            tvVoteNum2 = itemView.findViewById(R.id.tvVoteNum2);

            tvNickname3 = itemView.findViewById(R.id.tvNickname3);
            tvVoteNum3 = itemView.findViewById(R.id.tvVoteNum3);

            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivAvatar2 = itemView.findViewById(R.id.ivAvatar2);
            ivAvatar3 = itemView.findViewById(R.id.ivAvatar3);

            ivCover1 = itemView.findViewById(R.id.ivCover1);
            ivCover2 = itemView.findViewById(R.id.ivCover2);
            ivCover3 = itemView.findViewById(R.id.ivCover3);

            relativeLayout1 = itemView.findViewById(R.id.relativeLayout1);
            relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
            relativeLayout3 = itemView.findViewById(R.id.relativeLayout3);

        }

        void setData(MainMatchBean bean, int position, Object payload) {
            // The tag records the bound adapter position on the row view itself.
            itemView.setTag(position);
            if (payload == null) {
                List<MainMatchBean.TopVideo> top_video = bean.top_video;
                //提前加入列表
                List<VideoBean> localVideoList = new ArrayList<>();
                // hashCode() here is the holder's, so the key stays the same each time this holder
                // is rebound, and each bind puts a fresh list under that same key.
                final String videoKey = "videoHome" + hashCode();
                // Slot 1 needs at least one top video, slot 2 needs size > 1 and slot 3 size > 2,
                // so a list of two shows the first two covers and hides relativeLayout3. A null
                // list hides all three.
                if (top_video != null && top_video.size() > 0) {
                    relativeLayout1.setVisibility(View.VISIBLE);
                    MainMatchBean.TopVideo topVideo = top_video.get(0);
                    localVideoList.add(new VideoBean(topVideo.video_id));
                    ImgLoader.display(topVideo.video_thumb, ivCover1);
                    // Entries flagged is_behind_video hide the uploader row and show the flag
                    // instead, so no avatar, nickname or profile click is set for them; their
                    // votes are still shown.
                    if (topVideo.is_behind_video) {
                        rlBottonMsg1.setVisibility(View.GONE);
                        tvFlag1.setVisibility(View.VISIBLE);
                    } else {
                        rlBottonMsg1.setVisibility(View.VISIBLE);
                        tvFlag1.setVisibility(View.GONE);
                        ImgLoader.display(topVideo.user_info.avatar, ivAvatar);
                        tvNickname1.setText(topVideo.user_info.nickname);
                        ivAvatar.setOnClickListener(v -> {
                            // user_info is read when the avatar is tapped, from the topVideo
                            // captured for this bind.
                            mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("toUid", topVideo.user_info.getId()));
                        });
                    }
                    // toWan3 formats the vote count before the suffix is appended; the same
                    // formatting is used for the hot count below.
                    tvVoteNum1.setText(StringUtil.toWan3(topVideo.votes) + "票");
                } else {
                    relativeLayout1.setVisibility(View.GONE);
                }

                // Same steps as slot 1 for the second entry; its id is appended second, matching
                // index 1 used by the second cover.
                if (top_video != null && top_video.size() > 1) {
                    MainMatchBean.TopVideo topVideo = top_video.get(1);
                    localVideoList.add(new VideoBean(topVideo.video_id));
                    ImgLoader.display(topVideo.video_thumb, ivCover2);
                    relativeLayout2.setVisibility(View.VISIBLE);
                    if (topVideo.is_behind_video) {
                        rlBottonMsg2.setVisibility(View.GONE);
                        tvFlag2.setVisibility(View.VISIBLE);
                    } else {
                        rlBottonMsg2.setVisibility(View.VISIBLE);
                        tvFlag2.setVisibility(View.GONE);
                        ImgLoader.display(topVideo.user_info.avatar, ivAvatar2);
                        tvNickname2.setText(topVideo.user_info.nickname);
                        ivAvatar2.setOnClickListener(v -> {
                            mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("toUid", topVideo.user_info.getId()));
                        });
                    }
                    tvVoteNum2.setText(StringUtil.toWan3(topVideo.votes) + "票");
                } else {
                    relativeLayout2.setVisibility(View.GONE);
                }

                // Third and last slot; entries beyond index 2 are neither shown nor put in the
                // stored list.
                if (top_video != null && top_video.size() > 2) {
                    MainMatchBean.TopVideo topVideo = top_video.get(2);
                    localVideoList.add(new VideoBean(topVideo.video_id));
                    ImgLoader.display(topVideo.video_thumb, ivCover3);
                    relativeLayout3.setVisibility(View.VISIBLE);
                    if (topVideo.is_behind_video) {
                        rlBottonMsg3.setVisibility(View.GONE);
                        tvFlag3.setVisibility(View.VISIBLE);
                    } else {
                        rlBottonMsg3.setVisibility(View.VISIBLE);
                        tvFlag3.setVisibility(View.GONE);
                        ImgLoader.display(topVideo.user_info.avatar, ivAvatar3);
                        tvNickname3.setText(topVideo.user_info.nickname);
                        ivAvatar3.setOnClickListener(v -> {
                            mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("toUid", topVideo.user_info.getId()));
                        });
                    }
                    tvVoteNum3.setText(StringUtil.toWan3(topVideo.votes) + "票");
                } else {
                    relativeLayout3.setVisibility(View.GONE);
                }
                // Stored after all slots are filled, so the list under videoKey holds up to
                // three ids in cover order. The cover clicks below rely on this.
                VideoStorge.getInstance().put(videoKey, localVideoList);
                tvTitle.setText(bean.match_name);
                tvHost.setText("主办方：" + bean.match_manger_name);

                tvDesc.setText(bean.match_desc);


                // Backgrounds alternate by position: rows 0, 2, 4 use icon_title_right and rows 1,
                // 3, 5 use icon_title_right2.
                if (position % 2 == 0) {
                    iv_match.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_title_right));
                } else {
                    iv_match.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_title_right2));
                }

                // Only run_status 0, 1 and 2 are handled; any other value leaves the label, colour
                // and hot icon that this holder showed for its previous item.
                if (bean.run_status == 1) {
                    tvStateType.setText("进行中");
                    tvReduNum.setVisibility(View.VISIBLE);
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_hot);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvReduNum.setCompoundDrawables(drawable, null, null, null);
                    tvStateType.setTextColor(ContextCompat.getColor(mContext, R.color.text5));
                } else if (bean.run_status == 2) {
                    tvStateType.setText("已完赛");
                    tvReduNum.setVisibility(View.VISIBLE);
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_hot2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvReduNum.setCompoundDrawables(drawable, null, null, null);
                    tvStateType.setTextColor(ContextCompat.getColor(mContext, R.color.text10));
                } else if (bean.run_status == 0) {
                    tvStateType.setText("未开始");
                    // INVISIBLE, not GONE, so the hot count keeps its space in the layout while a
                    // match has not started.
                    tvReduNum.setVisibility(View.INVISIBLE);
                    tvStateType.setTextColor(ContextCompat.getColor(mContext, R.color.black999));
                }
                // Set for every status, including 0, where the view is invisible.
                tvReduNum.setText(StringUtil.toWan3(bean.hot_point));
                tvEndTime.setText("参赛截止时间：" + DateFormatUtil.times(bean.end_time));
                // The listener captures this bind's bean, so a recycled row opens the match it
                // currently shows.
                llDetail.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, MatchDetailActivity2.class).putExtra("match_id", bean.match_id));
                });
                // 0, 1 and 2 are indexes into the list stored under videoKey. Covers for
                // missing slots sit inside hidden layouts.
                ivCover1.setOnClickListener(v -> {
                    // All three covers pass the same key and trailing argument; only the start
                    // index differs.
                    VideoPlayActivity.forward(mContext, 0, videoKey, 1);
                });
                ivCover2.setOnClickListener(v -> {
                    VideoPlayActivity.forward(mContext, 1, videoKey, 1);
                });
                ivCover3.setOnClickListener(v -> {
                    VideoPlayActivity.forward(mContext, 2, videoKey, 1);
                });
            }
        }
    }
}
