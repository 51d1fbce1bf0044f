/*
 * Shows mixed search results where each MixSearchBean's type picks the row format. "video" shows a
 * thumbnail, author and likes; "user" shows an avatar and a follow button; any other type is shown
 * as a match. The results carry no follow state, so mAttentionMap records the state the server
 * returns for users followed or unfollowed here, and binding reads it. A follow click calls
 * HttpUtil.setAttention with mFrom as the source, stores the answer and rebinds every user row
 * with that uid.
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
import com.renverex.phonelive.bean.MixSearchBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 综合搜索结果: 视频、赛事、用户混在一个列表里. 用户条目带关注按钮, 关注时以 mFrom 作为来源
 */
public class SearchAllAdapter extends RefreshAdapter<MixSearchBean> {

    /**
     * Passed unchanged to HttpUtil.setAttention as the source of follow actions.
     */
    private int mFrom;
    /**
     * 在本列表里关注/取消关注过的用户 uid -> 1 已关注, 0 未关注 (搜索结果本身不带关注状态)
     */
    private Map<String, Integer> mAttentionMap;
    private View.OnClickListener mClickListener;

    public SearchAllAdapter(Context context, int from) {
        super(context);
        mFrom = from;
        mAttentionMap = new HashMap<>();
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
        return new Vh(mInflater.inflate(R.layout.item_search_all, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivThumb;
        TextView tvType;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvFollow;

        public Vh(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            tvType = itemView.findViewById(R.id.tvType);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvFollow = itemView.findViewById(R.id.tvFollow);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MixSearchBean bean, int position) {
            // The tag is rewritten per bind so the shared click listener finds the current row.
            itemView.setTag(position);
            tvTitle.setText(bean.getTitle());
            String type = bean.getType();
            if ("video".equals(type)) {
                tvType.setText("视频");
                ImgLoader.display(bean.getThumb(), ivThumb);
                String author = "";
                // The author prefers nickname and falls back to nick_name. With no manager info,
                // the description is only the toWan like count followed by 赞, with no author
                // prefix.
                if (bean.getMatch_manger_info() != null) {
                    author = !TextUtils.isEmpty(bean.getMatch_manger_info().nickname)
                            ? bean.getMatch_manger_info().nickname : bean.getMatch_manger_info().nick_name;
                }
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText((TextUtils.isEmpty(author) ? "" : author + "  ") + StringUtil.toWan(bean.getLikes()) + "赞");
                // Every branch sets the visibility of tvDesc and tvFollow because one holder can
                // be reused across video, user and match rows.
                tvFollow.setVisibility(View.GONE);
            } else if ("user".equals(type)) {
                tvType.setText("用户");
                ImgLoader.displayAvatar(bean.getThumb(), ivThumb);
                tvDesc.setVisibility(View.GONE);
                tvFollow.setVisibility(View.VISIBLE);
                // A user missing from the map shows 关注; only a stored value of 1 shows 已关注.
                Integer attention = mAttentionMap.get(bean.getUid());
                tvFollow.setText(attention != null && attention == 1 ? "已关注" : "关注");
                // Set again on every bind so the click captures this row's uid.
                tvFollow.setOnClickListener(v -> follow(bean.getUid()));
            } else {
                tvType.setText("赛事");
                ImgLoader.display(bean.getThumb(), ivThumb);
                tvDesc.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关注 / 取消关注由服务端切换, 按返回的状态刷新这个用户的所有条目
     */
    private void follow(final String uid) {
        // An empty uid sends no request.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpUtil.setAttention(mFrom, uid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                // A null result leaves the map and the rows unchanged.
                if (isAttention == null) {
                    return;
                }
                mAttentionMap.put(uid, isAttention);
                // The whole list is scanned because the same user can appear more than once. Each
                // matching user row is rebound and reads the new map entry.
                for (int i = 0; i < mList.size(); i++) {
                    MixSearchBean bean = mList.get(i);
                    if ("user".equals(bean.getType()) && uid.equals(bean.getUid())) {
                        notifyItemChanged(i);
                    }
                }
            }
        });
    }
}
