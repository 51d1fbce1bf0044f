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

/**
 * 赛事管理 - 待审核的赛事: 海报、名称、提交时间和审核状态.
 * 有不通过原因 (reason) 的显示原因和 "修改", 以 editFrom=refuse 打开 LaunchGameActivity 重新提交
 */
public class MatchManagerAdapter2 extends RefreshAdapter<MatchInfoBean> {

    private View.OnClickListener mClickListener;
    private View.OnClickListener mEditClickListener;

    public MatchManagerAdapter2(Context context) {
        super(context);
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
        mEditClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null) {
                MatchInfoBean bean = mList.get((int) tag);
                // 待审核的赛事用 match_pending_id 取信息, 没有时用 match_id
                String id = TextUtils.isEmpty(bean.match_pending_id) ? bean.match_id : bean.match_pending_id;
                mContext.startActivity(new Intent(mContext, LaunchGameActivity.class)
                        .putExtra("match_id", id)
                        .putExtra("editFrom", "refuse"));
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_match_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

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
            itemView.setOnClickListener(mClickListener);
            btnEdit.setOnClickListener(mEditClickListener);
        }

        void setData(MatchInfoBean bean, int position) {
            itemView.setTag(position);
            btnEdit.setTag(position);
            ImgLoader.display(bean.match_post, ivCover);
            tvName.setText(bean.match_name);
            tvTime.setText("提交时间：" + MatchManagerAdapter.formatTime(bean.upload_time));
            if (!TextUtils.isEmpty(bean.reason)) {
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
                tvState.setText("不通过原因：" + bean.reason);
                btnEdit.setText("修改");
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                tvState.setTextColor(mContext.getResources().getColor(R.color.black888));
                tvState.setText("审核中");
                btnEdit.setVisibility(View.GONE);
            }
        }
    }
}
