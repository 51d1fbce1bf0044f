/*
 * Shows the user's match activity in three swipeable pages (joined, supported, votes), each backed
 * by an AbsViewHolder subclass, and handles sharing of one match entry. clickShare records the
 * chosen entry and opens the share dialog, and copyLink and shareVideoPage then act on that entry.
 * Both build links from the entry's id. A successful share is reported to the server through
 * setVideoShare, and the returned share count is broadcast as a VideoShareEvent on EventBus.
 */
package com.renverex.phonelive.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.MyMatchBean;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.dialog.WorkPageShareDialogFragment2;
import com.renverex.phonelive.event.VideoOnRefresh;
import com.renverex.phonelive.event.VideoShareEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.MyJoinMatchViewHolder;
import com.renverex.phonelive.views.MySupportMatchViewHolder;
import com.renverex.phonelive.views.MyVoteViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMatchsActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private List<String> titleList;
    private AbsViewHolder[] mViewHolders;
    private ViewPagerIndicator mIndicator;
    /**
     * The entry chosen by the latest clickShare call; it stays null until then.
     */
    private MyMatchBean myMatchBean;
    /**
     * A snapshot taken when a share starts. The share callback reports this entry even if
     * clickShare picks another entry before the callback runs.
     */
    private MyMatchBean mShareVideoBean;
    /**
     * The clipboard manager and the share helper are both created on first use and reused
     * afterwards.
     */
    private  ClipboardManager mClipboardManager;
    private MobShareUtil mMobShareUtil;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_matchs;
    }

    @Override
    protected void main() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        findViewById(R.id.ivBack).setOnClickListener(this);
        titleList = new ArrayList<>();
        titleList.add("我参与的");
        titleList.add("我支持的");
        titleList.add("我的票数");
        // With three pages, a limit of 3 keeps every page view attached whichever page is current.
        mViewPager.setOffscreenPageLimit(3);
        mViewHolders = new AbsViewHolder[titleList.size()];
        MyJoinMatchViewHolder jointMatchViewHolder = new MyJoinMatchViewHolder(mContext, mViewPager);
        MySupportMatchViewHolder supportMatchViewHolder = new MySupportMatchViewHolder(mContext, mViewPager);
        MyVoteViewHolder myVoteViewHolder = new MyVoteViewHolder(mContext, mViewPager);
        mViewHolders[0] = jointMatchViewHolder;
        mViewHolders[1] = supportMatchViewHolder;
        mViewHolders[2] = myVoteViewHolder;
        List<View> list = new ArrayList<>();
        for (AbsViewHolder vh : mViewHolders) {
            list.add(vh.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);
        // Opens on the third page (index 2, the votes page) before the indicator listener below is
        // attached.
        mViewPager.setCurrentItem(2);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads the holder at the selected index. mViewHolders must follow the titleList
                // order, so that selecting tab 1, for example, loads supportMatchViewHolder.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
    /**
     * Remembers the entry that copyLink and shareVideoPage act on; both return without doing
     * anything until an entry has been chosen.
     */
    public void clickShare(MyMatchBean myMatchBean) {
        this.myMatchBean = myMatchBean;
        WorkPageShareDialogFragment2 dialogFragment2 = new WorkPageShareDialogFragment2();
        dialogFragment2.show(getSupportFragmentManager(), "WorkPageShareDialogFragment");
    }
    public void copyLink() {
        if (myMatchBean == null) {
            return;
        }
        if(mClipboardManager == null){
            mClipboardManager = (ClipboardManager)mContext.getSystemService(CLIPBOARD_SERVICE);
        }
        // The copied link is the share-page URL with the entry id appended; id 123 gives
        // "...?videoid=123". shareVideoPage uses the same URL as its web URL.
        ClipData clipData = ClipData.newPlainText("text", "https://share.example/public/sharepage/video?videoid=" + myMatchBean.getId());
        mClipboardManager.setPrimaryClip(clipData);
        ToastUtil.show(WordUtil.getString(R.string.copy_success));
    }
    /**
     * 分享作品详情页
     */
    public void shareVideoPage(String what) {
        if (myMatchBean == null) {
            return;
        }
        mShareVideoBean = myMatchBean;
        ShareData shareData = new ShareData();
        // The rank text comes from sort, e.g. sort 3 gives "ta的排名是第3名".
        shareData.setTitle("哈喽，" + myMatchBean.video_author.nickname + "在赛吧参加" + myMatchBean.getMatchName() + "》比赛，快来为选手加油打气吧~！");
        shareData.setDes("ta的排名是第" + myMatchBean.sort + "名");
        shareData.setImgUrl(myMatchBean.video_thumb);
        shareData.setId(myMatchBean.getId());
        shareData.setThumb(myMatchBean.video_thumb);
        shareData.setWebUrl("https://share.example/public/sharepage/video?videoid=" +myMatchBean.getId());
        // The path set through setWxPath carries isshare=1 and the same id as the web URL.
        shareData.setWxPath("pages/indexVideo/indexVideo?isshare=1&video_id=" + myMatchBean.getId());
        if(mMobShareUtil == null){
            mMobShareUtil = new MobShareUtil();
        }
        // what selects the share target and is passed through unchanged. Results arrive at
        // mMobCallback.
        mMobShareUtil.execute(what, shareData, mMobCallback,getSupportFragmentManager());
    }
    private MobCallback mMobCallback = new MobCallback() {

        @Override
        public void onSuccess(Object data) {
            if (myMatchBean == null) {
                return;
            }
            // Reports the share for the snapshotted id. On code 0 with a non-empty info array, the
            // "shares" field of the first element is posted with that id so listeners can update
            // their counts; otherwise the server message is shown.
            HttpUtil.setVideoShare(mShareVideoBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if ((code == 0) && (info.length > 0) && mShareVideoBean != null) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        EventBus.getDefault().post(new VideoShareEvent(mShareVideoBean.getId(), obj.getLong("shares")));
                    }else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only when the screen finishes. When the launching Intent carried
        // fromActivity=true, a VideoOnRefresh event is posted each time the screen leaves the
        // foreground.
        Intent intent = getIntent();
        boolean fromActivity = intent.getBooleanExtra("fromActivity",false);
        if(fromActivity){
            EventBus.getDefault().post(new VideoOnRefresh());
        }
    }
}
