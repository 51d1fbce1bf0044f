/*
 * Lists saved drafts as rows of poster, name and organiser, and reports row clicks with the draft
 * and its position. Each bind stores the position as the row tag, and one shared click listener
 * reads it back.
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
import com.renverex.phonelive.bean.DraftBean;
import com.renverex.phonelive.glide.ImgLoader;

/**
 * 草稿箱: 赛事海报、名称 (没填时显示 "未命名赛事") 和主办方, 点击交给 OnItemClickListener 继续编辑
 */
public class DraftListAdapter extends RefreshAdapter<DraftBean> {

    private View.OnClickListener mClickListener;

    public DraftListAdapter(Context context) {
        super(context);
        // Clicks on an untagged row, or before a listener is set, are ignored.
        mClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvName;
        TextView tvHost;

        public Vh(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
            tvHost = itemView.findViewById(R.id.tvHost);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(DraftBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(bean.match_post, ivCover);
            // TextUtils.isEmpty covers both a null and an empty name, so either one shows the
            // placeholder.
            tvName.setText(TextUtils.isEmpty(bean.match_name) ? "未命名赛事" : bean.match_name);
            // A null organiser leaves just the label instead of printing "null".
            tvHost.setText("主办方：" + (bean.match_manger_name == null ? "" : bean.match_manger_name));
        }
    }
}
