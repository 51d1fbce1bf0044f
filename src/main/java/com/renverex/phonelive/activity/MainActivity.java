/*
 * Hosts three bottom tabs in a non-swipeable pager whose pages are empty FrameLayouts. showPage()
 * creates each tab's view holder lazily, puts its view into the matching container, registers its
 * lifecycle listeners and loads it once. mCurPage records the shown tab and drives the decisions:
 * "me" reloads each time it is shown, and the home holder is paused when leaving home and resumed
 * on return. Tapping "me" while logged out opens LoginActivity instead, and onResume returns to
 * home after a logout. An EventBus subscription hides the bottom bar while the "me" drawer is
 * open.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.MyViewPager;
import com.renverex.phonelive.event.NewMainMeDrawerLayoutEvent;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.views.AbsMainViewHolder;
import com.renverex.phonelive.views.MainHomeViewHolder;
import com.renverex.phonelive.views.MainMatchViewHolder;
import com.renverex.phonelive.views.NewMainMeViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面: 底部 首页 / 赛事 / 我的 三个标签, 每个标签一页 (不能滑动切换).
 * 每页的 ViewHolder 在第一次显示时创建并加载, "我的" 每次显示都重新加载.
 */
public class MainActivity extends AbsActivity implements View.OnClickListener {

    private static final int PAGE_HOME = 0;
    private static final int PAGE_MATCH = 1;
    private static final int PAGE_ME = 2;

    private MyViewPager mViewPager;
    private View mBottom;
    /**
     * mTabs, mContainers and mViewHolders are all indexed by the PAGE_ constants, so the tab order
     * here must match them.
     */
    private TextView[] mTabs;
    private FrameLayout[] mContainers;
    private AbsMainViewHolder[] mViewHolders;
    private MainHomeViewHolder mMainHomeViewHolder;
    private NewMainMeViewHolder mNewMainMeViewHolder;
    /**
     * Starts at -1 so the first showPage(PAGE_HOME) is never taken as re-selecting the current
     * tab.
     */
    private int mCurPage = -1;
    /**
     * 首页当前是推荐页时为 true, 这时再点 "首页" 标签刷新推荐
     */
    private boolean mCanRefresh;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        mBottom = findViewById(R.id.ll_bottom);
        mTabs = new TextView[]{
                (TextView) findViewById(R.id.tv_home),
                (TextView) findViewById(R.id.tv_match),
                (TextView) findViewById(R.id.tv_me)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mViewHolders = new AbsMainViewHolder[mTabs.length];
        mContainers = new FrameLayout[mTabs.length];
        List<View> list = new ArrayList<>();
        for (int i = 0; i < mTabs.length; i++) {
            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainers[i] = container;
            list.add(container);
        }
        // 三页都留着, 切换标签时不销毁
        mViewPager.setOffscreenPageLimit(mTabs.length - 1);
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        EventBus.getDefault().register(this);
        // 首页在 main() 里创建, 它的监听能收到 onCreate
        showPage(PAGE_HOME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                if (mCurPage == PAGE_HOME) {
                    // 已在首页: 推荐页时点一下刷新推荐
                    if (mCanRefresh && mMainHomeViewHolder != null) {
                        mMainHomeViewHolder.setRefreshing(true);
                    }
                } else {
                    showPage(PAGE_HOME);
                }
                break;
            case R.id.tv_match:
                showPage(PAGE_MATCH);
                break;
            case R.id.tv_me:
                // "我的" 要登录
                if (!LoginUtil.isLogin()) {
                    // The shown tab does not change here; mCurPage keeps its old value.
                    LoginActivity.forward();
                } else {
                    showPage(PAGE_ME);
                }
                break;
        }
    }

    private void showPage(int page) {
        // Re-selecting the current tab only reloads "me"; the other tabs are left as they are.
        // Example: home to me creates the me holder, pauses home and loads me; tapping me again
        // only calls loadData; me to match creates match without touching home, which is already
        // paused.
        if (page == mCurPage) {
            if (page == PAGE_ME && mNewMainMeViewHolder != null) {
                mNewMainMeViewHolder.loadData();
            }
            return;
        }
        // A null slot means the tab has never been shown; the holder is created once and kept for
        // the activity's life.
        AbsMainViewHolder vh = mViewHolders[page];
        boolean created = false;
        if (vh == null) {
            if (page == PAGE_HOME) {
                mMainHomeViewHolder = new MainHomeViewHolder(mContext, mViewPager);
                vh = mMainHomeViewHolder;
            } else if (page == PAGE_MATCH) {
                vh = new MainMatchViewHolder(mContext, mViewPager);
            } else {
                mNewMainMeViewHolder = new NewMainMeViewHolder(mContext, mViewPager);
                vh = mNewMainMeViewHolder;
            }
            mViewHolders[page] = vh;
            mContainers[page].addView(vh.getContentView());
            // The new holder's lifecycle listeners are added to the activity's.
            addAllLifeCycleListener(vh.getLifeCycleListenerList());
            created = true;
        }
        // 离开首页时停掉推荐页的播放, 回到首页且在推荐页时再继续
        if (mMainHomeViewHolder != null) {
            if (page == PAGE_HOME) {
                // Home is resumed only when the holder's inner page index is 1; otherwise it stays
                // paused.
                if (mMainHomeViewHolder.getCurrPage() == 1) {
                    mMainHomeViewHolder.setCanResume(true);
                    mMainHomeViewHolder.onResume();
                }
            } else if (mCurPage == PAGE_HOME) {
                mMainHomeViewHolder.setCanResume(false);
                mMainHomeViewHolder.onPause();
            }
        }
        // mCurPage is updated only after the pause check above, which needs the previous value.
        mCurPage = page;
        mViewPager.setCurrentItem(page, false);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(ContextCompat.getColor(mContext, i == page ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        // A new holder loads once; "me" also reloads every time it is shown.
        if (created || page == PAGE_ME) {
            vh.loadData();
        }
    }

    /**
     * 首页内层 ViewPager 滚动时告知当前是否在推荐页
     */
    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    /**
     * "我的" 的侧拉菜单打开时隐藏底部标签, 让菜单占满屏幕, 也不能在菜单打开时切换标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMainMeDrawerLayoutEvent(NewMainMeDrawerLayoutEvent e) {
        // Any other state leaves the bar as it is.
        if ("打开".equals(e.getState())) {
            mBottom.setVisibility(View.GONE);
        } else if ("关闭".equals(e.getState())) {
            mBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在 "我的" 退出了登录: 回到首页
        if (mCurPage == PAGE_ME && !LoginUtil.isLogin()) {
            // The drawer may have hidden the bar, so it is shown again before the switch away from
            // "me".
            mBottom.setVisibility(View.VISIBLE);
            showPage(PAGE_HOME);
        }
    }

    /**
     * 首页的页面能后退时 (canGoBack 自己退了一步) 只后退, 否则照常关闭
     */
    @Override
    public void onBackPressed() {
        if (mCurPage == PAGE_HOME && mMainHomeViewHolder != null && mMainHomeViewHolder.canGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in main().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
