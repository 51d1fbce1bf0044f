/*
 * Shows one match's detail screen: it loads the match by the id from the launching intent, fills
 * the header, banner, sponsor, shop and counters, and sets the join button's label and state from
 * the match's button state and the user's entry. After the first successful load it builds the tab
 * pager; later reloads (after payment, sign-up, login-invalid or detail-success events) reuse the
 * existing tabs and only refresh the works fragment. The join button's click listener, the entry
 * dialogs and the sign-up requests form a loop: each completed step calls initData again with
 * isFirstLoad cleared. A banner video player, the toolbar fade tied to the app bar offset, and the
 * EventBus subscription are started in setup and released in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppContext;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.ChargePlanBean;
import com.renverex.phonelive.bean.ChargePlanListBean;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.GlideImageLoader;
import com.renverex.phonelive.custom.MyViewPager;
import com.renverex.phonelive.dialog.JoinMatchAppfromDialogFragment;
import com.renverex.phonelive.dialog.JoinMatchDialogFragment;
import com.renverex.phonelive.dialog.JoinMatchMeituDialogFragment;
import com.renverex.phonelive.dialog.LiveShareImageDialogFragment1;
import com.renverex.phonelive.dialog.PayDialogFragment;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.event.MatchDetailSuccessEvent;
import com.renverex.phonelive.event.MatchDetailViewPagerEvent;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.event.PlanSelectEvent;
import com.renverex.phonelive.event.RefreshViewSlide;
import com.renverex.phonelive.fragment.MatchChoiceAreaFragment;
import com.renverex.phonelive.fragment.MatchDetailFragment;
import com.renverex.phonelive.fragment.MatchWorkFragment;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.MatchEntryChooseCallback;
import com.renverex.phonelive.interfaces.NoDoubleClickListener;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.interfaces.PayChooseCallback;
import com.renverex.phonelive.logger.Logger;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.presenter.CheckLivePresenter;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.LiveStorge;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;

import java.util.ArrayList;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements OnItemClickListener for VideoBean, though its onItemClick body does nothing.
 * Most state lives in fields that the HTTP callbacks, the EventBus handlers and the click listener
 * read and write, all on the main thread.
 */
public class MatchDetailActivity2 extends AbsActivity implements OnItemClickListener<VideoBean> {
    /**
     * Match id read from the "match_id" intent extra; it is sent to every match request and
     * compared with the literal ids that get special handling.
     */
    private String match_id;
    private ImageView mIvBack, mIReplay;
    private MagicIndicator mMagicIndicator;
    private TextView tv_count_video, tv_count_play, tv_count_vote;
    private CoordinatorLayout coordinatorLayout;
    private MyViewPager mViewPager;
    private RoundedImageView mIvMatchAvatar;
    private TextView mTvSaido, mTvRedu, mTvSponsorGuanzhu, mTvTitle, mTvTitleMsg, tv_shop_name, tv_live;
    private ImageView mTvShare;
    private TextView mTvPaihang, mTvCansai;
    /**
     * Parsed match detail, null until the first successful getMatchInfo response; many handlers
     * return early while it is null.
     */
    private MainMatchDetailBean mMatch;
    private TextView mTvLive, mTvSponsor;
    private ConstraintLayout cl;
    private LinearLayout mTvStore;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Banner mBanner;
    private MatchWorkFragment matchWorkFragment;
    private MatchChoiceAreaFragment matchChoiceAreaFragment;
    private LinearLayout ll_container, ll_title;


    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    private JoinMatchMeituDialogFragment meituDialogFragment;
    private JoinMatchDialogFragment dialogFragment;
    private JoinMatchAppfromDialogFragment appfromDialogFragment;
    /**
     * Read from the "lunchMainActivity" extra; when true, the back button opens MainActivity
     * before finishing so the user does not leave the app.
     */
    private boolean lunchMainActivity;
    private CheckLivePresenter mCheckLivePresenter;
    private Dialog mLoading;
    private AppBarLayout mAppBarLayout;
    /**
     * Absolute app bar offset from the previous callback, used to skip startAnimation when the
     * offset has not changed.
     */
    private int mPreVerticalOffset;
    private Toolbar mToolbar;
    private LinearLayout layout_count, linearLayout;

    private PayDialogFragment chargeFragment;
    /**
     * Charge plan list fetched in initData and handed to PayDialogFragment when the recharge
     * dialog is first created.
     */
    private ChargePlanListBean mChargePlanList;
    /**
     * Plan chosen in the pay dialog, set by the PlanSelectEvent handler and read by
     * mRechargeCallback to get the plan id.
     */
    private ChargePlanBean mCurPlan;
    private ConstraintLayout constraintLayout_title;

    private View view3;
    private ColorTransitionPagerTitleView colorTransitionPagerTitleView;

    private ClipboardManager mClipboardManager;
    /**
     * Set to true once the video reports onPrepared; together with isPause it decides whether a
     * rotation is passed to the player.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * 播放器
     */
    protected StandardGSYVideoPlayer mVideoView;
    private OrientationUtils orientationUtils;

    /**
     * 判断是否是首次加载数据 解决页面重复
     */
    private boolean isFirstLoad = true;
    /**
     * Set once in initListener and passed to both RankActivity and MatchWorkFragment, so both
     * screens get the same moment from this visit.
     */
    private long timestamp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail2;
    }

    @Override
    protected void main() {
        // The intent extras are read before the views are set up. initUI must run before
        // initListener, because the listener setup registers views that must already be found.
        setStatusBarColor();
        match_id = getIntent().getStringExtra("match_id");
        lunchMainActivity = getIntent().getBooleanExtra("lunchMainActivity", false);
        initUI();
        initListener();
        initData();
    }

    private void initListener() {
        // Captured before any request is sent, so every later use of timestamp in this activity
        // shares one value.
        timestamp = System.currentTimeMillis();
        // Registers the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The same NoDoubleClickListener handles all of these views; its switch dispatches on the
        // view id.
        clickListener.addViews(
                mIvBack,
                mTvShare,
                mTvPaihang,
                mTvCansai,
                mTvStore,
                mTvLive,
                mIReplay,
                findViewById(R.id.view3)
        );
        mBanner.setImageLoader(new GlideImageLoader());

        // AppBarLayout gives negative offsets while collapsing, so the absolute value is used. The
        // fade is redrawn only when the offset has actually changed.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            verticalOffset = Math.abs(verticalOffset);
            if (Math.abs(verticalOffset) != mPreVerticalOffset) {
                startAnimation(verticalOffset);
            }
            mPreVerticalOffset = verticalOffset;
        });
        // Shown before initData runs; the getMatchInfo callback's onFinish dismisses it.
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();

    }


    /**
     * Field initializer, so it already exists when initListener calls addViews.
     * NoDoubleClickListener filters out repeated taps before onNoDoubleClick runs.
     */
    private final NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                //返回
                case R.id.ivBack:
                    if (lunchMainActivity) {
                        MainActivity.forward(MatchDetailActivity2.this);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                //分享
                case R.id.tv_share:
                    // The uid/token check runs first. shareVideoPage returns without doing
                    // anything if the match has not loaded yet.
                    LoginUtil.checkUidAndToken();
                    shareVideoPage();
                    break;
                //排行榜
                case R.id.tv_paihang:
                    if (mMatch == null) {
                        return;
                    }
                    // This one match id opens the area ranking screen instead of the general
                    // RankActivity.
                    if (mMatch.match_id.equals("58")) {
                        startActivity(new Intent(mContext, MatchAreaRankActivity.class).putExtra("match_id", mMatch.match_id));
                        return;
                    }
                    startActivity(new Intent(mContext, RankActivity.class)
                            .putExtra("match_id", mMatch.match_id).putExtra("timestamp", timestamp).putExtra("match_name", mMatch.match_name));
                    break;
                //参赛
                case R.id.tv_cansai:
                    // Login is checked before the match is loaded, so a guest is sent to login
                    // even while the data is still loading.
                    if (!LoginUtil.isLogin()) {
                        LoginActivity.forward();
                        return;
                    }
                    if (mMatch == null) {
                        return;
                    }
                    // The first 10 digits of the millisecond clock are used as epoch seconds,
                    // which are compared with the match's start and end times. Example:
                    // 1234567890123 becomes "1234567890" and then 1234567890L. The results are
                    // stored in fields because joinMatch reads them later.
                    isStart = Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10)) >= mMatch.start_time;
                    isEnd = Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10)) > mMatch.end_time;

                    // Not started and not ended means the match has not begun. Started and ended
                    // means it is over. Either case shows a toast and stops here; only a started,
                    // unfinished match gets past this point.
                    if (!isStart && !isEnd) {
                        ToastUtil.show("比赛未开始，暂不能参加比赛");
                        return;
                    } else if (isStart && isEnd) {
                        ToastUtil.show("比赛已结束");
                        return;
                    }

                    // A negative entrance fee or an existing entry skips the sign-up dialog and
                    // goes straight to the upload or vote flow in joinMatch.
                    if (mMatch.entrance_coin < 0 || mMatch.is_match_user) {
                        joinMatch();
                        return;
                    }
                    //简化报名
                    meituDialogFragment = new JoinMatchMeituDialogFragment();
                    meituDialogFragment.setMatchBean(mMatch);
                    meituDialogFragment.setMatchId(match_id);
                    meituDialogFragment.setIsStart(isStart);
                    meituDialogFragment.setIsEnd(isEnd);
                    meituDialogFragment.setJoinMatchCallback(matchEntryChooseCallback);
                    meituDialogFragment.show(getSupportFragmentManager(), "JoinMatchMeituDialogFragment");

                    break;
                //观看活动
                case R.id.iv_replay:
                    MainHomeReplayActivity.forward(MatchDetailActivity2.this, match_id);
                    break;
                case R.id.tv_live:
                    if (mMatch == null) {
                        return;
                    }
                    // Nothing happens when the match has no live list. The presenter is created
                    // lazily and reused on later taps.
                    if (mMatch.live != null && !mMatch.live.isEmpty()) {
                        if (mCheckLivePresenter == null) {
                            mCheckLivePresenter = new CheckLivePresenter(mContext);
                        }
                        // The whole live list is stored under the "liveHome" key before the first
                        // entry is opened with that same key, so the presenter can find the list.
                        LiveStorge.getInstance().put("liveHome", mMatch.live);
                        mCheckLivePresenter.watchLive(mMatch.live.get(0), "liveHome", 0);
                    }
                    break;
                case R.id.ivStore:
                    if (!LoginUtil.isLogin()) {
                        LoginActivity.forward();
                        return;
                    }
                    if (mMatch == null) {
                        return;
                    }
                    // The mobile number is read from shared preferences and used only in the shop
                    // URL below.
                    SpUtil spUtil = SpUtil.getInstance();
                    String mobile = spUtil.getStringValue("mobile");
                    try {
                        // Shop links on one particular host get the mobile number appended,
                        // AES-encrypted and then Base64-encoded; other links open unchanged in the
                        // plain web view. Any exception from the encryption is only printed, and
                        // in that case no page is opened.
                        if (mMatch.match_shop.contains("https://shop.example")) {
                            MyWebViewActivity.forward(mContext, mMatch.match_shop + "?mobile=" + AESUtil.getBase64(AESUtil.Encrypt(mobile)));
                        } else {
                            WebViewActivity.forward(mContext, mMatch.match_shop, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.view3:
                    if (mMatch == null) {
                        return;
                    }
                    // Opens the organizer's home page only when the manager info is present.
                    if (mMatch.match_manger_info == null) {
                        return;
                    }
                    UserHomeActivity.forward(mContext, mMatch.match_manger_info.id);
                    break;
            }
        }
    };
    private boolean isStart = false;
    private boolean isEnd = false;


    private void initUI() {
        // Only looks up views. Text, visibility and images are filled in initData after the
        // response arrives.
        mBanner = findViewById(R.id.banner);
        mTvLive = findViewById(R.id.tv_live);
        mVideoView = findViewById(R.id.videoView);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitleMsg = findViewById(R.id.tv_title_msg);
        mTvShare = findViewById(R.id.tv_share);
        mTvPaihang = findViewById(R.id.tv_paihang);
        mTvCansai = findViewById(R.id.tv_cansai);
        mIReplay = findViewById(R.id.iv_replay);
        mTvSponsor = findViewById(R.id.tv_sponsor);
        mTvStore = findViewById(R.id.ivStore);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        mIvMatchAvatar = findViewById(R.id.iv_match_avatar);
        mTvSaido = findViewById(R.id.tv_saido);
        mTvRedu = findViewById(R.id.tv_redu);
        mTvSponsorGuanzhu = findViewById(R.id.tv_sponsor_guanzhu);
        mIvBack = findViewById(R.id.ivBack);
        mMagicIndicator = findViewById(R.id.magicIndicator);
        mViewPager = findViewById(R.id.viewPager);
        mToolbar = findViewById(R.id.toolbar);
        tv_count_video = findViewById(R.id.tv_count_video);
        tv_count_play = findViewById(R.id.tv_count_play);
        tv_count_vote = findViewById(R.id.tv_count_vote);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        linearLayout = findViewById(R.id.linearLayout);
        layout_count = findViewById(R.id.layout_count);
        constraintLayout_title = findViewById(R.id.constraintLayout_title);
        view3 = findViewById(R.id.view3);
        ll_title = findViewById(R.id.ll_title);
        cl = findViewById(R.id.cl);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        ll_container = findViewById(R.id.ll_container);
        tv_live = findViewById(R.id.tv_live);
        // Color.argb with float components gives black at 30% alpha behind the coordinator layout.
        coordinatorLayout.setBackgroundColor(Color.argb(0.3f, 0f, 0f, 0f));
    }

    private void initData() {

        // Without a match id no detail request is sent and the loading dialog from initListener
        // stays open. The charge plan request below is sent either way.
        if (match_id != null) {
            HttpUtil.getMatchInfo(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    Log.i("萝莉", "赛事详情页面数据=" + data);
                    // Only a zero code is handled. Any other code shows nothing; the loading
                    // dialog is still dismissed in onFinish.
                    if (code == 0) {
                        try {
                            // The first element of info is parsed as the match object. An empty or
                            // missing info array shows the "not found" dialog further down, and
                            // both of its buttons finish the activity.
                            if (info != null && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                mMatch = JSON.toJavaObject(obj, MainMatchDetailBean.class);
                                if (mMatch == null) {
                                    return;
                                }
                                // The toolbar color is taken from the match poster, loaded in the
                                // background while the rest of the header is filled in.
                                setBgColor(mMatch.match_post);

                                try {
                                    // The entry form data is parsed only when the match requires
                                    // an entry table and the string is not an empty JSON array. A
                                    // parse failure shows a toast, leaves userEntranceJsonData as
                                    // it was, and the rest of the page still fills.
                                    if (mMatch.is_need_entrance_table == 1
                                            && mMatch.user_entrance_json_data != null
                                            && !mMatch.user_entrance_json_data.equals("[]")) {
                                        JSONObject jsonObject = JSON.parseObject(mMatch.user_entrance_json_data);
                                        mMatch.userEntranceJsonData = JSON.toJavaObject(jsonObject, MainMatchDetailBean.UserEntranceJsonData.class);
                                    }
                                } catch (Exception e) {
                                    ToastUtil.show("数据格式不正确！\n" + e);
                                    Log.i("萝莉", "JSON转换发送异常==" + e);
                                }

                                UserBean userBean = mMatch.match_manger_info;

                                mTvTitle.setText(mMatch.match_name);
                                // Coin fee and hot point; StringUtil.toWan3 formats the counters
                                // for display.
                                mTvSaido.setText(mMatch.entrance_coin + " 赛豆");
                                mTvRedu.setText(StringUtil.toWan3(mMatch.hot_point));
                                mTvTitleMsg.setText(mMatch.match_name_second);
                                mTvLive.setVisibility(mMatch.live_status == 1 ? View.VISIBLE : View.GONE);
                                tv_count_video.setText(StringUtil.toWan3(mMatch.match_works));
                                tv_count_play.setText(StringUtil.toWan3(mMatch.watch_num));
                                tv_count_vote.setText(StringUtil.toWan3(mMatch.votes));
                                // Three match ids get their own button rules. Every other id uses
                                // match_btn_state: 1 not started, 2 entry open, 3 voting, 4 voting
                                // ended, 5 finished.
                                if ("58".equals(match_id)) {
                                    mTvPaihang.setVisibility(View.GONE);
                                    if (mMatch.is_match_user) {
                                        mTvCansai.setText("您已参赛，请等待审核");
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                    } else {
                                        mTvCansai.setText("我要参赛");
                                        mTvCansai.setEnabled(true);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);
                                    }
                                } else if ("89".equals(match_id)) {
                                    if (mMatch.is_match_user) {
                                        mTvCansai.setText("您已报名");
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);
                                    } else {
                                        mTvCansai.setText("我要参赛");
                                        mTvCansai.setEnabled(true);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);
                                    }
                                } else if ("63".equals(match_id)) {
                                    mTvPaihang.setVisibility(View.GONE);
                                    if (mMatch.is_match_user) {
                                        mTvCansai.setText("您已报名");
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                    } else {
                                        // For this id an unregistered user's button follows only
                                        // states 1, 2 and 5; any other state leaves the button as
                                        // it was.
                                        if (mMatch.match_btn_state == 1) {
                                            mTvCansai.setEnabled(false);
                                            mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                            mTvCansai.setText("未开始");
                                        } else if (mMatch.match_btn_state == 2) {
                                            mTvCansai.setText("我要报名");
                                            mTvCansai.setEnabled(true);
                                            mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);

                                        } else if (mMatch.match_btn_state == 5) {
                                            mTvCansai.setEnabled(false);
                                            mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                            mTvCansai.setText("报名结束");
                                        }
                                    }
                                } else {
                                    // Any state outside 1 to 5 leaves the button text and enabled
                                    // state unchanged from the layout or from the previous load.
                                    if (mMatch.match_btn_state == 1) {
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);

                                        mTvCansai.setText("未开赛");
                                    } else if (mMatch.match_btn_state == 2) {
                                        mTvCansai.setEnabled(true);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);
                                        // During open entry, a user who has entered sees "upload"
                                        // when uploads are allowed; otherwise the button just
                                        // confirms the entry.
                                        if (mMatch.is_match_user) {
                                            if (mMatch.is_upload_video == 1) {
                                                mTvCansai.setText("上传作品");
                                            } else {
                                                mTvCansai.setText("您已参赛");
                                            }
                                        } else {
                                            mTvCansai.setText("我要参赛");
                                        }
                                    } else if (mMatch.match_btn_state == 3) {
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai);
                                        mTvCansai.setText("我要投票");
                                        // In voting state this replaces the NoDoubleClickListener
                                        // registered on the button, so from then on a tap only
                                        // shows a toast for the life of this view.
                                        mTvCansai.setOnClickListener(v -> Toast.makeText(mContext, "请开始投票！", Toast.LENGTH_SHORT).show());
                                    } else if (mMatch.match_btn_state == 4) {
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                        mTvCansai.setText("投票结束");
                                        mTvCansai.setEnabled(false);
                                    } else if (mMatch.match_btn_state == 5) {
                                        mTvCansai.setEnabled(false);
                                        mTvCansai.setBackgroundResource(R.drawable.bg_match_detail_cansai_un);
                                        mTvCansai.setText("赛事结束");
                                    }
                                }


                                mTvSponsor.setText(mMatch.match_manger_name);
                                mTvSponsorGuanzhu.setText(StringUtil.toWan3(mMatch.user_fans_count) + "人关注");
                                // The shop row appears only when a shop URL exists; a default
                                // label is used when the shop name is empty.
                                if (!TextUtils.isEmpty(mMatch.match_shop)) {
                                    if (!TextUtils.isEmpty(mMatch.match_shop_name)) {
                                        tv_shop_name.setText(mMatch.match_shop_name);
                                    } else {
                                        tv_shop_name.setText("赛吧商城");
                                    }
                                    mTvStore.setVisibility(View.VISIBLE);
                                } else {
                                    mTvStore.setVisibility(View.GONE);
                                }
                                if (userBean != null) {
                                    ImgLoader.display(userBean.avatar, mIvMatchAvatar);
                                }

                                // Builds one image URL per banner entry. Video entries show their
                                // thumbnail in the banner, and the video itself plays in
                                // mVideoView.
                                List<String> imageUrls = new ArrayList<>();
                                if (mMatch.match_ad_banner != null && !mMatch.match_ad_banner.isEmpty()) {
                                    for (int i = 0; i < mMatch.match_ad_banner.size(); i++) {
                                        //判断当前banner是否为视频类型
                                        if (mMatch.match_ad_banner.get(i).type.equals("video")) {
                                            //当banner在第一位且为video视频时则进行播放
                                            if (i == 0) {
                                                mVideoView.setVisibility(View.VISIBLE);
                                                initVideoView(mMatch.match_ad_banner.get(0));
                                                mBanner.stopAutoPlay();
                                            }
                                            imageUrls.add(mMatch.match_ad_banner.get(i).thumb);
                                        } else {
                                            imageUrls.add(mMatch.match_ad_banner.get(i).url);
                                        }
                                    }
                                    // Each page change releases the old orientation listener, then
                                    // either sets up the player for a video page or hides and
                                    // resets it for an image page.
                                    mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            if (orientationUtils != null)
                                                orientationUtils.releaseListener();
                                            if (mMatch.match_ad_banner.get(position).type.equals("video")) {
                                                mVideoView.setVisibility(View.VISIBLE);
                                                initVideoView(mMatch.match_ad_banner.get(position));
                                            } else {
                                                mVideoView.setVisibility(View.GONE);
                                                mVideoView.onVideoReset();
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                } else {
                                    // With no banner entries the poster becomes the only banner
                                    // image.
                                    imageUrls.add(mMatch.match_post);
                                }
                                mBanner.setImages(imageUrls);
                                mBanner.start();


                                // initTabs runs only after a successful parse, so the pager and
                                // its fragments can rely on mMatch being set.
                                initTabs();
                            } else {
                                DialogUitl.showSimpleDialog(mContext, "赛事不存在或已下架", false, new DialogUitl.SimpleCallback2() {
                                    @Override
                                    public void onConfirmClick(Dialog dialog, String content) {
                                        finish();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        finish();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            ToastUtil.show("数据格式不正确！\n" + e);
                            Log.i("萝莉", "JSON转换发送异常==" + e);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after the request ends, so the loading dialog shown by initListener or
                    // by a sign-up success is closed.
                    super.onFinish();
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }
            });
        }

        /**
         * 获取充值套餐
         */
        HttpUtil.getChargePlan(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only info[0] is parsed. On a JSONException mChargePlanList keeps its previous
                // value, which is null on the first load.
                if (code == 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mChargePlanList = JSON.toJavaObject(obj, ChargePlanListBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the image at url as a bitmap into the app context, center-cropped and fully
     * disk-cached, then derives a background color from it with Palette.
     */
    public void setBgColor(String url){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.centerCrop();
        Glide.with(AppContext.sInstance)
                .asBitmap()
                .load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Palette.from(resource).generate(palette -> {
                    if (palette != null) {
                        // 演示获取鲜艳的深色
                        int darkVibrantColor = palette.getDarkVibrantColor(Color.BLUE);
                        mToolbar.setBackgroundColor(darkVibrantColor);
                        // The toolbar starts fully transparent over the header; startAnimation
                        // raises its alpha as the app bar collapses. ll_container keeps the color
                        // at full opacity.
                        mToolbar.getBackground().setAlpha(0);
                        ll_container.setBackgroundColor(darkVibrantColor);
                    }
                });
            }
        });
    }
    /**
     * Maps the collapse offset to toolbar background alpha over the first 220dp. Example: at
     * density 3, topOffset is 660px, and an offset of 330 gives tan 0.5 and alpha 127; offsets of
     * 660 or more give 255.
     */
    private void startAnimation(float offset) {
        float topOffset = DpUtil.dp2px(220);
        float tan = offset / topOffset;
        if (offset < topOffset) {
            //toolbar背景色渐变
            int i = Float.valueOf(tan * 255).intValue();
            mToolbar.getBackground().setAlpha(Math.max(i, 0));
        } else {
            mToolbar.getBackground().setAlpha(255);
        }
    }

    /**
     * 充值弹窗
     */
    public void showRechargeDialog() {
        // Created once with the plan list available at that time; a PaySuccessEvent clears it so
        // the next dialog is built again.
        if (chargeFragment == null) {
            chargeFragment = new PayDialogFragment(mChargePlanList);
        }
        // The callback is set again on every call. The isAdded check stops a second show while the
        // dialog is already attached.
        chargeFragment.setPayChooseCallback(mRechargeCallback);
        if (!chargeFragment.isAdded()) {
            chargeFragment.show(getSupportFragmentManager(), "PayDialogFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanSelectEvent event) {
        // A plan is recorded only while a pay dialog exists. mCurPlan is what mRechargeCallback
        // later reads for plan_id.
        if (chargeFragment != null) {
            chargeFragment.setSelectPlan(event.getPlan());
            mCurPlan = event.getPlan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent event) {
        // Clearing isFirstLoad makes initTabs refresh the works fragment instead of adding a
        // second set of tabs.
        isFirstLoad = false;
        initData();
        chargeFragment = null;
    }

    protected void initVideoView(final MainMatchDetailBean.MatchAdBanner mMatchAdBanner) {
        // Sets the banner entry's url as the source, with the second argument true to cache the
        // video.
        mVideoView.setUp(mMatchAdBanner.url, true, null);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgLoader.display(mMatchAdBanner.thumb, imageView);
        mVideoView.setThumbImageView(imageView);
        // The player's own back button is hidden; back presses go through onBackPressed below.
        mVideoView.getBackButton().setVisibility(View.GONE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, mVideoView);
        orientationUtils.setEnable(false);
        //设置全屏按键功能
        if (mVideoView.getFullscreenButton() != null) {
            // This listener is later replaced by the one set a few lines below: setOnClickListener
            // keeps only the last listener, so a fullscreen tap runs only resolveByClick.
            mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    mVideoView.startWindowFullscreen(MatchDetailActivity2.this, true, true);
                }
            });
        }
        //设置旋转
        orientationUtils = new OrientationUtils(this, mVideoView);
        //设置全屏按键功能
        mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        mVideoView.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(mVideoView.isRotateWithSystem());
                isPlay = true;
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                // Banner autoplay is paused while the user plays the video and resumes when it
                // stops or finishes, so the carousel does not slide away mid-video.
                mBanner.stopAutoPlay();
            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {
                mBanner.startAutoPlay();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                Logger.e("------onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                Logger.e("------onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                mBanner.startAutoPlay();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                Logger.e("------onEnterFullscreen");
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                Logger.e("------onQuitFullscreen");
                if (orientationUtils != null) {
                    // Returns the screen to portrait after leaving fullscreen.
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView comes from the layout, so it is present even when no banner video was set up.
        // isPause blocks rotation handling in onConfigurationChanged while the activity is in the
        // background.
        mVideoView.onVideoPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onVideoResume();
        isPause = false;
    }
    private void initTabs() {
        // The first successful load builds the fragments, titles, indicator and adapter. Later
        // loads only ask the existing works fragment to refresh. matchWorkFragment is assigned in
        // the first branch and is what the else branch uses.
        if (isFirstLoad) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(MatchDetailFragment.newInstance(mMatch.match_tag));
            fragments.add(matchWorkFragment = MatchWorkFragment.newInstance(match_id, timestamp));

            final List<String> titleArray = new ArrayList<>();
            // One match id gets different tab labels. Another adds a third tab and fragment for
            // area choice, so titles and fragments stay the same length.
            if (match_id.equals("63")) {
                titleArray.add("活动详情");
                titleArray.add("活动行程");
            } else {
                titleArray.add("赛事详情");
                titleArray.add("参赛作品");
            }

            if (match_id.equals("58")) {
                titleArray.add("赛区选择");
                fragments.add(matchChoiceAreaFragment = MatchChoiceAreaFragment.newInstance(match_id));
            }
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setPadding(0, 0, 0, UIUtil.dip2px(this, 10));
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titleArray.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Each call creates a new title view and overwrites this field, so the field
                    // holds the view for the last index built. A title tap switches the pager to
                    // its own index.
                    colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.white_50));
                    colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                    colorTransitionPagerTitleView.setText(titleArray.get(index));
                    colorTransitionPagerTitleView.setTextSize(14);
                    colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setColors(ContextCompat.getColor(context, R.color.text13));
                    indicator.setYOffset(2f);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 5));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                    return indicator;

                }
            });
            mMagicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);
            // The offscreen limit equals the page count, so every tab fragment stays in memory
            // while the user switches tabs.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            // The index passed equals the number of tabs, which is one past the last page.
            // ViewPager clamps it to the last tab, so with two tabs it opens page 1, the works
            // tab.
            mViewPager.setCurrentItem(titleArray.size());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every page change is broadcast so other subscribers can react; the event
                    // carries no page index.
                    EventBus.getDefault().post(new MatchDetailViewPagerEvent());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            matchWorkFragment.initOnRefresh();
        }

    }

    /**
     * Receives results from the entry and payment dialogs. Most paths clear isFirstLoad and call
     * initData so the button state and the works list reflect the new entry.
     */
    private MatchEntryChooseCallback matchEntryChooseCallback = new MatchEntryChooseCallback() {
        @Override
        public void onConfirmClick(boolean isStart) {
            // Only a started match shows the "registered" alert. The upload button is offered when
            // the match allows video upload, and the data is reloaded in either case.
            if (isStart) {
                isFirstLoad = false;
                if (mMatch.is_upload_video == 1) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("你已报名参赛！")
                            .setPositiveButton("上传作品", (dialog, which) -> joinMatch())
                            .setNegativeButton("稍后", (dialog, which) -> dialog.dismiss())
                            .create().show();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("你已报名参赛！")
                            .setNegativeButton("确定", (dialog, which) -> dialog.dismiss())
                            .create().show();
                }
                initData();
            }
        }

        @Override
        public void onConfirm() {
            // initData is asynchronous, so the fee check below still reads the mMatch loaded
            // before this call. A nonzero fee opens the payment screen; a zero fee goes straight
            // to joinMatch.
            initData();
            if (mMatch.entrance_coin != 0) {
                startActivity(new Intent(MatchDetailActivity2.this, ChoosePayWayAppFormActivity.class).putExtra("match_id", match_id));
            } else {
                joinMatch();
            }
        }

        @Override
        public void onConfirmClick(String content, int pay_type) {
            // Reports a payment for this match using the entrance fee, the form content and the
            // chosen pay type. On success both entry dialogs are dismissed if they exist; any
            // other code shows the server message.
            HttpUtil.notifyNowPayforEntranceMatch(match_id, pay_type, mMatch.entrance_fee, content, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, Data data) {
                    if (code == 0) {
                        if (meituDialogFragment != null)
                            meituDialogFragment.dismiss();
                        if (appfromDialogFragment != null)
                            appfromDialogFragment.dismiss();
                        isFirstLoad = false;
                        if (mMatch.is_upload_video == 1) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setMessage("支付成功啦！")
                                    .setPositiveButton("上传作品", (dialog, which) -> joinMatch())
                                    .setNegativeButton("稍后", (dialog, which) -> dialog.dismiss())
                                    .create().show();
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setMessage("你已报名参赛！")
                                    .setNegativeButton("确定", (dialog, which) -> dialog.dismiss())
                                    .create().show();
                        }
                        initData();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        @Override
        public void onConfirmClick(MatchEntryBean matchEntryBeans) {
            if (mMatch == null) {
                return;
            }
            // A free match is signed up directly. Otherwise the user must confirm the coin amount
            // first, and cancelling sends nothing.
            if (mMatch.entrance_coin == 0) {
                postSignUp(matchEntryBeans);
            } else {
                new AlertDialog.Builder(mContext)
                        .setMessage("您将需要支付报名费：" + mMatch.entrance_coin + "赛豆")
                        .setPositiveButton("支付", (dialog, which) -> postSignUp(matchEntryBeans))
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .create().show();
            }

        }

        @Override
        public void onConfirmClick(String content) {
            // Only one match id uses this plain-text sign-up; for any other id the call does
            // nothing.
            if (match_id.equals("63")) {
                if (mMatch == null) {
                    return;
                }
                if (mMatch.entrance_coin == 0) {
                    postSignUpNew(content);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("您将需要支付报名费：" + mMatch.entrance_coin + "赛豆")
                            .setPositiveButton("支付", (dialog, which) -> postSignUpNew(content))
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .create().show();
                }
            }

        }
    };
    private void postSignUpNew(String content) {
        // Sends the text form through the newer entry request. On success the user is offered the
        // card list screen and the page reloads with a loading dialog that initData's onFinish
        // dismisses.
        HttpUtil.userEntranceMatchNew(match_id, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                if (code == 0) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("恭喜您报名成功，请进入\"我的卡包\"查看详情！")
                            .setPositiveButton("前往", (dialog, which) -> mContext.startActivity(new Intent(mContext, MyCardListActivity.class)))
                            .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                            .create().show();
                    mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
                    mLoading.show();
                    isFirstLoad = false;
                    initData();
                    if (dialogFragment != null)
                        dialogFragment.dismiss();
                } else if (code == 1001) {
                    ToastUtil.show(msg);
                    startActivity(new Intent(MatchDetailActivity2.this, MyWalletActivity.class));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void postSignUp(MatchEntryBean matchEntryBean) {
        // On success every match except one id moves straight into joinMatch before the reload.
        // The 1001 handling is the same as in postSignUpNew.
        HttpUtil.userEntranceMatch(match_id, matchEntryBean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    ToastUtil.show("恭喜您已经报名成功!");
                    if (!"89".equals(match_id)) {
                        joinMatch();
                    }
                    mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
                    mLoading.show();
                    isFirstLoad = false;
                    initData();
                    if (dialogFragment != null)
                        dialogFragment.dismiss();
                } else if (code == 1001) {
                    ToastUtil.show(msg);
                    startActivity(new Intent(MatchDetailActivity2.this, MyWalletActivity.class));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 参赛
     */
    private void joinMatch() {
        // isStart and isEnd come from the last join button tap. If no tap has happened yet they
        // are both false, and this method returns without doing anything.
        if (mMatch == null) {
            return;
        }
        if (!isStart || isEnd) {
            return;
        }
        // In open-entry state, a match that does not accept uploads just reports the existing
        // entry. Otherwise work_type picks the video, image or audio upload screen; the video
        // screen gets the form's upload text when present, or null.
        if (mMatch.match_btn_state == 2) {
            if (mMatch.is_upload_video != 1) {
                ToastUtil.show("您已经参赛");
                return;
            }
            //上传作品
            if (mMatch.work_type == 1) {
                VideoAppFormActivity.lunch(this, match_id, mMatch.userEntranceJsonData == null || mMatch.userEntranceJsonData.UploadText == null ? null : mMatch.userEntranceJsonData.UploadText.text);
            } else if (mMatch.work_type == 2) {
                startActivity(new Intent(this, MatchImageWorkActivity.class)
                        .putExtra("match_id", match_id));
            } else if (mMatch.work_type == 3) {
                startActivity(new Intent(this, MatchAudioWorkActivity.class)
                        .putExtra("match_id", match_id));
            }
        } else if (mMatch.match_btn_state == 3) {
            //投票
            mViewPager.setCurrentItem(1);
        }


    }




    public void shareVideoPage() {
        if (mMatch == null) {
            return;
        }

        ShareData shareData = new ShareData();
        // A missing or empty share title falls back to a generated title built from the match
        // name.
        if (mMatch.appsharetitle == null || mMatch.appsharetitle.isEmpty()) {
            shareData.setTitle(mMatch.match_name + "火热进行中，赛况激烈！速来为选手加油~！");
        } else {
            shareData.setTitle(mMatch.appsharetitle);
        }
        shareData.setDes(mMatch.match_name_second);
        shareData.setImgUrl(mMatch.match_post);
        shareData.setThumb(mMatch.match_post);
        shareData.setId(mMatch.match_id);
        // The in-app share path depends on the work type. Types 1 and 2 include the logged-in
        // user's mobile and are skipped when no user is stored; type 3 uses the audio works path
        // with the match id; any other type sets no path.
        if (mMatch.work_type == 1 || mMatch.work_type == 2) {
            //从用户中获取mobile
            UserBean userBean = AppConfig.getInstance().getUserBean();
            if (userBean != null) {
                shareData.setWxPath("pages/EventDetailsPage/EventDetailsPage?isshare=1&match_id=" + mMatch.match_id + "&mobile=" + userBean.mobile);
            }
        } else if (mMatch.work_type == 3) {
            //音频
            shareData.setWxPath("pages/audioWorksInfo/audioWorksInfo?&isshare=1&works_id=" + mMatch.match_id);
        }
        shareData.setWebUrl("https://share.example/public/sharepage/match?match_id=" + mMatch.match_id);
        LiveShareImageDialogFragment1 liveShareDialogFragment = new LiveShareImageDialogFragment1();
        Bundle bundle = new Bundle();
        // The share data goes to the dialog under the "liveBean" bundle key.
        bundle.putSerializable("liveBean", shareData);
        liveShareDialogFragment.setArguments(bundle);
        liveShareDialogFragment.show(getSupportFragmentManager(), "LiveShareDialogFragment1");
    }

    public void copyLink() {
        if (mMatch == null) {
            return;
        }
        // The clipboard service is looked up once and reused; the copied text is the same web link
        // used for sharing.
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("text", "https://share.example/public/sharepage/match?match_id=" + mMatch.match_id);
        mClipboardManager.setPrimaryClip(clipData);
        ToastUtil.show(WordUtil.getString(R.string.copy_success));
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatchDetailSuccessEvent event) {
        // Both events reload the match without rebuilding the tabs.
        isFirstLoad = false;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInvalidEvent event) {
        isFirstLoad = false;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshViewSlide event) {
        if (mAppBarLayout != null) {
            // Collapses the app bar when another screen part asks for it.
            mAppBarLayout.setExpanded(false);
        }
    }
    /**
     * Starts payment for the plan stored in mCurPlan, with the amount from the dialog and
     * business_charge set to 0.
     */
    private PayChooseCallback mRechargeCallback = plan_num -> {
        startActivity(new Intent(MatchDetailActivity2.this, ChoosePayWayActivity.class)
                .putExtra("plan_id", mCurPlan.plan_id)
                .putExtra("plan_num", plan_num)
                .putExtra("business_charge", 0));
    };

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // The screen goes back to portrait first; if the player was in fullscreen, leaving it
            // uses up the back press and the activity stays open.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // The callback is removed before all players are released, so no callback runs on the
            // activity during teardown.
            mVideoView.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        // Matches the register call in initListener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation is handed to the player only while it has started and the activity is in
            // the foreground; the two true flags hide the action bar and status bar in fullscreen.
            mVideoView.onConfigurationChanged(MatchDetailActivity2.this, newConfig, orientationUtils, true, true);
        }
    }
}
