/*
 * Shows users with avatar, name and a remove button per row, and reports remove clicks with the
 * user and its position. The owner carries out the removal and then calls removeItem with the user
 * id to drop the matching row. setList replaces the whole list, and a null list becomes an empty
 * one both there and in the constructor.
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
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播管理员 / 黑名单 / 禁言名单. 点某一行的“移除”交给 OnItemClickListener, 服务端删掉后调用 removeItem
 */
public class LiveAdminListAdapter extends RecyclerView.Adapter<LiveAdminListAdapter.Vh> {

    private List<UserBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<UserBean> mOnItemClickListener;
    /**
     * Attached only to the remove button, so tapping elsewhere on the row does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                int position = (int) tag;
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    public LiveAdminListAdapter(Context context, List<UserBean> list) {
        mInflater = LayoutInflater.from(context);
        // The given list is kept by reference, so removeItem also removes the entry from the
        // caller's list.
        mList = list != null ? list : new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<UserBean> list) {
        mList = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 移除 uid 这一行
     */
    public void removeItem(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            // Only the first row whose id matches is removed; a null uid removes nothing.
            if (uid != null && uid.equals(mList.get(i).getId())) {
                mList.remove(i);
                notifyItemRemoved(i);
                // Rows after the removed one shift up, but their button tags still hold old
                // positions until rebound, and this range change rebinds them. Example: removing
                // index 2 of 6 rebinds indices 2 to 4 of the 5 that remain.
                notifyItemRangeChanged(i, mList.size() - i);
                return;
            }
        }
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_admin, parent, false));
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

        ImageView mAvatar;
        TextView mName;
        View mBtnRemove;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.ivAvatar);
            mName = itemView.findViewById(R.id.tvName);
            mBtnRemove = itemView.findViewById(R.id.btnRemove);
            mBtnRemove.setOnClickListener(mOnClickListener);
        }

        void setData(UserBean bean, int position) {
            // The tag goes on the button, because that is where the listener reads it.
            mBtnRemove.setTag(position);
            ImgLoader.displayAvatar(bean.getAvatarThumb(), mAvatar);
            mName.setText(bean.nickname);
        }
    }
}
