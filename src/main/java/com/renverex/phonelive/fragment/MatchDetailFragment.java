/*
 * Builds a tab strip and a ViewPager from the match tag list passed in the arguments, with one
 * MatchDetailChildFragment per tag that gets the tag's index and its tag_content JSON.
 * ViewPagerHelper binds the indicator to the pager, so swiping moves the highlight and tapping a
 * title switches pages. A null or empty tag list leaves both views without content.
 */
package com.renverex.phonelive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.utils.DpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 具体赛事详情中显示第一个页面的fragment
 */
public class MatchDetailFragment extends BaseFragment {

    /**
     * Filled once in initView in tag order; the pager adapter hands out these same instances by
     * position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;

    private List<MainMatchDetailBean.MatchTag> mMatchTagList;

    //显示该fragment所需参数: matchTagList-赛事标签列表
    public static MatchDetailFragment newInstance(List<MainMatchDetailBean.MatchTag> matchTagList) {
        Bundle args = new Bundle();
        // The list is stored as Serializable, so the caller must pass a Serializable List
        // implementation or the cast throws ClassCastException.
        args.putSerializable("bean", (Serializable) matchTagList);
        MatchDetailFragment fragment = new MatchDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_match_detail_two;
    }

    @Override
    protected void initView() {
        super.initView();
        mViewPager = findViewById(R.id.viewPager);
        mMagicIndicator = findViewById(R.id.magicIndicator);

        mMatchTagList = (List<MainMatchDetailBean.MatchTag>) getArguments().getSerializable("bean");
        // Indicator, child fragments and adapter are all set up only when tags exist.
        if (mMatchTagList != null && !mMatchTagList.isEmpty()) {
            //设置指示器
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Title count equals tag count, which equals fragment count, so titles and
                    // pages line up by index.
                    return mMatchTagList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.white_20));
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.text1));
                    colorTransitionPagerTitleView.setText(mMatchTagList.get(position).tag_name);
                    colorTransitionPagerTitleView.setTextSize(13);
                    // Tapping a title jumps to the page with the same index.
                    colorTransitionPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(position));
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Draws a rounded fill behind the selected title; a 50dp radius gives a pill
                    // shape at normal title heights.
                    WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                    indicator.setFillColor(ContextCompat.getColor(context, R.color.white_20));
                    indicator.setRoundRadius(DpUtil.dp2px(50));
                    return indicator;
                }
            });
            mMagicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);

            for (int i = 0; i < mMatchTagList.size(); i++) {
                // The loop index becomes the child's page number, so only the first tag gets the
                // extra image block.
                mFragments.add(MatchDetailChildFragment.newInstance(i,mMatchTagList.get(i).tag_content));
            }
            // A limit equal to the page count keeps every child fragment alive, so pages are not
            // destroyed while swiping between tabs.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt fragment rather than creating a new one.
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }
            });
        }
    }
}
