/*
 * Binds area entries into item_area_list rows that show each full name, and reports row clicks
 * with the item and its position. One shared click listener reads back the position that setData
 * stores as the row's tag.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.AreaListBean;

/**
 * 省份/城市列表, 每行显示地区全名, 点击交给 OnItemClickListener
 */
public class AreaListAdapter extends RefreshAdapter<AreaListBean> {

    private View.OnClickListener mClickListener;

    public AreaListAdapter(Context context) {
        super(context);
        // One listener serves every row. It maps the tag back to the list item and ignores clicks
        // when no item listener is set.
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
        return new Vh(mInflater.inflate(R.layout.item_area_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvName;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(AreaListBean bean, int position) {
            // The tag is rewritten on every bind because a recycled row shows a different
            // position.
            itemView.setTag(position);
            tvName.setText(bean.getFullname());
        }
    }
}
