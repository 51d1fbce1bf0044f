/*
 * Shows searched matches with poster, name, organizer avatar and name, votes and a follow/followed
 * toggle for the organizer. The follow state lives in each bean's isattent field. follow sends
 * HttpUtil.setAttention with source 1004. On a non-null answer, updateItem rewrites isattent on
 * every row with that organizer and notifies with PAYLOAD_FOLLOW. A payload bind only switches the
 * two follow buttons, while a full bind redraws the whole row. updateItem is public and can also
 * be called from outside the adapter.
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
import com.renverex.phonelive.bean.MainMatchBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.StringUtil;

import java.util.List;

/**
 * 搜索到的赛事: 海报、赛事名、主办方和票数, 主办方可关注
 */
public class SearchMatchAdapter extends RefreshAdapter<MainMatchBean> {

    /**
     * Marker passed to notifyItemChanged; any non-null payload makes setData skip the full redraw.
     */
    private static final Object PAYLOAD_FOLLOW = "follow";
    private View.OnClickListener mClickListener;

    public SearchMatchAdapter(Context context) {
        super(context);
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

    /**
     * 关注状态变了: 主办方是 uid 的条目都改成 isAttention (1 已关注)
     */
    public void updateItem(String uid, int isAttention) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            MainMatchBean bean = mList.get(i);
            if (uid.equals(getManagerUid(bean))) {
                // Only 1 counts as followed; 0 or any other value clears isattent.
                bean.isattent = isAttention == 1;
                notifyItemChanged(i, PAYLOAD_FOLLOW);
            }
        }
    }

    /**
     * Organizer info may arrive in either match_manger_info or match_manger; the former wins when
     * both exist.
     */
    private static MainMatchBean.Manager getManager(MainMatchBean bean) {
        return bean.match_manger_info != null ? bean.match_manger_info : bean.match_manger;
    }

    private static String getManagerUid(MainMatchBean bean) {
        // The uid comes from match_manger_id when present, otherwise from the manager object,
        // otherwise null. follow treats null as nothing to send, and updateItem never matches it.
        if (!TextUtils.isEmpty(bean.match_manger_id)) {
            return bean.match_manger_id;
        }
        MainMatchBean.Manager manager = getManager(bean);
        return manager != null ? manager.uid : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_search_match, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List<Object> payloads) {
        // Only the first payload is read; an empty payload list leads to a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivPost;
        TextView tvTitle;
        ImageView ivAvatar;
        TextView tvHost;
        TextView tvVoteNum;
        TextView tvFollow;
        TextView tvFollowed;

        public Vh(View itemView) {
            super(itemView);
            ivPost = itemView.findViewById(R.id.ivPost);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvHost = itemView.findViewById(R.id.tvHost);
            tvVoteNum = itemView.findViewById(R.id.tvVoteNum);
            tvFollow = itemView.findViewById(R.id.tvFollow);
            tvFollowed = itemView.findViewById(R.id.tvFollowed);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MainMatchBean bean, int position, Object payload) {
            itemView.setTag(position);
            // A full bind loads the images and texts and both follow listeners. A payload bind
            // skips them and keeps what the holder already shows.
            if (payload == null) {
                ImgLoader.display(bean.match_post, ivPost);
                tvTitle.setText(bean.match_name);
                MainMatchBean.Manager manager = getManager(bean);
                if (manager != null) {
                    ImgLoader.displayAvatar(manager.avatar, ivAvatar);
                }
                // The host name prefers match_manger_name, then the manager's nickname; a null
                // result shows as empty after 主办方：.
                String host = !TextUtils.isEmpty(bean.match_manger_name) ? bean.match_manger_name
                        : (manager != null ? manager.nickname : "");
                tvHost.setText("主办方：" + (host == null ? "" : host));
                tvVoteNum.setText(StringUtil.toWan3(bean.votes) + "票");
                tvFollow.setOnClickListener(v -> follow(bean));
                tvFollowed.setOnClickListener(v -> follow(bean));
            }
            // Runs on every bind so the two buttons always mirror isattent, with exactly one of
            // them visible.
            tvFollow.setVisibility(bean.isattent ? View.GONE : View.VISIBLE);
            tvFollowed.setVisibility(bean.isattent ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 关注 / 取消关注主办方, 服务端切换状态, 按返回的状态刷新
     */
    private void follow(MainMatchBean bean) {
        final String uid = getManagerUid(bean);
        // Without an organizer uid, nothing is sent.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HttpUtil.setAttention(1004, uid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer isAttention) {
                // A null answer leaves the rows unchanged. Otherwise updateItem gets the uid
                // captured before the request, so rows are found by organizer rather than by
                // position.
                if (isAttention != null) {
                    updateItem(uid, isAttention);
                }
            }
        });
    }
}
