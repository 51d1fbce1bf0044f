/*
 * Lists past live sessions with title, end time and viewer count, and passes the tapped record to
 * the item listener.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveRecordBean;
import com.renverex.phonelive.utils.StringUtil;

/*
    直播记录列表
 */

public class LiveRecordAdapter extends RefreshAdapter<LiveRecordBean> {


    public LiveRecordAdapter(Context context) {
        super(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle;//直播标题
        TextView mTime;//直播时间
        TextView mNum;//观看人数

        public Vh(View itemView) {
            super(itemView);
            mTitle= itemView.findViewById(R.id.title);
            mTime= itemView.findViewById(R.id.time);
            mNum= itemView.findViewById(R.id.num);
            // The listener field below is initialized when the adapter is constructed, before any
            // row exists, so it is non-null here even though it is declared later.
            itemView.setOnClickListener(mOnClickListener);
        }
        void setData(LiveRecordBean bean) {
            // The click listener reads this tag to find the record.
            itemView.setTag(bean);
            mTitle.setText(bean.getTitle());
            mTime.setText(bean.getDateEndTime());
            mNum.setText(StringUtil.toWan(bean.getNums()));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored whenever canClick() returns false.
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {
                LiveRecordBean bean = (LiveRecordBean) tag;
                if (mOnItemClickListener != null) {
                    // The position is always passed as 0, so receivers get only the record.
                    mOnItemClickListener.onItemClick(bean, 0);
                }
            }
        }
    };

}
