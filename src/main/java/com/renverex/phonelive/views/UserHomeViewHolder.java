/*
 * Builds a user profile screen: a collapsing header with the user's details and three swipeable
 * video pages, reached through a ViewPager and its tab indicator. init finds the views, creates
 * the three page holders, wires the click handlers and hides the follow/chat row when the profile
 * is the viewer's own. loadData then fetches the full user record, stores it in the shared user
 * field, starts each page loading and fills the header. Later actions (chat, share, follow,
 * blacklist) read that stored record, so most of them do nothing useful before loadData has
 * succeeded. Menu and dialog actions cast the context to an activity, so the holder expects to
 * live in UserHomeActivity.
 */
package com.renverex.phonelive.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.CertificationActivity;
import com.renverex.phonelive.activity.CertificationResultActivity;
import com.renverex.phonelive.activity.ChatRoomActivity;
import com.renverex.phonelive.activity.EditProfileActivity;
import com.renverex.phonelive.activity.FansActivity;
import com.renverex.phonelive.activity.FollowActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.MyViewPager;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.dialog.LiveReportDialogFragment;
import com.renverex.phonelive.dialog.LiveShareDialogFragment;
import com.renverex.phonelive.dialog.UserHomeMenuDialogFragment;
import com.renverex.phonelive.event.MainMeEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.LifeCycleListener;
import com.renverex.phonelive.presenter.UserHomeSharePresenter;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserHomeViewHolder extends AbsLivePageViewHolder implements LiveShareDialogFragment.ActionListener {

    private AppBarLayout mAppBarLayout;
    /**
     * Uid of the profile being shown; it is passed to every page holder, request and forwarded
     * screen.
     */
    private String mToUid;
    private ImageView ivAvatar;
    private ImageView ivSex;
    private ImageView btn_back;
    private ImageView ivShare;
    private ImageView ivBg;
    private ImageView ivEdit;
    private ImageView ivRenZheng;
    private TextView tvNickname;
    private TextView tvTitle;
    private TextView tvLevel;
    private TextView tvId;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private TextView tvIntroduce;
    private TextView tvAge;
    private TextView tvAdress;
    private TextView tvFansNum;
    private TextView tvFollowNum;
    private TextView tvGiftNum;
    private TextView tvSubscribe;
    private TextView tvSubscribed;
    private TextView tvChat;
    private MyViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private VideoHomeViewHolder mVideoHomeViewHolder;
    private VideoMyMatchHolder mMyMatchViewHolder;
    private VideoFavViewHolder mVideoFavViewHolder;
    private LinearLayout llFans;
    private LinearLayout llFollows;
    private LinearLayout llGift;
    /**
     * User record parsed in loadData; null until that request succeeds, which is why the chat,
     * menu and toolbar code check it.
     */
    private UserBean u;
    private float mRate;
    /**
     * True only when the shown uid equals the logged-in uid; it is left false when no uid was
     * given.
     */
    private boolean mSelf;
    private UserHomeSharePresenter mUserHomeSharePresenter;
    private RelativeLayout rlSubscribe;
    /**
     * Works count shown in the first tab title; set from the loaded record and lowered when videos
     * are deleted.
     */
    private int mVideoCount;
    /**
     * Lifecycle listeners of this holder and its three pages, in that order, handed out through
     * getLifeCycleListenerList.
     */
    private List<LifeCycleListener> mLifeCycleListeners;

    public UserHomeViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // The uid arrives as the first argument; the self check is skipped for an empty uid so
        // mSelf stays false.
        mToUid = (String) args[0];
        if (!TextUtils.isEmpty(mToUid)) {
            String uid = AppConfig.getInstance().getUid();
            mSelf = mToUid.equals(uid);
        }
    }

    @Override
    public void init() {
        super.init();
        this.mAppBarLayout = (AppBarLayout) this.findViewById(R.id.appBarLayout);
        this.ivAvatar = (ImageView) this.findViewById(R.id.ivAvatar);
        this.rlSubscribe = (RelativeLayout) this.findViewById(R.id.rlSubscribe);
        this.tvSubscribe = (TextView) this.findViewById(R.id.tvSubscribe);
        this.tvSubscribed = (TextView) this.findViewById(R.id.tvSubscribed);
        this.tvChat = (TextView) this.findViewById(R.id.tvChat);
        this.ivEdit = (ImageView) this.findViewById(R.id.ivEdit);
        this.ivSex = (ImageView) this.findViewById(R.id.ivSex);
        this.ivShare = (ImageView) this.findViewById(R.id.ivShare);
        this.ivBg = (ImageView) this.findViewById(R.id.ivBg);
        this.tvNickname = (TextView) this.findViewById(R.id.tvNickname);
        this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        this.tvLevel = (TextView) this.findViewById(R.id.tvLevel);
        this.tvId = (TextView) this.findViewById(R.id.tvId);
        this.tvFirst = (TextView) this.findViewById(R.id.tvFirst);
        this.tvSecond = (TextView) this.findViewById(R.id.tvSecond);
        this.tvThird = (TextView) this.findViewById(R.id.tvThird);
        this.tvIntroduce = (TextView) this.findViewById(R.id.tvIntroduce);
        this.tvAge = (TextView) this.findViewById(R.id.tvAge);
        this.ivRenZheng = (ImageView) this.findViewById(R.id.ivRenZheng);
        this.tvAdress = (TextView) this.findViewById(R.id.tvAdress);
        this.tvFansNum = (TextView) this.findViewById(R.id.tvFansNum);
        this.tvFollowNum = (TextView) this.findViewById(R.id.tvFollowNum);
        this.tvGiftNum = (TextView) this.findViewById(R.id.tvGiftNum);
        this.btn_back = (ImageView) this.findViewById(R.id.btn_back);

        this.mViewPager = (MyViewPager) this.findViewById(R.id.viewPager);
        this.llFans = (LinearLayout) this.findViewById(R.id.llFans);
        this.llFollows = (LinearLayout) this.findViewById(R.id.llFollows);
        this.llGift = (LinearLayout) this.findViewById(R.id.llGift);
        setToolBar();
        // Selecting page 1 or 2 reloads that page each time; page 0 gets no reload here and loads
        // only from loadData.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Indices follow the order the page views are added below: 0 works, 1 match
                // entries, 2 favourites.
                switch (i) {
                    case 1:
                        if (mMyMatchViewHolder != null) {
                            mMyMatchViewHolder.loadData();
                        }
                        break;
                    case 2:
                        if (mVideoFavViewHolder != null) {
                            mVideoFavViewHolder.loadData();
                        }
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        // The works page is built with refresh turned off; its delete callback keeps the first
        // tab's count in step.
        mVideoHomeViewHolder = new VideoHomeViewHolder(mContext, mViewPager, mToUid);
        mVideoHomeViewHolder.setRefreshEnable(false);
        mVideoHomeViewHolder.setActionListener(new VideoHomeViewHolder.ActionListener() {
            @Override
            public void onVideoDelete(int deleteCount) {
                // Subtracts the deleted count and clamps at zero, e.g. 3 videos with 5 reported
                // deleted gives 0 and a title ending in " 0".
                mVideoCount = mVideoCount - deleteCount;
                if (mVideoCount < 0) {
                    mVideoCount = 0;
                }
                if (mIndicator != null) {
                    mIndicator.setTitleText(0, "作品 " + mVideoCount);
                }
            }
        });
        mMyMatchViewHolder = new VideoMyMatchHolder(mContext, mViewPager, mToUid);
        mVideoFavViewHolder = new VideoFavViewHolder(mContext, mViewPager, mToUid);
        // On destroy this listener cancels the request tagged "getUserHome" so its reply cannot
        // arrive after the screen is gone.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getUserHome");
            }
        };

        // Collects this holder's listener and each page's listener so the host can forward
        // lifecycle events to all four.
        mLifeCycleListeners = new ArrayList<>();
        mLifeCycleListeners.add(mLifeCycleListener);
        mLifeCycleListeners.add(mVideoHomeViewHolder.getLifeCycleListener());
        mLifeCycleListeners.add(mMyMatchViewHolder.getLifeCycleListener());
        mLifeCycleListeners.add(mVideoFavViewHolder.getLifeCycleListener());


        // The order of these views sets the page indices used by onPageSelected, setCurViewPager
        // and the tab titles.
        List<View> views = new ArrayList<>();
        views.add(mVideoHomeViewHolder.getContentView());
        views.add(mMyMatchViewHolder.getContentView());
        views.add(mVideoFavViewHolder.getContentView());
        mViewPager.setAdapter(new ViewPagerAdapter(views));
        // The indicator shows all three tabs at once and its titles must line up with the page
        // order above.
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        mIndicator.setVisibleChildCount(3);

        List<String> titles = new ArrayList<>();
        titles.add("作品");
        titles.add("参赛");
        titles.add("收藏");
        mIndicator.setTitles(titles);
        mIndicator.setViewPager(mViewPager);
        // Every clickable header view routes to the single onClick switch below.
        this.ivShare.setOnClickListener(this);
        this.llFans.setOnClickListener(this);
        this.llFollows.setOnClickListener(this);
        this.llGift.setOnClickListener(this);
        this.btn_back.setOnClickListener(this);
        this.ivEdit.setOnClickListener(this);
        this.tvSubscribe.setOnClickListener(this);
        this.tvSubscribed.setOnClickListener(this);
        this.tvChat.setOnClickListener(this);
        this.ivRenZheng.setOnClickListener(this);

        // Created here and released in release; copyLink and shareHomePage check it for null for
        // that reason.
        mUserHomeSharePresenter = new UserHomeSharePresenter(mContext);

        // Runs last, after processArguments has settled mSelf.
        initView();
    }

    private void initView() {
        // Viewers of their own profile get no follow or chat buttons.
        if (mSelf) {
            rlSubscribe.setVisibility(View.GONE);
        } else {
            rlSubscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取LifeCycleListener
     */
    public List<LifeCycleListener> getLifeCycleListenerList() {
        // Null until init has run, since the list is built there.
        return mLifeCycleListeners;
    }

    /**
     * 加载用户信息
     */
    @Override
    public void loadData() {
        // No uid means nothing to fetch, so the header stays empty and the pages never start
        // loading.
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        HttpUtil.getFullInfo(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String s, String[] infos, Data data) {
                // Only code 0 with an entry updates anything, and infos[0] holds the user object.
                // The page holders start loading only after the user info arrives.
                if (code == 0 && infos.length > 0) {
                    JSONObject obj = JSON.parseObject(infos[0]);
                    u = JSON.toJavaObject(obj, UserBean.class);
                    if (null != mVideoHomeViewHolder) {
                        mVideoHomeViewHolder.loadData();
                    }

                    if (null != mMyMatchViewHolder) {
                        mMyMatchViewHolder.loadData();
                    }

                    if (null != mVideoFavViewHolder) {
                        mVideoFavViewHolder.loadData();
                    }

                    // Header filling starts with the follow buttons, which also writes the flag
                    // back into the record.
                    setFollow(u.getIsattent());
                    ImgLoader.display(u.home_background, ivBg);
                    ImgLoader.displayAvatar(u.getAvatarThumb(), ivAvatar);
                    tvNickname.setText(u.nick_name);
                    tvLevel.setText("LV" + u.level);
                    tvId.setText("赛吧号:" + u.goodnum);
                    // An empty signature keeps whatever text the layout already holds.
                    if (!TextUtils.isEmpty(u.signature)) {
                        tvIntroduce.setText(u.signature);
                    }
                    // Medal counts go through StringUtil.toWan for display, like the follower, fan
                    // and gift counts below.
                    tvFirst.setText(StringUtil.toWan(u.medal_count.gold));
                    tvSecond.setText(StringUtil.toWan(u.medal_count.silver));
                    tvThird.setText(StringUtil.toWan(u.medal_count.copper));

                    // Sex 1 and 2 pick an icon; any other value hides it.
                    if (u.sex == 1) {
                        ivSex.setVisibility(View.VISIBLE);
                        ivSex.setImageResource(R.mipmap.icon_male);
                    } else if (u.sex == 2) {
                        ivSex.setVisibility(View.VISIBLE);
                        ivSex.setImageResource(R.mipmap.icon_female);
                    } else {
                        ivSex.setVisibility(View.GONE);
                    }

                    // An auth value of 2 also hides the sex icon, overriding the choice made just
                    // above.
                    if (u.real_name_auth == 1) {//个人认证
                        ivRenZheng.setImageResource(R.mipmap.icon_shimingrenzheng);
                    } else if (u.real_name_auth == 2) {//企业认证
                        ivRenZheng.setImageResource(R.mipmap.icon_shimingrenzheng_qiye);
                        ivSex.setVisibility(View.GONE);
                    } else {//未认证
                        ivRenZheng.setImageResource(R.mipmap.icon_renzheng);
                    }

                    tvFollowNum.setText(StringUtil.toWan(u.follows));
                    tvFansNum.setText(StringUtil.toWan(u.fans));
                    tvGiftNum.setText(StringUtil.toWan(u.gifts));
                    // Age and address are only ever made visible here, never hidden again by a
                    // later load.
                    if (!TextUtils.isEmpty(u.age)) {
                        tvAge.setVisibility(View.VISIBLE);
                        tvAge.setText(u.age + "岁");
                    }
                    // Shown when either part is present; the two parts are always joined with a
                    // middle dot, e.g. province "A" and city "B" give "A·B".
                    if (!TextUtils.isEmpty(u.getProvince()) || !TextUtils.isEmpty(u.getCity())) {
                        tvAdress.setVisibility(View.VISIBLE);
                        tvAdress.setText(u.getProvince() + "·" + u.getCity());
                    }

                    // Seeds the count that onVideoDelete later lowers; the tab titles use the raw
                    // strings from the record.
                    mVideoCount = Integer.valueOf(u.my_video_count);
                    mIndicator.setTitleText(0, "作品 " + u.my_video_count);
                    mIndicator.setTitleText(1, "参赛 " + u.my_match_video_count);
                    mIndicator.setTitleText(2, "收藏 " + u.my_collect_video_count);
                }
            }
        });
    }

    /**
     * 0 shows the follow button, 1 shows the followed button; any other value leaves both as they
     * were but is still stored in the record.
     */
    public void setFollow(int isAttention) {
        if (isAttention == 0) {
            tvSubscribe.setVisibility(View.VISIBLE);
            tvSubscribed.setVisibility(View.GONE);
        } else if (isAttention == 1) {
            tvSubscribe.setVisibility(View.GONE);
            tvSubscribed.setVisibility(View.VISIBLE);
        }
        // Keeps the cached flag in step so the chat screen later gets the current follow state.
        if (u != null) {
            u.isattent = isAttention;
        }
    }

    /**
     * Dispatches by view id for all header buttons registered in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                menu();
                break;
            case R.id.llFans:
                forwardFans();
                break;
            case R.id.llFollows:
                forwardFollow();
                break;
            case R.id.btn_back:
                back();
                break;
            case R.id.ivEdit:
                mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
                break;
            case R.id.tvSubscribe:
                // Both buttons make the same request. The value the server returns decides which
                // button is shown.
                HttpUtil.setAttention(1002, mToUid, new CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer isAttention) {
                        if (isAttention != null) {
                            setFollow(isAttention);
                        }
                    }
                });
                break;
            case R.id.tvSubscribed:
                HttpUtil.setAttention(1002, mToUid, new CommonCallback<Integer>() {
                    @Override
                    public void callback(Integer isAttention) {
                        if (isAttention != null) {
                            setFollow(isAttention);
                        }
                    }
                });
                break;
            case R.id.tvChat:
                // Copies nick_name into the field the chat screen reads. The chat screen is told
                // whether the user is followed from the cached isattent. Before the user info has
                // loaded there is no one to chat with yet.
                if (u == null) {
                    break;
                }
                u.setUserNiceName(u.nick_name);
                ChatRoomActivity.forward(mContext, u, u.isattent==1);
                break;
            // Tapping the verification icon asks the server for auth info and routes by it.
            case R.id.ivRenZheng:
                authInfoByUid();
                break;
        }
    }

    /**
     * Fetches auth info, ignoring the result code, and opens a screen by real_name_auth: 1 the
     * certification screen, 2 the result screen, anything else the channel chooser. Nothing opens
     * when the reply is empty or does not parse.
     */
    private void authInfoByUid() {
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] infos, Data data) {
                if (infos.length > 0) {
                    JSONObject object = JSON.parseObject(infos[0]);
                    AuthInfoBean authinfo = JSON.toJavaObject(object, AuthInfoBean.class);
                    if (authinfo != null) {
                        if (authinfo.real_name_auth == 1) {//个人认证
                            mContext.startActivity(new Intent(mContext, CertificationActivity.class).putExtra("authinfo", authinfo));
                        } else if (authinfo.real_name_auth == 2) {//企业认证
                            mContext.startActivity(new Intent(mContext, CertificationResultActivity.class).putExtra("authinfo", authinfo));
                        } else {//未认证
                            mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * Fades the toolbar title in opposite directions on each side of half the scroll range.
     */
    private void setToolBar() {
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // The change is posted to the app bar's message queue, so it runs after the current
            // callback returns.
            mAppBarLayout.post(() -> {
                int offset = Math.abs(verticalOffset);
                if (offset < appBarLayout.getTotalScrollRange() / 2) {
                    // Alpha falls from 1 to 0 over the first half; with a range of 400, half is
                    // 200 and an offset of 50 gives (200 - 50) / 200 = 0.75.
                    float alpha = (appBarLayout.getTotalScrollRange() / 2 - offset * 1.0F) / (appBarLayout.getTotalScrollRange() / 2);
                    tvTitle.setAlpha(alpha);
                    tvTitle.setText("");
                } else if (offset > appBarLayout.getTotalScrollRange() / 2) {
                    // Alpha rises over the second half; with range 400, an offset of 300 gives
                    // (300 - 200) / 200 = 0.5 and a full collapse of 400 gives 1. At exactly 200
                    // neither branch runs and the title keeps its last state.
                    float alpha = (offset - appBarLayout.getTotalScrollRange() / 2) * 1.0F / (appBarLayout.getTotalScrollRange() / 2);
                    tvTitle.setAlpha(alpha);
                    // Shows the name once loadData has brought it; until then the title stays blank.
                    tvTitle.setText(u == null ? "" : u.nick_name);
                }
            });
        });
    }

    /**
     * Acts only inside UserHomeActivity; after going back it posts a MainMeEvent on the default
     * EventBus.
     */
    private void back() {
        if (mContext instanceof UserHomeActivity) {
            ((UserHomeActivity) mContext).onBackPressed();
            EventBus.getDefault().post(new MainMeEvent());
        }
    }

    /**
     * 关注列表
     */
    private void forwardFollow() {
        // The follow list screen reads the uid from the "toUid" extra.
        Intent intent = new Intent(mContext, FollowActivity.class);
        intent.putExtra("toUid", mToUid);
        mContext.startActivity(intent);
    }

    /**
     * 粉丝列表
     */
    private void forwardFans() {
        // Same as forwardFollow but for the fans list.
        Intent intent = new Intent(mContext, FansActivity.class);
        intent.putExtra("toUid", mToUid);
        mContext.startActivity(intent);
    }

    public void setCurViewPager(int position) {
        // Jumps without animation; position uses the page order set in init.
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Opens the overflow menu; every button dismisses it after acting, and the chat entry does
     * nothing until the user record has loaded.
     */
    private void menu() {
        UserHomeMenuDialogFragment fragment = new UserHomeMenuDialogFragment();
        fragment.setTouid(mToUid);
        fragment.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        fragment.dismiss();
                        break;
                    case R.id.btn_1:
                        if (u != null) {
                            u.setUserNiceName(u.nick_name);
                            ChatRoomActivity.forward(mContext, u, u.isattent==1);
                        }
                        fragment.dismiss();
                        break;
                    case R.id.btn_2:
                        UserHomeViewHolder.this.share();
                        fragment.dismiss();
                        break;
                    case R.id.btn_3:
                        UserHomeViewHolder.this.report();
                        fragment.dismiss();
                        break;
                    case R.id.btn_4:
                        mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
                        fragment.dismiss();
                        break;
                    case R.id.btn_5:
                        blacklist();
                        fragment.dismiss();
                        break;
                }
            }
        });
        // Requires the context to be UserHomeActivity for its fragment manager.
        fragment.show(((UserHomeActivity) mContext).getSupportFragmentManager(), "LiveReportDialogFragment");
    }

    /**
     * 举报
     */
    private void report() {
        // The report dialog only needs the target uid.
        LiveReportDialogFragment fragment = new LiveReportDialogFragment();
        fragment.setTouid(mToUid);
        fragment.show(((UserHomeActivity) mContext).getSupportFragmentManager(), "LiveReportDialogFragment");

    }

    /**
     * 分享
     */
    private void share() {
        // Passes the loaded user record as the "videoBean" parcelable; before loadData succeeds
        // that value is null. This holder receives the chosen item through onItemClick.
        LiveShareDialogFragment mLiveShareDialogFragment = new LiveShareDialogFragment();
        mLiveShareDialogFragment.setActionListener(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("videoBean",u);
        mLiveShareDialogFragment.setArguments(bundle);
        mLiveShareDialogFragment.show(((AbsActivity)mContext).getSupportFragmentManager(), "UserHomeViewHolder");
    }

    /**
     * Asks for confirmation, then checks the blacklist state and only calls setBlack when the user
     * is not already blacked.
     */
    private void blacklist() {
        DialogUitl.showSimpleDialog(mContext, "提示", "是否要拉黑？", true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                HttpUtil.isBlacked(mToUid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] infos, Data data) {
                        // Turns the reply array into a list of strings and tests the first entry
                        // by exact text. Any other formatting or key order counts as not blacked
                        // and goes on to setBlack. A refusal or an empty reply shows its message.
                        if (code != 0 || infos.length == 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        List<String> info = JSON.parseArray(Arrays.toString(infos), String.class);
                        Log.i("萝莉", "==" + info.get(0));
                        if (info.get(0).equals("{\"isblack\":\"1\"}")) {
                            ToastUtil.show("对方已经在你的黑名单中！");
                        } else {
                            HttpUtil.setBlack(mToUid, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] infos, Data data) {
                                    if (code != 0) {
                                        ToastUtil.show(msg);
                                        return;
                                    }
                                    // On success the profile activity is closed, since the blacked
                                    // user's page is no longer wanted.
                                    ToastUtil.show("拉黑成功！");
                                    ((UserHomeActivity) mContext).finish();
                                }

                                @Override
                                public void onError() {
                                    ToastUtil.show("拉黑失败！");
                                }
                            });

                        }
                    }
                });

            }
        });
    }


    /**
     * Layout inflated by the base holder for this view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home;
    }

    /**
     * The share dialog reports "link" for copying; any other value is passed on as the platform
     * name.
     */
    @Override
    public void onItemClick(String type) {
        if ("link".equals(type)) {
            copyLink();
        } else {
            shareHomePage(type);
        }
    }

    /**
     * Both share paths hand over the cached user record and do nothing once release has cleared
     * the presenter.
     */
    private void copyLink() {
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.copyLink(u);
        }
    }

    /**
     * Sharing needs an AbsActivity context for its fragment manager.
     */
    private void shareHomePage(String platform) {
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.shareHomePage(platform, u, ((AbsActivity)mContext).getSupportFragmentManager());
        }
    }

    /**
     * Unregisters from EventBus, releases the share presenter and the works page holder, and
     * clears both references.
     */
    @Override
    public void release() {
        super.release();
        EventBus.getDefault().unregister(this);
        if (mUserHomeSharePresenter != null) {
            mUserHomeSharePresenter.release();
        }
        mUserHomeSharePresenter = null;
        if (mVideoHomeViewHolder != null) {
            mVideoHomeViewHolder.release();
        }
        mVideoHomeViewHolder = null;
    }

    /**
     * 刷新头像
     */
    public void changeAvatar(String avatar) {
        // Updates only the view; the cached user record keeps its old value, as in the other
        // change methods below.
        ImgLoader.displayAvatar(avatar, ivAvatar);
    }

    /**
     * 刷新主页背景
     */
    public void changeHomeBg(String bg) {
        // Loads the new background into the header image view.
        ImgLoader.displayAvatar(bg, ivBg);
    }

    /**
     * 刷新昵称
     */
    public void changeNickname(String nickname) {
        // Sets the header name; the collapsing title still reads the nick_name in the cached
        // record.
        tvNickname.setText(nickname);
    }

    /**
     * 刷新签名
     */
    public void changeSignature(String signature) {
        // Replaces the signature text even when it is empty, unlike loadData.
        tvIntroduce.setText(signature);
    }

    /**
     * 刷新性别
     */
    public void changeSex(int sex) {
        // Values other than 1 and 2 leave the icon unchanged, and visibility is never touched
        // here.
        if (sex == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
        } else if (sex == 2) {
            ivSex.setImageResource(R.mipmap.icon_female);
        }
    }

    /**
     * 刷新年龄
     */
    public void changeAge(String age) {
        // Appends the same age suffix loadData uses but does not change visibility.
        tvAge.setText(age + "岁");
    }

    /**
     * 刷新地址
     */
    public void changeAddress(String address) {
        // Takes the already formatted address and does not change visibility.
        tvAdress.setText(address);
    }
}
