/*
 * Shows a read-only list of live-stream products. Each row has a cover, a name and a price, plus
 * either a buy button or the down/recommend pair, chosen by the product's drop flag. setData hands
 * in the list and each bind reads it directly. Tapping buy sends a logged-out user to login;
 * otherwise it opens the product page in one of two web views.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MyWebViewActivity;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.SpUtil;

import java.util.List;

public class LiveProdAdapter2 extends RecyclerView.Adapter<LiveProdAdapter2.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference and not copied. It must be set through setData before the RecyclerView
     * asks for a count, because getItemCount dereferences it.
     */
    private List<LiveAddProdBean> mProdList;


    public LiveProdAdapter2(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the reference without notifying, so the caller must refresh the adapter if it is
     * already attached.
     */
    public void setData(List<LiveAddProdBean> list) {
        mProdList = list;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_prod2, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mProdList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mProdList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPrice;
        TextView tvDown;
        TextView tvRecommend;
        TextView tvBuy;
        ImageView ivCover;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDown = itemView.findViewById(R.id.tvDown);
            tvRecommend = itemView.findViewById(R.id.tvRecommend);
            tvBuy = itemView.findViewById(R.id.tvBuy);
            ivCover = itemView.findViewById(R.id.ivCover);
        }

        void setData(LiveAddProdBean bean, int position) {

            ImgLoader.display(bean.live_goods_post, ivCover);
            tvName.setText(bean.live_goods_name);
            // Puts the fullwidth yuan sign before the raw price string with no number formatting,
            // so a price of 9.9 shows as ￥9.9.
            tvPrice.setText("\uffe5" + bean.live_goods_price);


            // A top value of 1 gives the recommend button the grey background and any other value
            // the red one. Both branches set it because rows are recycled.
            if (bean.live_goods_top == 1) {
                tvRecommend.setBackground(mContext.getDrawable(R.drawable.bg_btn_grey2));
            } else {
                tvRecommend.setBackground(mContext.getDrawable(R.drawable.btn_red));
            }


            // A drop flag of 1 shows down and recommend and hides buy; any other value does the
            // reverse. Every bind resets all three visibilities, so a recycled row never keeps the
            // previous product's state.
            if (bean.live_goods_drop == 1) {
                tvDown.setVisibility(View.VISIBLE);
                tvRecommend.setVisibility(View.VISIBLE);
                tvBuy.setVisibility(View.GONE);
            }else {
                tvDown.setVisibility(View.GONE);
                tvRecommend.setVisibility(View.GONE);
                tvBuy.setVisibility(View.VISIBLE);
                tvBuy.setEnabled(true);
            }

            // The listener is rebuilt on each bind so that it captures the bean of the current
            // position.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login and the page is not opened.
                    if (!LoginUtil.isLogin()) {
                        LoginActivity.forward();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String phone = SpUtil.getInstance().getStringValue("mobile");
                    try {
                        // the own shop receives the mobile number encrypted, other pages don't get it
                        if(bean.live_goods_url.contains("https://mall.example")){
                            // The mobile parameter is joined with '&', so these shop URLs must
                            // already carry a query string.
                            MyWebViewActivity.forward(mContext,bean.live_goods_url+"&mobile="+ AESUtil.getBase64(AESUtil.Encrypt(phone)));
                        }else {
                            WebViewActivity.forward(mContext,bean.live_goods_url,"");
                        }
                    } catch (Exception e) {
                        // If encryption or navigation throws, the exception is only printed and
                        // the tap opens nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
