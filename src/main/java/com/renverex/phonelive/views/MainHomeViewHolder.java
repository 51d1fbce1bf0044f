/*
 * Builds the home screen as a four-page ViewPager with a tab indicator, each page backed by its
 * own AbsMainViewHolder, and opens on the recommended list at index 1. init creates the pages,
 * wires the indicator callbacks and collects the four pages' lifecycle listeners. It must run
 * before any method that uses mMainHomeRecListViewHolder or mViewPagerMain. Scrolling with
 * position 1 resumes the recommended page and enables refresh on the hosting MainActivity, while
 * any other position pauses it. Outside callers reach the recommended list through forwarding
 * methods, and the live and search buttons send logged-out users to login.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.SearchAllActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleListener;
import com.renverex.phonelive.presenter.CheckLivePresenter;
import com.renverex.phonelive.utils.IconUtil;
import com.renverex.phonelive.utils.LiveStorge;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainHomeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private ViewPager mViewPagerMain;
    /**
     * Indexed by tab position in the same order as titleList, because onPageSelected, onTabClick
     * and canGoBack look pages up by the pager's position.
     */
    private AbsMainViewHolder[] mViewHolders;
    private RoundedImageView mIvLive;
    private FrameLayout mFrameLayout;
    private List<String> titleList;
    /**
     * Like-animation frames are built once in init and shared by the pages at index 0 and 2.
     */
    private Drawable[] mLikeAnimDrawables;
    private ViewPagerIndicator mIndicator;
    /**
     * Same object as mViewHolders[1], kept with its concrete type so forwarding methods need no
     * cast; it is null until init runs.
     */
    private MainHomeRecListViewHolder mMainHomeRecListViewHolder;
    /**
     * Holds one listener per page in array order, so the host can pass lifecycle events to every
     * page through getLifeCycleListenerList.
     */
    private List<LifeCycleListener> mLifeCycleListeners;


    public MainHomeViewHolder(Context context, ViewPager parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        mViewPagerMain = (ViewPager) findViewById(R.id.viewPagerMain);
        mIvLive = (RoundedImageView) findViewById(R.id.iv_live);
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // Each resource id from IconUtil is turned into a Drawable here, so the array length
        // equals the size of the returned list.
        List<Integer> anims = IconUtil.getVideoLikeAnim2();
        int count = anims.size();
        mLikeAnimDrawables = new Drawable[count];
        for (int i = 0; i < count; i++) {
            mLikeAnimDrawables[i] = ContextCompat.getDrawable(mContext, anims.get(i));
        }
        titleList = new ArrayList<>();
        titleList.add("关注");
        titleList.add("推荐");
        titleList.add("赛头条");
        titleList.add("新闻");
        // With four pages, a limit of 4 keeps every page's view alive, so swiping away never
        // destroys a page.
        mViewPagerMain.setOffscreenPageLimit(4);
        // The array is sized from titleList, so each added title needs a matching holder in the
        // assignments below before the view loop reads it.
        mViewHolders = new AbsMainViewHolder[titleList.size()];
        mViewHolders[0] = new MainHomeSubListViewHolder(mContext, mViewPagerMain, mLikeAnimDrawables);
        // The recommended page also receives this layout's live image and frame layout to drive.
        mViewHolders[1] = new MainHomeRecListViewHolder(mContext, mViewPagerMain, mIvLive, mFrameLayout);
        mViewHolders[2] = new MainHomeListViewHolder(mContext, mViewPagerMain, mLikeAnimDrawables);
        mViewHolders[3] = new MainHomeNewsViewHolder2(mContext, mViewPagerMain);
        mMainHomeRecListViewHolder = (MainHomeRecListViewHolder) mViewHolders[1];

        // Views are added in array order, which makes pager index equal array index.
        List<View> viewList = new ArrayList<>();
        for (AbsMainViewHolder mainViewHolder : mViewHolders) {
            viewList.add(mainViewHolder.getContentView());
        }
        mViewPagerMain.setAdapter(new ViewPagerAdapter(viewList));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPagerMain);
        // Starts on the recommended page, so other pages load only when they are selected.
        mViewPagerMain.setCurrentItem(1);

        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the follow page re-checks the stored uid and token before its data
                // loads.
                if (position == 0)
                    LoginUtil.checkUidAndToken();

                // loadData runs on every selection, so a page reloads each time it is shown.
                mViewHolders[position].loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabClick(int position) {
                // Only a tap on the recommended tab does anything, and it refreshes that list.
                if (position == 1)
                    ((MainHomeRecListViewHolder)mViewHolders[position]).refresh();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback fires on each scroll step, so the resume or pause calls repeat
                // while a swipe is in progress, chosen by whether the reported position is 1.
                if (position == 1){
                    mMainHomeRecListViewHolder.setCanResume(true);
                    ((MainActivity)mContext).setCanRefresh(true);
                    onResume();
                }
                else {
                    mMainHomeRecListViewHolder.setCanResume(false);
                    ((MainActivity)mContext).setCanRefresh(false);
                    onPause();
                }
            }


        });
        // Added in the same order as mViewHolders, one listener per page.
        mLifeCycleListeners = new ArrayList<>();
        mLifeCycleListeners.add(mViewHolders[0].getLifeCycleListener());
        mLifeCycleListeners.add(mViewHolders[1].getLifeCycleListener());
        mLifeCycleListeners.add(mViewHolders[2].getLifeCycleListener());
        mLifeCycleListeners.add(mViewHolders[3].getLifeCycleListener());
        findViewById(R.id.ivLive).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
    }

    public void onPause(){
        // Only the recommended page is paused here; the other pages' listeners are not touched.
        mMainHomeRecListViewHolder.mLifeCycleListener.onPause();
    }

    public void onResume(){
        mMainHomeRecListViewHolder.mLifeCycleListener.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLive:
                // Watching live requires login; logged-out users are sent to the login screen
                // instead.
                if (!LoginUtil.isLogin())
                    LoginActivity.forward();
                else
                    watchLive();
                break;
            case R.id.ivSearch:
                if (!LoginUtil.isLogin())
                    LoginActivity.forward();
                else
                    mContext.startActivity(new Intent(mContext, SearchAllActivity.class));

                break;
        }
    }

    private void watchLive() {
        // Requests page 1 of hot live rooms and enters the first room in the result.
        HttpUtil.getHot(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data extra) {
                // info[0] holds a JSON object whose list field carries the room array.
                JSONObject object = JSON.parseObject(info[0]);
                List<LiveBean> list = JSON.parseArray(object.getString("list"), LiveBean.class);
                if (list == null || list.size() == 0) {
                    ToastUtil.show("暂无直播");
                    return;
                }
                // The full list is stored under liveHome so the live room can move through it; the
                // same key is passed on with start index 0, the room just chosen.
                LiveStorge.getInstance().put("liveHome", list);
                new CheckLivePresenter(mContext).watchLive(list.get(0), "liveHome", 0);
            }
        });
    }

    public void setCurrentPage(int page) {
        // Only page 0 is reloaded here before switching, and the null checks let this run safely
        // before init.
        if (mViewHolders != null && page == 0) {
            mViewHolders[0].loadData();
        }
        if (mViewPagerMain != null) {
            // Passing false switches pages without the scroll animation.
            mViewPagerMain.setCurrentItem(page, false);
        }
    }

    public int getCurrPage() {
        // mViewPagerMain is set in init, so this is only valid after init.
        return mViewPagerMain.getCurrentItem();
    }

    @Override
    public List<LifeCycleListener> getLifeCycleListenerList() {
        return mLifeCycleListeners;
    }

    /**
     * 有人给主播投票
     */
    public void addVote(GiftBean giftBean, int num, String videoId) {
        // Forwards to the recommended list, which holds the videos being voted on.
        mMainHomeRecListViewHolder.addVote(giftBean, num, videoId);
    }

    /**
     * 删除视频
     */
    public void deleteVideo(VideoBean videoBean) {
        mMainHomeRecListViewHolder.deleteVideo(videoBean);
    }

    public void setRefreshing(boolean refreshing){
        mMainHomeRecListViewHolder.refresh();
    }

    public void setCanResume(boolean canResume){
        // The null check makes this a no-op before init; the same holds for setStop and
        // clickTogglePlay.
        if (mMainHomeRecListViewHolder != null)
            mMainHomeRecListViewHolder.setCanResume(canResume);
    }

    public void setStop(boolean stop) {
        if (mMainHomeRecListViewHolder != null)
            mMainHomeRecListViewHolder.setStop(stop);
    }

    public void clickTogglePlay() {
        if (mMainHomeRecListViewHolder != null)
            mMainHomeRecListViewHolder.clickTogglePlay();
    }

    public boolean canGoBack() {
        // Only the page at index 3 may consume a back press; for every other page this returns
        // false.
        if (getCurrPage() != 3)
            return false;
        else
            return mViewHolders[3].canGoBack();
    }


}
