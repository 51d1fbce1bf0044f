/*
 * Adds nothing to SearchMatchAdapter, so rows, follow handling and payload binding are the same.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;

/**
 * 赛事搜索页 (SearchMatchActivity) 的结果列表, 条目和综合搜索里的赛事页一样
 */
public class MatchSearchAdapter extends SearchMatchAdapter {

    public MatchSearchAdapter(Context context) {
        super(context);
    }
}
