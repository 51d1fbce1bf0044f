/*
 * Binds MatchEntryBean records into item_player_info rows of a RecyclerView, showing the avatar
 * and labelled personal details. The list, inflater and item listener come from RefreshAdapter.
 * Each bound row stores its adapter position as the view tag, so one shared click listener can map
 * a tap back to the item in mList and pass it to mOnItemClickListener. All binding happens in the
 * payload-aware onBindViewHolder, which calls Vh.setData.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.glide.ImgLoader;

import java.util.List;

public class PlayerSearchAdapter extends RefreshAdapter<MatchEntryBean> {

    /**
     * Shared by every row and created once in the constructor, so binding never allocates a
     * listener per row.
     */
    private View.OnClickListener mClickListener;

    public PlayerSearchAdapter(Context context) {
        super(context);
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag is the position written in setData; a row with no tag is ignored
                    // rather than looked up.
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
        return new Vh(mInflater.inflate(R.layout.item_player_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position, List payloads) {
        // Only the first payload is used; an empty payload list becomes null, which setData treats
        // as a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    /**
     * Left empty because RecyclerView calls the payload overload above, and that overload does all
     * the binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {

    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvSex;
        TextView tvBirthday;
        TextView tvPhone;
        TextView tvOrganization;
        TextView tvAdrress;


        public Vh(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvName = itemView.findViewById(R.id.tvName);
            tvSex = itemView.findViewById(R.id.tvSex);
            tvBirthday = itemView.findViewById(R.id.tvBirthday);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvOrganization = itemView.findViewById(R.id.tvOrganization);
            tvAdrress = itemView.findViewById(R.id.tvAdrress);
            itemView.setOnClickListener(mClickListener);
        }

        void setData(MatchEntryBean bean, int position, Object payload) {
            // Refreshed on every bind, including partial ones, so a recycled row reports its
            // current position when tapped.
            itemView.setTag(position);
            // A non-null payload changes no views; only the tag above is updated.
            if (payload == null) {
                ImgLoader.display( bean.avatar, ivAvatar);
                tvName.setText("姓名："+bean.name);
                // A gender of 1 shows the male label; any other value, including 0, shows the
                // female label.
                if(bean.gender ==1){
                    tvSex.setText("性别：男");
                }else{
                    tvSex.setText("性别：女");
                }
                tvBirthday.setText("出生年月："+bean.birthday);
                tvPhone.setText("电话号码："+bean.mobile);
                tvOrganization.setText("机构/学校："+bean.organization);
                tvAdrress.setText("地址："+bean.address);


            }
        }
    }

}
