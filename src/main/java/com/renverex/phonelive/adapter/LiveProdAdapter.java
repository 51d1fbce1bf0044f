/*
 * Lists the products added to a live room with cover, name and price, and lets the host recommend,
 * take down, restore or open each one. The click handlers set in Vh.setData change flags on the
 * shared mProdList and call notifyDataSetChanged to redraw every row. They then pass the whole
 * list to the hosting LiveActivity or LiveAdminActivity through sendRecProdMessage; under any
 * other context the change stays local. setData has to supply a list before the adapter is bound
 * or counted, since both read mProdList directly.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.activity.LiveAdminActivity;
import com.renverex.phonelive.bean.LiveAddProdBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveProdAdapter extends RecyclerView.Adapter<LiveProdAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LiveAddProdBean> mProdList;

    public LiveProdAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list reference, so flag edits made by the click handlers show up in the
     * caller's list as well; it does not refresh the view itself.
     */
    public void setData(List<LiveAddProdBean> prodList) {
        mProdList = prodList;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_prod, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mProdList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mProdList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvDown, tvUp, tvRecommend, tvBuy;
        ImageView ivCover;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDown = itemView.findViewById(R.id.tvDown);
            tvUp = itemView.findViewById(R.id.tvUp);
            tvRecommend = itemView.findViewById(R.id.tvRecommend);
            tvBuy = itemView.findViewById(R.id.tvBuy);
            ivCover = itemView.findViewById(R.id.ivCover);
        }

        void setData(LiveAddProdBean liveAddProdBean, int position) {
            ImgLoader.display(liveAddProdBean.live_goods_post, ivCover);
            tvName.setText(liveAddProdBean.live_goods_name);
            tvPrice.setText("￥"+liveAddProdBean.live_goods_price);
            // A live_goods_top of 1 marks the item as currently recommended and shows a grey
            // "recommending" label; any other value shows the red "recommend" button.
            if (liveAddProdBean.live_goods_top == 1) {
                tvRecommend.setBackground(mContext.getDrawable(R.drawable.bg_btn_grey2));
                tvRecommend.setText("推荐中");
            } else {
                tvRecommend.setBackground(mContext.getDrawable(R.drawable.btn_red));
                tvRecommend.setText("推荐");
            }
            // A taken-down item (live_goods_drop 1) shows only the restore button; hiding
            // recommend, take-down and buy means it cannot be recommended or opened from this row.
            if (liveAddProdBean.live_goods_drop == 1) {
                tvDown.setVisibility(View.GONE);
                tvUp.setVisibility(View.VISIBLE);
                tvRecommend.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
            } else {
                tvDown.setVisibility(View.VISIBLE);
                tvUp.setVisibility(View.GONE);
                tvRecommend.setVisibility(View.VISIBLE);
                tvBuy.setVisibility(View.VISIBLE);
            }
            // Toggles this row and clears every other row, so at most one item stays recommended.
            // With three items where item 1 is recommended, tapping item 2 sets item 2 to 1 and
            // items 0 and 1 to 0; tapping item 1 instead sets all three to 0.
            tvRecommend.setOnClickListener(v -> {
                for (int i = 0; i < mProdList.size(); i++) {
                    if (i == position) {
                        if (liveAddProdBean.live_goods_top == 0) {
                            mProdList.get(i).setLive_goods_top(1);
                        } else {
                            mProdList.get(i).setLive_goods_top(0);
                        }

                    } else {
                        mProdList.get(i).setLive_goods_top(0);
                    }
                }
                // A full redraw is needed because rows other than the tapped one may have lost
                // their recommended flag.
                notifyDataSetChanged();
                if (mContext instanceof LiveActivity) {
                    ((LiveActivity) mContext).sendRecProdMessage(mProdList);
                } else if (mContext instanceof LiveAdminActivity) {
                    ((LiveAdminActivity) mContext).sendRecProdMessage(mProdList);
                }
            });
            tvDown.setOnClickListener(v -> {
                // A recommended item is refused with a "cannot take down a recommended product"
                // toast, so the host has to clear the recommendation first.
                if (liveAddProdBean.live_goods_top == 1) {
                    ToastUtil.show("不能下架推荐中的商品");
                    return;
                }
                mProdList.get(position).setLive_goods_drop(1);
                notifyDataSetChanged();
                if (mContext instanceof LiveActivity) {
                    ((LiveActivity) mContext).sendRecProdMessage(mProdList);
                } else if (mContext instanceof LiveAdminActivity) {
                    ((LiveAdminActivity) mContext).sendRecProdMessage(mProdList);
                }
            });
            // Restoring clears only the drop flag; the recommended flag is left as it was.
            tvUp.setOnClickListener(v -> {
                mProdList.get(position).setLive_goods_drop(0);
                notifyDataSetChanged();
                if (mContext instanceof LiveActivity) {
                    ((LiveActivity) mContext).sendRecProdMessage(mProdList);
                } else if (mContext instanceof LiveAdminActivity) {
                    ((LiveAdminActivity) mContext).sendRecProdMessage(mProdList);
                }
            });
            // Opens the product link with an ACTION_VIEW intent, leaving the system to choose an
            // app that can show it.
            tvBuy.setOnClickListener(v -> {
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(liveAddProdBean.live_goods_url);
                String url = content_url.toString();
                // This character class covers the common CJK ideograph range, so any Chinese
                // character in the link counts as a match.
                String regex = "[一-龥]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(url);
                if (TextUtils.isEmpty(url) || matcher.find()
                        || !(url.contains("http://") || url.contains("https://"))) {
                    ToastUtil.show("商品链接无效");
                } else {
                    action.setData(content_url);
                    mContext.startActivity(action);
                }
            });
        }
    }
}
