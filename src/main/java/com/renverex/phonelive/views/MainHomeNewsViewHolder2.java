/*
 * Builds a tabbed news screen whose tabs come from the server. init registers lifecycle hooks that
 * only log, then requests the category list. The views are looked up and the pages built only when
 * that reply arrives. Each category gives a title and a label at the same index. The titles label
 * the tabs of two indicators bound to one ViewPager, and each label goes to the NewItemViewHolder
 * page at that index so the page can fetch its content. For this to work, mHolder, the page views
 * and the label list must keep the same length and order.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.NewsTitleBean;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MainHomeNewsViewHolder2 extends AbsMainViewHolder {
    /**
     * Both arrays hold the same NewItemViewHolder instances at the same indices. mViewHolders is
     * typed to the base class and is used to collect content views, while mHolder is used to call
     * loadData.
     */
    private AbsViewHolder mViewHolders[];
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private MagicIndicator magic_indicator1;
    private NewItemViewHolder mHolder[];

    public MainHomeNewsViewHolder2(Context context, ViewPager parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        initLifeCycleListener();
        getNewsTitle();
    }

    private void getNewsTitle() {
        HttpUtil.getCategory(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Arrays.toString joins the reply strings into one JSON array text. For example,
                // info holding '{...}' and '{...}' becomes '[{...}, {...}]', which parseArray
                // turns into two beans.
                List<NewsTitleBean> newsTitleBeans = JSON.parseArray(Arrays.toString(info), NewsTitleBean.class);
                final List<String> titleList = new ArrayList<>();
                final List<String> labelList = new ArrayList<>();
                // Titles and labels are filled from the same bean in one pass, so index i in each
                // list belongs to the same category and, later, to page i.
                for (int i = 0; i < newsTitleBeans.size(); i++) {
                    titleList.add(newsTitleBeans.get(i).getName());
                    labelList.add(newsTitleBeans.get(i).getLabel());
                }
                // initData must run before initListener, because initListener reads mHolder and
                // mIndicator, which initData creates and looks up.
                initData(titleList);
                initListener(labelList);
            }
        });
    }

    private void initData(List<String> titleList) {
        mIndicator =  findViewById(R.id.indicator);
        mViewPager =  findViewById(R.id.viewPagerMain);
        magic_indicator1 = findViewById(R.id.magic_indicator1);
        // Keeps up to four pages on each side of the current one alive, so pages that are already
        // loaded keep their views when the user swipes a short distance away.
        mViewPager.setOffscreenPageLimit(4);

        mViewHolders = new AbsViewHolder[titleList.size()];
        mHolder = new NewItemViewHolder[titleList.size()];
        List<View> list = new ArrayList<>();
        // Creates one page per title, each given the parent view as its container. With zero
        // titles both arrays stay empty and no page is created.
        for (int i = 0; i < titleList.size(); i++) {
            NewItemViewHolder viewHolder = new NewItemViewHolder(mContext, mParentView);
            mViewHolders[i] = viewHolder;
            mHolder[i] = viewHolder;
        }

        // Content views are added in array order, so the adapter's page i shows mHolder[i].
        for (AbsViewHolder absViewHolder : mViewHolders) {
            list.add(absViewHolder.getContentView());
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(list);
        mViewPager.setAdapter(viewPagerAdapter);
        // Both indicators are attached to the same pager: initMagicIndicator binds the
        // MagicIndicator, and the next two lines give ViewPagerIndicator the titles and the pager.
        initMagicIndicator(titleList);
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);


    }

    private void initListener(final List<String> labelList) {
        // Page 0 is loaded here directly, if there is one; the listener below loads a page only
        // when it is selected.
        if (labelList.size() > 0) {
            // When the list is empty, mHolder is empty too, so the size check keeps index 0 from
            // being read.
            mHolder[0].loadData(labelList.get(0));
        }
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Every selection calls loadData again, but a page that has loaded its
                        // label once returns at once. Positions from 10 on take the default case.
                        switch (position) {
                            // For example, selecting position 3 calls
                            // mHolder[3].loadData(labelList.get(3)), and every case does the same
                            // with its own index. Both lists were sized from one bean list, so a
                            // position within the pager's page count is in range for both.
                            case 0:
                                mHolder[0].loadData(labelList.get(0));
                                break;
                            case 1:
                                mHolder[1].loadData(labelList.get(1));
                                break;
                            case 2:
                                mHolder[2].loadData(labelList.get(2));
                                break;
                            case 3:
                                mHolder[3].loadData(labelList.get(3));
                                break;
                            case 4:
                                mHolder[4].loadData(labelList.get(4));
                                break;
                            case 5:
                                mHolder[5].loadData(labelList.get(5));
                                break;
                            case 6:
                                mHolder[6].loadData(labelList.get(6));
                                break;
                            case 7:
                                mHolder[7].loadData(labelList.get(7));
                                break;
                            case 8:
                                mHolder[8].loadData(labelList.get(8));
                                break;
                            case 9:
                                mHolder[9].loadData(labelList.get(9));
                                break;
                            default:
                                mHolder[position].loadData(labelList.get(position));
                                break;
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onTabClick(int index) {
                    }
                }

        );

    }



    private void initMagicIndicator(final List<String> titleList) {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero tabs.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A ColorTransitionPagerTitleView blends its text from the normal color to the
                // selected color as the pager scrolls toward its page.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(mContext.getColor(R.color.black333));
                simplePagerTitleView.setSelectedColor(mContext.getColor(R.color.red_1));
                // Tapping a title switches the pager to that title's page. index is final so the
                // lambda can capture it.
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(mContext.getColor(R.color.red_1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, not at the ends, and are inset by 15 dp
        // converted to pixels for the screen's density.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(mContext, 15));
        titleContainer.setDividerDrawable(mContext.getResources().getDrawable(R.drawable.simple_splitter));
        // Forwards the pager's scroll and selection events so the tab line and title colors follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    //监听页面生命周期
    private void initLifeCycleListener() {
        // Each hook only writes a log line, and the object is stored in the inherited listener
        // field.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                Log.i("\u841d\u8389", "main----------LifeCycle---->onCreate");

            }

            @Override
            public void onPause() {
                Log.i("\u841d\u8389", "main----------LifeCycle---->onPause");
            }

            @Override
            public void onStop() {
                Log.i("\u841d\u8389", "main----------LifeCycle---->onStop");
            }

            @Override
            public void onDestroy() {
                Log.i("\u841d\u8389", "main---------LifeCycle---->onDestroy");
            }
        };
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_main_news2;
    }

}
