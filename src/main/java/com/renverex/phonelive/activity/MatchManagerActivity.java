/*
 * Shows the user's published matches on two pages, passed and waiting for approval, switched by a
 * radio group rather than by swiping. Each page is a view holder whose lifecycle listeners are
 * attached to this activity. An EmptyEvent on the EventBus refreshes both pages. setCount keeps
 * one count per page, and the header text reflects the count for whichever radio is checked.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.MyViewPager;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.views.AbsMainViewHolder;
import com.renverex.phonelive.views.MatchPassViewHolder;
import com.renverex.phonelive.views.MatchWaitPassViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事管理
 */

public class MatchManagerActivity extends AbsActivity {
    private MyViewPager mViewPager;
    private RadioGroup radioGroup;
    private TextView tvMatchNum;
    private TextView tvDraft;
    private MatchPassViewHolder matchPassViewHolder;
    private MatchWaitPassViewHolder matchWaitPassViewHolder;
    private String countPass;
    private String countWaitPass;
    /**
     * Index 0 is the passed page and index 1 the waiting page, matching radio1 and radio2.
     */
    private AbsMainViewHolder[] mViewHolders;


    @Override
    protected void main() {
        setTitle("赛事管理");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        tvMatchNum = (TextView) findViewById(R.id.tvMatchNum);
        tvDraft = (TextView) findViewById(R.id.tvDraft);
        initViewHolder();
        tvDraft.setOnClickListener(v -> startActivity(new Intent(this, DraftActivity.class)));
        // Registered at the end of setup and unregistered in onDestroy, so refresh events arrive
        // only while the screen exists.
        EventBus.getDefault().register(this);
    }

    private void initViewHolder() {
        mViewHolders = new AbsMainViewHolder[2];
        matchPassViewHolder = new MatchPassViewHolder(mContext, mViewPager);
        matchWaitPassViewHolder = new MatchWaitPassViewHolder(mContext, mViewPager);
        mViewHolders[0] = matchPassViewHolder;
        mViewHolders[1] = matchWaitPassViewHolder;
        List<View> list = new ArrayList<>();
        for (AbsMainViewHolder viewHolder : mViewHolders) {
            // Registering each holder's lifecycle listeners lets the holders follow this
            // activity's lifecycle.
            addAllLifeCycleListener(viewHolder.getLifeCycleListenerList());
            View contentView = viewHolder.getContentView();
            list.add(contentView);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        // Swiping is disabled, so the radio group is the only way to change pages.
        mViewPager.setCanScroll(false);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radio1:
                        mViewPager.setCurrentItem(0, false);
                        // Switching tabs applies the stored count again so the header matches the
                        // newly shown page.
                        setCount(countPass, true);
                        break;
                    case R.id.radio2:
                        mViewPager.setCurrentItem(1, false);
                        setCount(countWaitPass, false);
                        break;
                }
            }
        });

    }

    /**
     * Stores the count for the given page, then rewrites the header from the checked radio. A
     * count for the hidden page is kept but not shown: setCount("3", false) while radio1 is
     * checked leaves the header on countPass until radio2 is chosen.
     */
    public void setCount(String num, boolean isPass) {
        if (isPass) {
            countPass = num;
        } else {
            countWaitPass = num;
        }
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.radio1) {
            tvMatchNum.setText("恭喜你，已发布" + countPass + "场赛事");
        } else if (id == R.id.radio2) {
            tvMatchNum.setText("恭喜你，已发布" + countWaitPass + "场赛事");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent e) {
        matchPassViewHolder.refresh();
        matchWaitPassViewHolder.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_manager;
    }
}
