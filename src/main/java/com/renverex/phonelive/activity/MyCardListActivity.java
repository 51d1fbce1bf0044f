/*
 * Builds a swipeable card-wallet screen with a single page. titleList holds one title,
 * mViewHolders is sized from it, and slot 0 gets a MatchCertificateViewHolder whose content view
 * becomes the only ViewPager page. The ViewPagerIndicator receives the titles and the pager, and
 * its page-selected callback asks the matching view holder to load its data. onDestroy cancels the
 * HTTP request tagged "getAreaList" before the base teardown runs.
 */
package com.renverex.phonelive.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.MatchCertificateViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCardListActivity extends AbsActivity {

    private ViewPager mViewPager;
    private List<String> titleList;
    private AbsViewHolder[] mViewHolders;
    private ViewPagerIndicator mIndicator;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_list;
    }

    @Override
    protected void main() {
        setTitle("我的卡包");
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        titleList = new ArrayList<>();
        titleList.add("参赛凭证");
        if(SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen")){
            AppConfig.getInstance();
        }
        mViewPager.setOffscreenPageLimit(1);
        // The array length follows titleList, so adding a title here means filling the matching
        // index below; otherwise the loop that collects content views meets a null entry.
        mViewHolders = new AbsViewHolder[titleList.size()];
        mViewHolders[0] = new MatchCertificateViewHolder(mContext, mViewPager);
        if(SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen")){
            AppConfig.getInstance();
        }
        List<View> list = new ArrayList<>();
        for (AbsViewHolder vh : mViewHolders) {
            list.add(vh.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes mViewHolders directly, so the indicator's page count and the
                // array length must stay equal.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabClick(int position) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getAreaList");
        super.onDestroy();
    }
}
