/*
 * Hosts the match section as a ViewPager with a tab indicator that currently holds one page, the
 * in-progress matches. init builds and loads that page at once, binds it to the indicator and
 * registers this object on the default EventBus. A later VideoOnRefresh event then reloads the
 * page on the main thread. The search and contact buttons open their screens only for logged-in
 * users and send everyone else to login.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ContactActivity;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.SearchAllActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.event.VideoOnRefresh;
import com.renverex.phonelive.utils.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMatchViewHolder extends AbsMainViewHolder {

    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private List<String> titleList;
    /**
     * Indexed by tab position and sized from titleList, so each title needs a holder at the same
     * index.
     */
    private AbsMainViewHolder[] mViewHolders;

    public MainMatchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_match;
    }

    @Override
    public void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);

        titleList = new ArrayList<>();
        titleList.add("进行中");
        // Keeps up to one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewHolders = new AbsMainViewHolder[titleList.size()];

        mViewHolders[0] = new MainMatchPlayingViewHolder(mContext,mViewPager);

        // Loaded directly because this page is visible as soon as the pager appears.
        mViewHolders[0].loadData();

        List<View> viewList = new ArrayList<>();
        for (AbsMainViewHolder mainViewHolder : mViewHolders) {
            viewList.add(mainViewHolder.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);

        // Registration must happen for onEvent to receive VideoOnRefresh posts.
        EventBus.getDefault().register(this);

        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every tab selection reloads the selected page.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabClick(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Search requires login, and logged-out users get the login screen instead.
        findViewById(R.id.rlSearch).setOnClickListener(v -> {
            if (!LoginUtil.isLogin())
                LoginActivity.forward();
            else
                mContext.startActivity(new Intent(mContext, SearchAllActivity.class));
        });


        // Contact follows the same login rule as search.
        findViewById(R.id.ivContact).setOnClickListener(v -> {
            if (!LoginUtil.isLogin())
                LoginActivity.forward();
            else
                mContext.startActivity(new Intent(mContext, ContactActivity.class));
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so loadData can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoOnRefresh event) {
        // 进行中
        if (mViewHolders[0] instanceof MainMatchPlayingViewHolder) {

            if (mViewHolders[0] != null) {
                mViewHolders[0].loadData();
            }

        }
    }


}
