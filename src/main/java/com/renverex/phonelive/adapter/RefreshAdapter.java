/*
 * Base for paged lists. It owns mList, the inflater and the item-click listener that subclasses
 * read in their bind and click code. refreshData replaces the whole list, for the first page or a
 * pull-to-refresh. insertList appends later pages. Each posts the matching RecyclerView
 * notification.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.renverex.phonelive.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合 RefreshView / RefreshView2 分页加载的列表 Adapter, 数据在 mList
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        // mList is created once and afterwards only cleared or appended to, so the list returned
        // by getList reflects later refreshes.
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 防止连点
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    /**
     * 用 list 替换当前数据
     */
    public void setList(List<T> list) {
        refreshData(list);
    }

    /**
     * 刷新: 用 list 替换当前数据, null 当作空
     */
    public void refreshData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多: 把 list 接在末尾
     */
    public void insertList(List<T> list) {
        // A null or empty page returns early, so no zero-length insert is posted.
        if (list == null || list.size() == 0) {
            return;
        }
        // start is the old size: with 20 items and a 10-item page, rows 20 to 29 are reported as
        // inserted.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 已加载的全部数据 (各页按顺序)
     */
    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T bean, int position);
    }
}
