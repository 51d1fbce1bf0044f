/*
 * Shows user rows with avatar, name, bio, fan count and a follow toggle, and reports row clicks
 * with the user and its position. The follow button calls setAttention with the source given to
 * the constructor and the row's user id. It then stores the returned state in the bean and redraws
 * that row. Rows for the signed-in user, or rows without any id, hide the button.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.SearchUserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;

/**
 * 用户列表 (搜索结果、粉丝、关注): 头像、昵称、简介、粉丝数和关注按钮. 点一行交给监听.
 */
public class HomeSearchAdapter extends RefreshAdapter<SearchUserBean> {

    private int mFrom;
    private View.OnClickListener mClickListener;

    /**
     * @param from 关注时带给 FollowEvent 的来源
     */
    public HomeSearchAdapter(Context context, int from) {
        super(context);
        mFrom = from;
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    /**
     * 搜索结果带 uid, 粉丝 / 关注列表带 id
     */
    private static String getUid(SearchUserBean bean) {
        // Example: a bean with an empty uid and id "42" yields "42"; if both are empty the result
        // is empty and the follow button is hidden.
        return !TextUtils.isEmpty(bean.uid) ? bean.uid : bean.getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView mDesc;
        TextView mFans;
        TextView mBtnFollow;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mName = itemView.findViewById(R.id.tv_name);
            mDesc = itemView.findViewById(R.id.tv_desc);
            mFans = itemView.findViewById(R.id.tv_fans);
            mBtnFollow = itemView.findViewById(R.id.btn_follow);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(SearchUserBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.displayAvatar(bean.avatar, mAvatar);
            mName.setText(bean.nickname);
            mDesc.setText(bean.desc);
            // A missing fan count shows as "粉丝 0".
            mFans.setText("粉丝 " + (TextUtils.isEmpty(bean.fans) ? "0" : bean.fans));
            String uid = getUid(bean);
            // 自己不显示关注按钮
            if (TextUtils.isEmpty(uid) || uid.equals(AppConfig.getInstance().getUid())) {
                mBtnFollow.setVisibility(View.GONE);
                return;
            }
            mBtnFollow.setVisibility(View.VISIBLE);
            mBtnFollow.setText(bean.getAttention() ? "已关注" : "关注");
            // The listener is replaced on every bind, so it captures this row's current bean and
            // uid.
            mBtnFollow.setOnClickListener(v -> HttpUtil.setAttention(mFrom, uid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttent) {
                    // A server value of 1 means followed; any other value clears the flag.
                    bean.setAttention(isAttent == 1);
                    // The row is found again by item, not by the bound position, because the list
                    // or the row may have changed while the request ran. A bean that is no longer
                    // in the list is not redrawn.
                    int index = mList.indexOf(bean);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }));
        }
    }
}
