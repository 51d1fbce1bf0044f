/*
 * Lists approved matches with poster, name, time range, entrant count and view count. Each view
 * holder attaches two shared listeners once. setData stores the row position as a tag on both the
 * row and the edit button, and the listeners read that tag back to look up mList. The info line
 * comes from setInfo and the edit action from edit. Both are protected, so MatchManagerAdapter2
 * replaces them while keeping this layout, the binding and openLaunchGame.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LaunchGameActivity;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.DateFormatUtil;

/**
 * 赛事管理 - 已通过的赛事: 海报、名称、赛事时间、参赛人数和浏览量.
 * 点击整行交给 OnItemClickListener (赛事数据), "编辑" 以 editFrom=pass 打开 LaunchGameActivity
 */
public class MatchManagerAdapter extends RefreshAdapter<MatchInfoBean> {

    private View.OnClickListener mClickListener;
    private View.OnClickListener mEditClickListener;

    public MatchManagerAdapter(Context context) {
        super(context);
        // The position is read from the tag set in setData. A click before the first bind (null
        // tag) or with no item listener does nothing.
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
        // Edit clicks do not depend on an item listener; they call edit directly, which subclasses
        // override.
        mEditClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null) {
                edit(mList.get((int) tag));
            }
        };
    }

    /**
     * "编辑": 以 editFrom=pass 打开 LaunchGameActivity
     */
    protected void edit(MatchInfoBean bean) {
        openLaunchGame(bean.match_id, "pass");
    }

    /**
     * Both edit paths end here and differ only in the id and the editFrom extra: "pass" here,
     * "refuse" from MatchManagerAdapter2.
     */
    protected void openLaunchGame(String matchId, String editFrom) {
        mContext.startActivity(new Intent(mContext, LaunchGameActivity.class)
                .putExtra("match_id", matchId)
                .putExtra("editFrom", editFrom));
    }

    /**
     * 名称下面的时间、状态和编辑按钮: 赛事时间、参赛人数和浏览量
     */
    protected void setInfo(Vh vh, MatchInfoBean bean) {
        vh.tvTime.setText("赛事时间：" + formatTime(bean.start_time) + " - " + formatTime(bean.end_time));
        vh.tvState.setTextColor(mContext.getResources().getColor(R.color.black888));
        vh.tvState.setText("参赛 " + bean.match_user_count + " 人  浏览 " + bean.visits_count);
        vh.btnEdit.setText("编辑");
        vh.btnEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_match_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * 秒级时间戳显示成日期, 不是时间戳时原样显示
     */
    static String formatTime(String time) {
        // If DateFormatUtil.times gives back an empty string, the raw value is shown instead, and
        // null becomes "", so the label never reads "null".
        String s = DateFormatUtil.times(time);
        return TextUtils.isEmpty(s) ? (time == null ? "" : time) : s;
    }

    protected class Vh extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvName;
        TextView tvTime;
        TextView tvState;
        TextView btnEdit;

        public Vh(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvState = itemView.findViewById(R.id.tvState);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            // The listeners are set once per holder rather than on each bind, because they resolve
            // the row from the tag at click time.
            itemView.setOnClickListener(mClickListener);
            btnEdit.setOnClickListener(mEditClickListener);
        }

        void setData(MatchInfoBean bean, int position) {
            // Tags are rewritten on every bind because holders are recycled; a stale position
            // would open the wrong match.
            itemView.setTag(position);
            btnEdit.setTag(position);
            ImgLoader.display(bean.match_post, ivCover);
            tvName.setText(bean.match_name);
            setInfo(this, bean);
        }
    }
}
