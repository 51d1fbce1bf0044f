/*
 * Shows the caller's chosen photo files in a grid, followed by one add cell while fewer than MAX
 * are chosen. The adapter reads the caller's list directly and never changes it. Taps on the add
 * cell and on a photo's delete icon go to the listener with that list and the position, and the
 * caller edits the list and notifies. Each holder decides between photo and add cell by comparing
 * its position to the list size.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.glide.ImgLoader;

import java.io.File;
import java.util.List;

/**
 * 报名照片: 已选的图片 (带删除) 加一个添加格, 最多 3 张
 */
public class SignUpAdapter extends RecyclerView.Adapter<SignUpAdapter.Vh> {

    /**
     * Caps the grid. With 2 files the count is 3 (two photos plus the add cell); with 3 files it
     * is 3 and no add cell is shown.
     */
    private static final int MAX = 3;
    private List<File> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param list 直接使用调用方的列表, 调用方增删后 notify
     */
    public SignUpAdapter(Context context, List<File> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_join_match_appfrom_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // 不满 3 张时多一个添加格
        return mList.size() < MAX ? mList.size() + 1 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        ImageView mIvDelete;

        Vh(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            // The listeners are set once per holder, so they read the current position at tap time
            // instead of the one from binding.
            mIvPic.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // 只有添加格响应点击
                if (position == mList.size() && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList, position);
                }
            });
            mIvDelete.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The bounds check skips NO_POSITION (-1) during layout changes and any index past
                // the list, such as the add cell, whose delete icon is hidden anyway.
                if (position >= 0 && position < mList.size() && mOnItemClickListener != null) {
                    mOnItemClickListener.onDelete(mList, position);
                }
            });
        }

        /**
         * Every bind sets both the image and the delete icon's visibility, so a recycled holder
         * never keeps the other kind's state.
         */
        void setData(int position) {
            if (position < mList.size()) {
                ImgLoader.display(mList.get(position), mIvPic);
                mIvDelete.setVisibility(View.VISIBLE);
            } else {
                mIvPic.setImageResource(R.mipmap.match_appform_add_file);
                mIvDelete.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * 点了添加格
         */
        void onItemClick(List<File> dataList, int position);

        /**
         * 点了第 position 张图片的删除
         */
        void onDelete(List<File> dataList, int position);
    }
}
