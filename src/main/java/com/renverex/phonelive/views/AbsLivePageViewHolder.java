package com.renverex.phonelive.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 整页显示某个用户内容的页面 (如用户主页) 的基类: 构造时带上目标用户 toUid,
 * 子类在 processArguments 里取出, 页面上的点击统一交给 onClick
 */
public abstract class AbsLivePageViewHolder extends AbsViewHolder implements View.OnClickListener {

    /**
     * toUid reaches processArguments before the layout is inflated and before init() runs.
     */
    public AbsLivePageViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    /**
     * 基类没有自己的 View 要找, 子类先调 super.init() 再找自己的 View
     */
    @Override
    public void init() {
    }
}
