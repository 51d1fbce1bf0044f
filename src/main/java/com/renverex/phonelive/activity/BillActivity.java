/*
 * Bill screen with three swipeable tabs for charge, withdrawal and spending records, each built by
 * its own view holder. All three views are created up front and added to the pager in title order.
 * The indicator is bound to the pager for titles and tab switching. Its page-selected callback
 * calls loadData on the holder whose page was selected.
 */
package com.renverex.phonelive.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.ChargeRecordViewHolder;
import com.renverex.phonelive.views.PayRecordViewHolder;
import com.renverex.phonelive.views.WithdrawRecordViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends AbsActivity {

    private ViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private List<String> titleList;
    private AbsViewHolder[] mViewHolders;

    @Override
    protected void main() {
        setTitle("账单");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        titleList = new ArrayList<>();
        titleList.add("充值记录");
        titleList.add("提现记录");
        titleList.add("消费记录");
        // A limit of 3 with 3 pages keeps every page attached, so each holder's view survives tab
        // switches.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewHolders = new AbsViewHolder[titleList.size()];
        // Array order must match titleList order, because onPageSelected uses the page position as
        // the array index.
        mViewHolders[0] = new ChargeRecordViewHolder(mContext, mViewPager);
        mViewHolders[1] = new WithdrawRecordViewHolder(mContext, mViewPager);
        mViewHolders[2] = new PayRecordViewHolder(mContext, mViewPager);

        List<View> viewList = new ArrayList<>();
        for (AbsViewHolder vh : mViewHolders) {
            viewList.add(vh.getContentView());
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList);
        mViewPager.setAdapter(pagerAdapter);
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
                // Loading is triggered on selection, so loadData is called again each time a page
                // is selected.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }
}
