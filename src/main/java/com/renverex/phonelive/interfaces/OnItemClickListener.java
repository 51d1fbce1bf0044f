/*
 * Item click callback that extends the RefreshAdapter variant, so one implementation fits both and
 * adds no members.
 */
package com.renverex.phonelive.interfaces;

import com.renverex.phonelive.adapter.RefreshAdapter;

/**
 * 列表条目点击. 继承 RefreshAdapter.OnItemClickListener, 所以也能直接设给 RefreshAdapter
 */
public interface OnItemClickListener<T> extends RefreshAdapter.OnItemClickListener<T> {

    @Override
    void onItemClick(T bean, int position);
}
