/*
 * Reuses the match entry grid for search results; false keeps rank, author and votes visible.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;

/**
 * 搜索到的视频宫格: 和赛事作品宫格一样显示封面、标题、作者和票数
 */
public class SearchVideoAdapter extends VideoMatchAdapter {

    public SearchVideoAdapter(Context context) {
        super(context, false);
    }
}
