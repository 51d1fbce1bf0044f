/*
 * Lists live streams in a pager with a tab indicator, and the pager currently holds a single tab.
 * forward starts the screen from a given Context. Tab titles, view holders and pager pages share
 * the same order, and selecting a page asks that page's holder to load its data.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.MainHomeLiveViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多直播和回放
 */

public class MoreLiveActivity extends AbsActivity {
    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private List<String> titleList;
    private AbsViewHolder[] mViewHolders;

    /**
     * Starts this screen from the given Context with a plain intent that carries no extras.
     */
    public static void forward(Context activity){
        Intent intent=new Intent(activity,MoreLiveActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void main() {
        mViewPager = findViewById(R.id.viewPager);
        mIndicator = findViewById(R.id.indicator);
        titleList = new ArrayList<>();
        titleList.add("直播");
        // The offscreen limit equals the tab count, so every page stays attached while
        // switching.
        mViewPager.setOffscreenPageLimit(titleList.size());
        // The holder array is sized from titleList, so each title needs a holder at the same
        // index.
        mViewHolders = new AbsViewHolder[titleList.size()];
        // Index 0 matches the single title.
        mViewHolders[0]=new MainHomeLiveViewHolder(mContext,mViewPager);
        List<View> list = new ArrayList<>();
        for (AbsViewHolder v : mViewHolders) {
            list.add(v.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onTabClick(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loading is tied to selection, so the holder at that position fetches its data
                // when its page is chosen.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_list;
    }
}
