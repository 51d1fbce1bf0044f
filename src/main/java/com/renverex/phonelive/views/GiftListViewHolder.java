/*
 * Shows one page of gifts in a four-column RecyclerView grid and passes taps on a gift out to an
 * optional listener. The constructor stores the gift list and page index, then builds the
 * GiftAdapter. initData reads recyclerView, which init() assigns, so init() must already have run
 * by then.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.GiftAdapter;
import com.renverex.phonelive.bean.GiftBean;

import java.util.List;

/**
 * 直播间-礼物列表
 */
public class GiftListViewHolder extends AbsViewHolder {

    private List<GiftBean> mGiftList;
    private RecyclerView recyclerView;
    private GiftAdapter mAdapter;
    private OnItemClickListener onItemClickListener;
    private int mCurPager;

    public GiftListViewHolder(Context context, ViewGroup parentView, List<GiftBean> gifts, int curPager) {
        super(context, parentView);
        mGiftList = gifts;
        mCurPager = curPager;
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化Adapter
        mAdapter = new GiftAdapter(mGiftList, mContext, mCurPager);

        recyclerView.setAdapter(mAdapter);
        // Adapter clicks are forwarded only if a listener is set, so taps made before
        // setOnItemClickListener is called are dropped.
        mAdapter.setOnItemClickListener(() -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_list;
    }

    /**
     * Delegates to the adapter, which exists once the constructor has finished.
     */
    public void clearSelect() {
        mAdapter.clearSelect();
    }

    public interface OnItemClickListener {
        public void onItemClick();
    }
}
