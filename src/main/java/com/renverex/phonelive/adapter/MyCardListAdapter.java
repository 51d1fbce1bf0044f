/*
 * Lists matches the user registered for, with poster, name, organizer and time range. Clicks go
 * through one listener that reads the position stored as the row tag in setData and hands the bean
 * to OnItemClickListener. Times use MatchManagerAdapter.formatTime, so timestamps and raw strings
 * display the same way as in the management list.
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
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.glide.ImgLoader;

/**
 * 参赛凭证列表: 每个报名的赛事一行 (海报、名称、主办方、赛事时间),
 * 点击交给 OnItemClickListener 去看凭证二维码
 */
public class MyCardListAdapter extends RefreshAdapter<MatchInfoBean> {

    private View.OnClickListener mClickListener;

    public MyCardListAdapter(Context context) {
        super(context);
        // A click before any bind, or with no listener set, does nothing because the tag or the
        // listener is null.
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
        return new Vh(mInflater.inflate(R.layout.item_my_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvName;
        TextView tvHost;
        TextView tvTime;

        public Vh(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvName = itemView.findViewById(R.id.tvName);
            tvHost = itemView.findViewById(R.id.tvHost);
            tvTime = itemView.findViewById(R.id.tvTime);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MatchInfoBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(bean.match_post, ivCover);
            tvName.setText(bean.match_name);
            // An empty business_nickname hides the organizer line. Visibility is set in both
            // branches so recycled rows do not keep the wrong state.
            if (TextUtils.isEmpty(bean.business_nickname)) {
                tvHost.setVisibility(View.GONE);
            } else {
                tvHost.setVisibility(View.VISIBLE);
                tvHost.setText("主办方：" + bean.business_nickname);
            }
            // Each end of the range is formatted separately, so a null end_time shows as an empty
            // string after the dash.
            tvTime.setText("赛事时间：" + MatchManagerAdapter.formatTime(bean.start_time) + " - " + MatchManagerAdapter.formatTime(bean.end_time));
        }
    }
}
