/*
 * Builds a two-page contacts screen: a ViewPager holds the content views of a ContactViewHolder
 * and a ContactFriendViewHolder, and a ViewPagerIndicator shows one title per page. Back and
 * search-user clicks both go through onClick. On API 23 and above it requests the contacts-read
 * permission as soon as the screen is set up. A holder loads its data when the indicator reports
 * its page as selected.
 */
package com.renverex.phonelive.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.ContactFriendViewHolder;
import com.renverex.phonelive.views.ContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private List<String> titleList;
    /**
     * Indexed in step with titleList and the pager's pages, so a page index from the indicator
     * maps straight onto a holder.
     */
    private AbsViewHolder[] mViewHolders;


    @Override
    protected void main() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvSearchUser).setOnClickListener(this);
        titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("通讯录");
        // With a limit of 1 and only two pages, the page that is not shown stays attached instead
        // of being destroyed.
        mViewPager.setOffscreenPageLimit(1);
        // Sized from titleList, so the two assignments below rely on there being exactly two
        // titles in the same order as the holders.
        mViewHolders = new AbsViewHolder[titleList.size()];
        mViewHolders[0] = new ContactViewHolder(mContext, mViewPager);
        mViewHolders[1] = new ContactFriendViewHolder(mContext, mViewPager);
        List<View> list = new ArrayList<>();
        // The holders' content views become the pager pages in array order, which keeps page i
        // paired with title i.
        for (AbsViewHolder absViewHolder : mViewHolders) {
            list.add(absViewHolder.getContentView());
        }
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(list);
        mViewPager.setAdapter(vpAdapter);
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);
        //版本号大于23就动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onTabClick(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Loading is tied to selection, so switching tabs again calls loadData again on
                // the same holder.
                mViewHolders[i].loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; search opens SearchActivity on top of it, so returning from
        // search comes back here.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearchUser:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

}
