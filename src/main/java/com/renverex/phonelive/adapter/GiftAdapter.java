/*
 * Shows one page of gifts and keeps at most one selected position for that page. A click selects
 * the tapped gift and redraws the old and new rows so only one stays highlighted. It then posts a
 * GiftSelectEvent with the gift and this page number on the default EventBus and notifies the
 * optional listener. clearSelect lets the owner drop this page's highlight when a gift on another
 * page is chosen.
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
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.event.GiftSelectEvent;
import com.renverex.phonelive.glide.ImgLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 礼物窗口的一页礼物. 点礼物选中它, 发出 GiftSelectEvent (带本页页码, 宿主据此清掉其它页的选中)
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Vh> {

    private List<GiftBean> mList;
    private LayoutInflater mInflater;
    /**
     * Page index carried in each event, so receivers know which page the selection came from.
     */
    private int mPage;
    /**
     * -1 means nothing on this page is selected.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public GiftAdapter(List<GiftBean> list, Context context, int page) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mPage = page;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // Tapping the gift that is already selected skips the redraw but still posts the
                // event and calls the listener.
                if (position != mSelectedPosition) {
                    int old = mSelectedPosition;
                    mSelectedPosition = position;
                    // When the page had no selection there is no previous row to redraw.
                    if (old >= 0) {
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(position);
                }
                EventBus.getDefault().post(new GiftSelectEvent(mList.get(position), mPage));
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 取消本页的选中 (选了别的页的礼物)
     */
    public void clearSelect() {
        // Without a selection there is nothing to redraw.
        if (mSelectedPosition >= 0) {
            int old = mSelectedPosition;
            mSelectedPosition = -1;
            notifyItemChanged(old);
        }
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        TextView mPrice;

        public Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            mPrice = itemView.findViewById(R.id.price);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(GiftBean bean, int position) {
            itemView.setTag(position);
            ImgLoader.display(bean.gifticon, mIcon);
            mName.setText(bean.present_name);
            mPrice.setText(bean.price);
            // Resource 0 removes the background, so a recycled row does not keep a stale
            // highlight.
            itemView.setBackgroundResource(position == mSelectedPosition ? R.color.white_20 : 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
