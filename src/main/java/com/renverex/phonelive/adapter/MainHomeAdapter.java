/*
 * Lists videos with author, follow button, cover, title and like count. Following calls
 * setAttention and then updateItem, which updates every video by that author and redraws only
 * their follow buttons through a payload. Liking calls addLike, raises the local count, and if the
 * row still shows that video it updates the number and plays the frame animation. Signed-out users
 * are sent to login before either action. Full binds and payload binds share setData, which
 * returns right after the follow button when a payload is present.
 */
package com.renverex.phonelive.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.List;

/**
 * 首页视频列表 (关注 / 赛头条): 作者、关注按钮、封面、标题、点赞.
 * 点赞成功时按 likeAnimDrawables 的帧播一遍动画.
 */
public class MainHomeAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Marker payload meaning only the follow button needs redrawing.
     */
    private static final String PAYLOAD_FOLLOW = "follow";
    private static final int FOLLOW_FROM_HOME = 1001;//关注来源: 首页列表
    /**
     * Example: 8 frames give a 480 ms animation.
     */
    private static final int LIKE_FRAME_TIME = 60;//每帧毫秒

    /**
     * Like animation frames; the first one doubles as the idle icon. A null or empty array leaves
     * the icon unchanged and turns off the animation.
     */
    private Drawable[] mLikeAnimDrawables;
    private Drawable mFollowDrawable;
    private Drawable mUnFollowDrawable;
    private View.OnClickListener mClickListener;

    public MainHomeAdapter(Context context, Drawable[] likeAnimDrawables) {
        super(context);
        mLikeAnimDrawables = likeAnimDrawables;
        // Both follow icons are loaded once and shared by all rows.
        mFollowDrawable = context.getResources().getDrawable(R.mipmap.icon_video_follow_1);
        mUnFollowDrawable = context.getResources().getDrawable(R.mipmap.icon_video_follow_0);
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    /**
     * 作者的关注状态变了, 更新他的所有视频
     */
    public void updateItem(String toUid, int isAttent) {
        if (TextUtils.isEmpty(toUid)) {
            return;
        }
        // The loop keeps going after a match, because one author can have several videos in the
        // list.
        for (int i = 0, size = mList.size(); i < size; i++) {
            UserBean u = getAuthor(mList.get(i));
            if (u != null && toUid.equals(u.getId())) {
                // The shared author object is changed, so later full binds show the new state too.
                u.isattent = isAttent;
                notifyItemChanged(i, PAYLOAD_FOLLOW);
            }
        }
    }

    private static UserBean getAuthor(VideoBean bean) {
        // Uses user_info and falls back to getUserBean when it is null; setData and showFollow
        // both handle a null result.
        return bean.user_info != null ? bean.user_info : bean.getUserBean();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_video, parent, false));
    }

    /**
     * Left empty because the payload overload below does all binding, including full binds that
     * come with an empty payload list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is examined; an empty list means a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) holder).setData(mList.get(position), position, payload);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        ImageView mBtnFollow;
        ImageView mThumb;
        TextView mTitle;
        ImageView mBtnLike;
        TextView mLikeNum;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mName = itemView.findViewById(R.id.tv_name);
            mBtnFollow = itemView.findViewById(R.id.btn_follow);
            mThumb = itemView.findViewById(R.id.iv_thumb);
            mTitle = itemView.findViewById(R.id.tv_title);
            mBtnLike = itemView.findViewById(R.id.btn_like);
            mLikeNum = itemView.findViewById(R.id.tv_like_num);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(VideoBean bean, int position, Object payload) {
            itemView.setTag(position);
            UserBean u = getAuthor(bean);
            showFollow(u);
            // A payload bind stops here and leaves avatar, cover, title, likes and listeners as
            // they were.
            if (payload != null) {
                return;
            }
            if (u != null) {
                ImgLoader.displayAvatar(u.avatar, mAvatar);
                // Uses nickname and falls back to nick_name when nickname is empty.
                mName.setText(TextUtils.isEmpty(u.nickname) ? u.nick_name : u.nickname);
            } else {
                mAvatar.setImageDrawable(null);
                mName.setText("");
            }
            // Uses the cover from getThumb and falls back to video_thumb when it is empty.
            ImgLoader.display(TextUtils.isEmpty(bean.getThumb()) ? bean.video_thumb : bean.getThumb(), mThumb);
            mTitle.setText(bean.getTitle());
            mLikeNum.setText(StringUtil.toWan(bean.getLike()));
            if (mLikeAnimDrawables != null && mLikeAnimDrawables.length > 0) {
                // Resets to the first frame, so a recycled row does not keep the last frame of an
                // earlier animation.
                mBtnLike.setImageDrawable(mLikeAnimDrawables[0]);
            }
            // Listeners are set on every bind so they capture this row's current author and video.
            mBtnFollow.setOnClickListener(v -> follow(u));
            mBtnLike.setOnClickListener(v -> like(bean));
        }

        /**
         * 自己的视频不显示关注按钮
         */
        private void showFollow(UserBean u) {
            // The button is also hidden when the author is missing or has no id.
            if (u == null || TextUtils.isEmpty(u.getId()) || u.getId().equals(AppConfig.getInstance().getUid())) {
                mBtnFollow.setVisibility(View.GONE);
            } else {
                mBtnFollow.setVisibility(View.VISIBLE);
                mBtnFollow.setImageDrawable(u.isattent == 1 ? mFollowDrawable : mUnFollowDrawable);
            }
        }

        private void follow(UserBean u) {
            if (u == null) {
                return;
            }
            if (!LoginUtil.isLogin()) {
                LoginActivity.forward();
                return;
            }
            HttpUtil.setAttention(FOLLOW_FROM_HOME, u.getId(), new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttent) {
                    // The result goes through updateItem, so every video by this author changes,
                    // not just this row.
                    updateItem(u.getId(), isAttent);
                }
            });
        }

        private void like(VideoBean bean) {
            if (!LoginUtil.isLogin()) {
                LoginActivity.forward();
                return;
            }
            HttpUtil.addLike(bean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code == 0) {
                        // The bean's count is raised even if this holder has been reused. The
                        // check below updates the text and plays the animation only when the
                        // video's index in the list equals this holder's adapter position;
                        // otherwise the next bind shows the new count.
                        bean.setLike(bean.getLike() + 1);
                        // 行可能已被复用给别的视频
                        if (mList.indexOf(bean) == getAdapterPosition()) {
                            mLikeNum.setText(StringUtil.toWan(bean.getLike()));
                            playLikeAnim();
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        private void playLikeAnim() {
            if (mLikeAnimDrawables == null || mLikeAnimDrawables.length == 0) {
                return;
            }
            int count = mLikeAnimDrawables.length;
            // Example: 10 frames animate values 0 to 9 over 600 ms, and each update shows that
            // frame. The animation ends on the last frame, which stays until the next full bind.
            ValueAnimator animator = ValueAnimator.ofInt(0, count - 1);
            animator.setDuration(count * LIKE_FRAME_TIME);
            animator.addUpdateListener(a -> mBtnLike.setImageDrawable(mLikeAnimDrawables[(int) a.getAnimatedValue()]));
            animator.start();
        }
    }
}
