/*
 * Shows recommended users in item_contact rows with avatar, nickname, description, follower count,
 * a follow and followed button pair, and a remove button. Row taps go through the shared tag-based
 * listener to mOnItemClickListener. The follow buttons call setAttent, which sends the request
 * through HttpUtil and, once a result arrives, updates bean.isattent and redraws the list. The
 * remove button drops the row locally first and then asks the server to stop recommending that
 * user.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.ContactUserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.List;

public class RecommendUserAdapter extends RefreshAdapter<ContactUserBean>  {

    /**
     * Created once and shared by all rows; it reads the position from the tapped view's tag.
     */
    private View.OnClickListener mClickListener;

    public RecommendUserAdapter(Context context) {
        super(context);
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position, List payloads) {
        // Only the first payload matters; with none, setData does a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    /**
     * Empty because binding is done in the payload overload.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {

    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        ImageView ivRemove ;
        TextView tvNickname;
        TextView tvDesc;
        TextView tvFansNum ;
        TextView tvSubscribe;
        TextView tvSubscribed;
        LinearLayout llShare ;


        public Vh(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            ivRemove = itemView.findViewById(R.id.ivRemove);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvFansNum = itemView.findViewById(R.id.tvFansNum);
            tvSubscribe = itemView.findViewById(R.id.tvSubscribe);
            tvSubscribed = itemView.findViewById(R.id.tvSubscribed);
            llShare = itemView.findViewById(R.id.llShare);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(ContactUserBean bean, int position, Object payload) {
            // Kept current on every bind so that row taps map to the right index after recycling.
            itemView.setTag(position);
            if (payload == null) {
                // The follower count is formatted by StringUtil.toWan before the label is
                // prepended.
                tvFansNum.setText("粉丝"+StringUtil.toWan(bean.fans));
                ImgLoader.display( bean.avatar, ivAvatar);
                tvNickname.setText( bean.nickname);
                tvDesc.setText(bean.desc);
                // Exactly one of the two buttons is visible, and isattent decides which.
                if(bean.isattent){
                    tvSubscribe.setVisibility(View.GONE);
                    tvSubscribed.setVisibility(View.VISIBLE);
                } else {
                    tvSubscribe.setVisibility(View.VISIBLE);
                    tvSubscribed.setVisibility(View.GONE);
                }
                // Both buttons call the same method, so the new followed state comes from the
                // server result and not from which button was tapped.
                tvSubscribe.setOnClickListener(v -> setAttent( bean, position));
                tvSubscribed.setOnClickListener(v -> setAttent( bean, position));
                ivRemove.setOnClickListener(v -> {
                    // Removes by the position captured at this bind. notifyDataSetChanged then
                    // rebinds every row, so tags and captured positions match the shortened list.
                    mList.remove(position);
                    notifyDataSetChanged();
                    // The row is already gone when this request is sent; the toast is shown only
                    // from onSuccess.
                    HttpUtil.setRecommendBlock(bean.uid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            ToastUtil.show("不再推荐该用户");
                        }
                    });
                });

            }
        }


        void setAttent(ContactUserBean bean , int position) {
            // The result gives the new state: 1 marks the user as followed, any other non-null
            // value marks them as not followed, and null leaves both the bean and the list
            // unchanged.
            HttpUtil.setAttention(1004, bean.uid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    if (result != null) {
                        if (result == 1) {
                            bean.isattent = true;
                        } else {
                            bean.isattent = false;
                        }
                        // Redraws all rows so that the follow and followed buttons swap visibility
                        // from the updated bean.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
