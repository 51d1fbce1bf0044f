/*
 * Shows product groups as plain tappable names and forwards the tapped group to a registered item
 * listener. Rows have no delete action; the shared click listener finds the group through the tag
 * that setData sets at bind time.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveProdGroupBean;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.List;

public class LiveProdGroupAdapter2 extends RecyclerView.Adapter<LiveProdGroupAdapter2.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LiveProdGroupBean> mGroupList;
    private OnItemClickListener<LiveProdGroupBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public LiveProdGroupAdapter2(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    // The position is always passed as 0, whatever row was tapped.
                    mOnItemClickListener.onItemClick((LiveProdGroupBean) tag, 0);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<LiveProdGroupBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Sets the reference without notifying, which suits the first fill before the adapter is
     * attached.
     */
    public void setData(List<LiveProdGroupBean> list) {
        mGroupList = list;
    }

    /**
     * Empties the old list object in place, then switches to the new one and redraws. The old list
     * must be non-null and mutable, and any other holder of that object sees it emptied.
     */
    public void updateData(List<LiveProdGroupBean> list) {
        mGroupList.clear();
        mGroupList = list;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_prod_group2, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mGroupList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mGroupList.size();
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView tvGroupName;
        ImageView ivClose;

        public Vh(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            ivClose = itemView.findViewById(R.id.ivClose);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveProdGroupBean bean, int position) {
            // This tag is what the shared click listener reads to find the group.
            itemView.setTag(bean);
            tvGroupName.setText(bean.live_goods_group_name);
        }
    }

}
