/*
 * Lists gift options, each showing a name, a line with the votes one gift is worth, a price in
 * yuan and an icon. Only the give button is clickable; it passes that row's GiftBean to this
 * adapter's own one-method listener. A row tap reports nothing.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.glide.ImgLoader;

import java.util.List;

public class MatchIntegalProwerAdapter extends RefreshAdapter<GiftBean> {


    /**
     * This adapter's own listener type, taking only the gift; it is separate from RefreshAdapter's
     * generic item listener.
     */
    private OnItemClickListener onItemClickListener;

    public MatchIntegalProwerAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(List<GiftBean> beans) {
        // A null or empty list is ignored, so the gifts already shown stay visible.
        if (mList != null && beans != null && beans.size() > 0) {
            mList.clear();
            mList.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_match_integal_prower, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class Vh extends RecyclerView.ViewHolder {
        private TextView tv_gif_name;
        private TextView tv_gif_msg;
        private TextView tv_gif_money;
        private ImageView iv_give_btn;
        private ImageView iv_gif;

        public Vh(View itemView) {
            super(itemView);
            tv_gif_name = itemView.findViewById(R.id.tv_gif_name);
            tv_gif_msg = itemView.findViewById(R.id.tv_gif_msg);
            tv_gif_money = itemView.findViewById(R.id.tv_gif_money);
            iv_give_btn = itemView.findViewById(R.id.iv_give_btn);
            iv_gif = itemView.findViewById(R.id.iv_gif);
        }

        void setData(GiftBean bean, int p) {
            tv_gif_name.setText(bean.present_name);
            // Builds the per-gift vote line from bean.votes, and the price line from to_rmb after
            // a yuan sign.
            tv_gif_msg.setText("1份礼物 = "+bean.votes+"助力数");
            tv_gif_money.setText("¥"+bean.to_rmb);
            tv_gif_name.setText(bean.present_name);
            ImgLoader.display(bean.gifticon,iv_gif);
            // The click handler is replaced on every bind, so a recycled holder's button always
            // sends the gift it currently shows.
            iv_give_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(bean);
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onClick(GiftBean bean);
    }
}
