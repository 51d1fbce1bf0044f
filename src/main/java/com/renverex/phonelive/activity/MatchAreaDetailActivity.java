/*
 * Shows one match area, identified by the "match_id" intent extra. main wires the views and click
 * handlers, shows a loading dialog and calls initData. initData's success path takes the first
 * returned info record, starts the countdown through startCountdown and refreshTime, fills the
 * counters and banner, then calls refresh to set up and load the two-column entry list.
 * Pull-to-refresh reruns initData, which installs the list helper again. onDestroy stops and
 * clears the countdown view, and the area callback checks isDestroyed before it touches any view.
 */
package com.renverex.phonelive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.MatchCompetitionAreaMarkerAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.GlideImageLoader;
import com.renverex.phonelive.custom.ItemDecoration;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchAreaDetailActivity extends AbsActivity {

    private LinearLayout mLiAllRank;
    private CountdownView mCountdownView;
    private RefreshView2 mRefreshView;
    private Banner mBanner;
    private TextView mTvMatchPlayer;
    private TextView mTvMatchVoteNum;
    private TextView mTvVisitNum;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private long timestamp;
    private List<MatchInfoBean> mMatchInfoBeans;
    /**
     * First record of the last successful area load; stays null until then, which keeps the rank
     * entry inactive.
     */
    private MatchInfoBean mMatchInfoBean;
    private MatchCompetitionAreaMarkerAdapter mAdapter;
    private String mMatchId;
    private String mKey;
    private TextView mTvRule;
    /**
     * Shared by the initial or refresh load and the rule button; each assigns a new dialog here,
     * and each request's onFinish dismisses whichever dialog the field holds at that moment.
     */
    Dialog mLoading;


    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_competition_area_details;
    }

    @Override
    protected void main() {
        super.main();

        setTitle("赛区详情");
        mKey = "videoUser_" + hashCode();
        // Sent unchanged with every request and to the rank and work screens opened from here.
        mMatchId = getIntent().getStringExtra("match_id");

        mCountdownView = (CountdownView) findViewById(R.id.cv_countdownViewTestHasBg);
        mRefreshView = (RefreshView2) findViewById(R.id.refreshView);
        mBanner = (Banner) findViewById(R.id.banner);
        mTvMatchPlayer = (TextView) findViewById(R.id.tv_match_player);
        mTvMatchVoteNum = (TextView) findViewById(R.id.tv_match_vote_num);
        mTvVisitNum = (TextView) findViewById(R.id.tv_visit_num);
        mLiAllRank = (LinearLayout) findViewById(R.id.li_all_rank);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mTvRule = (TextView) findViewById(R.id.tv_rule);

        mBanner.setImageLoader(new GlideImageLoader());
        timestamp = System.currentTimeMillis();

        // Two columns, scrolling vertically.
        mRefreshView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(this, 0, 6, 6);
        // The decoration only adds spacing around items and draws nothing itself.
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);

        // Clicks before the first successful load are ignored.
        mLiAllRank.setOnClickListener(view -> {
            if (mMatchInfoBean == null) {
                return;
            }
            startActivity(new Intent(mContext, MatchAreaRankActivity.class).putExtra("match_id", mMatchId));
        });
        mTvRule.setOnClickListener(view -> {
            // Each click makes a new loading dialog and fetches the rules text again.
            mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
            mLoading.show();
            HttpUtil.getNotice(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data obj) {
                    if (code == 0) {
                        if (info != null && info.length > 0) {
                            // Only the first info element is read, and its "notice" field is shown
                            // as HTML; if info is empty the dialog just closes and no rules
                            // appear.
                            JSONObject json = JSONObject.parseObject(info[0]);
                            if (json != null) {
                                String notice = json.getString("notice");
                                new AlertDialog.Builder(MatchAreaDetailActivity.this)
                                        .setTitle("活动规则")
                                        .setMessage(Html.fromHtml(notice))
                                        .setPositiveButton("好的", (dialog, which) -> dialog.dismiss())
                                        .create()
                                        .show();
                            }
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }
            });

        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off again in initData's onFinish.
                mSwipeRefreshLayout.setRefreshing(true);
                initData();
            }
        });
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();
        initData();
    }

    private void initData() {
        HttpUtil.getAreaMatchinfo(mMatchId, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info, Data obj) {
                // An answer that arrives after the screen was closed is dropped: onDestroy has
                // already released the countdown view.
                if (isDestroyed()) {
                    return;
                }
                if (code == 0) {
                    if (info != null && info.length > 0) {
                        // Arrays.toString joins the elements as "[a, b]", so two object strings
                        // {"{..}", "{..}"} become the JSON array "[{..}, {..}]"; only the first
                        // parsed record is used.
                        mMatchInfoBeans = JSON.parseArray(Arrays.toString(info), MatchInfoBean.class);
                        // With no records, the counters, countdown and list keep their previous
                        // contents.
                        if (mMatchInfoBeans == null || mMatchInfoBeans.isEmpty()) {
                            return;
                        }
                        mMatchInfoBean = mMatchInfoBeans.get(0);
                        DynamicConfig.Builder builder = new DynamicConfig.Builder();
                        // The countdown gets a default dynamic config before it is started.
                        mCountdownView.dynamicShow(builder.build());
                        startCountdown(mMatchInfoBean.current_time, mMatchInfoBean.end_time);

                        mTvMatchPlayer.setText(mMatchInfoBean.match_player + "");

                        mTvMatchVoteNum.setText(mMatchInfoBean.votes + "");
                        mTvVisitNum.setText(mMatchInfoBean.visits_count + "");
                        // The banner is replaced only when the record has images; otherwise the
                        // earlier images stay.
                        if (mMatchInfoBean.match_ad_banner != null && !mMatchInfoBean.match_ad_banner.isEmpty()) {
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < mMatchInfoBean.match_ad_banner.size(); i++) {
                                images.add(mMatchInfoBean.match_ad_banner.get(i).url);
                            }
                            mBanner.setImages(images);
                            mBanner.start();
                        }

                        // Runs on every successful area load, so a pull-to-refresh also reloads
                        // the entry list.
                        refresh();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }

    private void refresh() {
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // The list's own pull-to-refresh is turned off because the outer SwipeRefreshLayout
        // handles refreshing.
        mRefreshView.setNestedScrollingEnabled(false);
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setDataHelper(new RefreshView2.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter is built once and reused across reloads, so its click listener is
                // attached only once.
                if (mAdapter == null) {
                    mAdapter = new MatchCompetitionAreaMarkerAdapter(MatchAreaDetailActivity.this);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        // Opens the tapped entry with the area id plus the entry's uid and video
                        // id.
                        Intent intent = new Intent(MatchAreaDetailActivity.this, MatchAreaWorkDetailActivity.class);
                        intent.putExtra("match_id", mMatchId);
                        intent.putExtra("uid", bean.getUid());
                        intent.putExtra("video_id", bean.getId());
                        startActivity(intent);
                    });

                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p chosen by RefreshView2 is passed straight to the request.
                HttpUtil.getAreaMatchUserList(mMatchId, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                try {
                    // Same array joining as for the area info; a parse failure returns null
                    // instead of a list.
                    return JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
            }

            @Override
            public void onNoData(boolean isNoData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
            }
        });
        mRefreshView.initData();
    }


    /**
     * 计算赛区时间
     */
    private void startCountdown(String mCurrentTime, String mEndTime) {
        // With no end time the countdown is left as it was.
        if (TextUtils.isEmpty(mEndTime)) {
            return;
        }

        // Both values must be numeric strings: Long.parseLong throws NumberFormatException for
        // null or non-numeric text. Each is formatted by times3 before the difference is taken.
        String format3 = DateFormatUtil.times3(Long.parseLong(mCurrentTime));
        String format4 = DateFormatUtil.times3(Long.parseLong(mEndTime));
        // 距结束时间的剩余秒数
        long surplus = DateFormatUtil.calDateDifferent(format3, format4);
        // Converted to milliseconds for CountdownView, so 3600 seconds becomes 3,600,000.
        long surplusTime = surplus * 1000;
        refreshTime(mCountdownView, surplusTime);
    }


    /**
     * 刷新倒计时
     */
    private void refreshTime(CountdownView countdownView, long surplus) {
        // Guards against a call after onDestroy has cleared the view.
        if (countdownView == null) {
            return;
        }
        // A positive remainder runs the timer; zero or a negative remainder (the end time has
        // passed) stops it and shows all zeros.
        if (surplus > 0) {
            countdownView.start(surplus);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {

                }
            });
        } else {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the view halts its timer, and clearing the field makes refreshTime skip any
        // later call.
        if (mCountdownView != null) {
            mCountdownView.stop();
            mCountdownView = null;
        }
    }
}
