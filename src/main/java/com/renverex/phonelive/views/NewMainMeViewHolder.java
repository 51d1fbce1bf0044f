/*
 * Builds and drives the signed-in user's profile screen. init finds the views, creates three tab
 * holders (videos, matches, favourites) inside a ViewPager, and wires a single click handler plus
 * app-bar, page and drawer listeners. loadData fetches the full profile over HTTP, fills the
 * header, stores the share and wallet URLs and the certification flags that later gate several
 * drawer entries, then asks each tab holder to load and puts the counts into the tab titles.
 * Clicks mostly start another activity and then close the drawer. Scrolling the app bar fades in
 * the toolbar background, and logout clears the saved login and returns to the login screen.
 */
package com.renverex.phonelive.views;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.CertificationActivity;
import com.renverex.phonelive.activity.CertificationResultActivity;
import com.renverex.phonelive.activity.ContactActivity;
import com.renverex.phonelive.activity.EditProfileActivity;
import com.renverex.phonelive.activity.FansActivity;
import com.renverex.phonelive.activity.FollowActivity;
import com.renverex.phonelive.activity.LiveAnchorCenterActivity;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MatchManagerActivity;
import com.renverex.phonelive.activity.MyCardListActivity;
import com.renverex.phonelive.activity.PlayerInfoActivity;
import com.renverex.phonelive.activity.ModifyAvatarActivity;
import com.renverex.phonelive.activity.MyMatchsActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.activity.MyWebViewActivity;
import com.renverex.phonelive.activity.SettingActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.UserItemBean;
import com.renverex.phonelive.custom.MyViewPager;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.event.MainMeEvent;
import com.renverex.phonelive.event.NewMainMeDrawerLayoutEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.interfaces.LifeCycleListener;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile page holder: header with user info, a collapsing toolbar, three tabbed lists and an
 * end-side drawer menu. It registers itself on EventBus in the constructor, so a MainMeEvent
 * reloads the profile until its screen is destroyed.
 */
public class NewMainMeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private ImageView iv_Bg, iv_gender, iv_unfold, iv_edit, iv_look_at_all, iv_copy, iv_menu;
    private RoundedImageView iv_Avatar;
    private TextView tv_Nickname, tv_sid, tvGameNum, tvFansNum, tvSubscribeNum, tv_Identity;
    private TextView tv_age, tv_location, tv_look_at_all;
    private TextView tv_Introduce_the_content;
    private LinearLayout ll_Fans, ll_SubscribeNum, ll_Identity, llIdentity, llMyWallet, llMyLive, llMyMatch, llMyGame, llMyFriend;
    private LinearLayout llLaunchGame, llToShareCode, llBrands, llGameOperations, llSpreader;
    private DrawerLayout drawer_layout;
    private Toolbar toolbar;
    private TextView tv_me_set, tv_me_retreat, tvCoinNum, tv_Identity_Hint, tv_GameMarch;
    /**
     * Set to true in loadData when real_name_auth is 2. It gates the drawer entries for match
     * management, player info and launching a match, and it also unlocks the live-anchor center.
     */
    private boolean isCompanyPass = false;//是否企业认证
    /**
     * Set to true in loadData when real_name_auth is 1. Together with isCompanyPass it decides
     * whether llMyLive opens the anchor center or the certification channel.
     */
    private boolean isPersonPass = false;//是否个人认证
    /**
     * Empty until a successful loadData copies u.share_url here. The llToShareCode click shows a
     * toast instead of opening a page while it is empty.
     */
    private String share_url = "";
    /**
     * Copied from u.getWallet_url() in loadData. It is shown and copied by the launch-match
     * dialog.
     */
    private String wallet_url = "";

    /**
     * Stays true only until the first startAnimation call, which uses it to give the toolbar its
     * solid background exactly once.
     */
    private boolean isBackgroundColor = true;

    private AppBarLayout me_appBar;
    private MyViewPager mViewPager;
    private ViewPagerIndicator mIndicator;
    private VideoHomeViewHolder mVideoHomeViewHolder;
    private VideoMyMatchHolder mMyMatchViewHolder;
    private VideoFavViewHolder mVideoFavViewHolder;

    private List<LifeCycleListener> mLifeCycleListeners;
    /**
     * Profile returned by the last successful loadData. It is null before then, which is why the
     * copy click checks it.
     */
    private UserBean u;
    /**
     * Absolute app-bar offset from the previous callback. The offset listener compares against it
     * so that repeated identical offsets do not restart the fade.
     */
    private int mPreVerticalOffset;
    /**
     * Video count shown on the first tab. loadData seeds it and onVideoDelete lowers it.
     */
    private int mVideoCount;

    /**
     * The EventBus registration made here is undone by the lifecycle listener installed at the end
     * of initListener, whose onDestroy unregisters this holder.
     */
    public NewMainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        EventBus.getDefault().register(this);
    }

    /**
     * The order matters. initData and initListener both use the views found by initView, and
     * initListener overwrites the mLifeCycleListener that initData assigned.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        me_appBar = (AppBarLayout) findViewById(R.id.me_appBar);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);

        tv_sid = (TextView) findViewById(R.id.tv_sid);
        tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
        tvSubscribeNum = (TextView) findViewById(R.id.tvSubscribeNum);
        tvFansNum = (TextView) findViewById(R.id.tvFansNum);
        tvGameNum = (TextView) findViewById(R.id.tvGameNum);
        tv_Identity = (TextView) findViewById(R.id.tv_Identity);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_location = (TextView) findViewById(R.id.tv_location);

        tv_Introduce_the_content = (TextView) findViewById(R.id.tv_Introduce_the_content);

        iv_copy = (ImageView) findViewById(R.id.iv_copy);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_gender = (ImageView) findViewById(R.id.iv_gender);
        iv_unfold = (ImageView) findViewById(R.id.iv_unfold);
        iv_Avatar = (RoundedImageView) findViewById(R.id.iv_Avatar);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_Bg = (ImageView) findViewById(R.id.iv_Bg);

        ll_Identity = (LinearLayout) findViewById(R.id.ll_Identity);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.me_toolbar);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ll_SubscribeNum = (LinearLayout) findViewById(R.id.ll_SubscribeNum);
        ll_Fans = (LinearLayout) findViewById(R.id.ll_Fans);

        tv_look_at_all = (TextView) findViewById(R.id.tv_look_at_all);
        iv_look_at_all = (ImageView) findViewById(R.id.iv_look_at_all);

        llIdentity = (LinearLayout) findViewById(R.id.llIdentity);

        llMyWallet = (LinearLayout) findViewById(R.id.llMyWallet);
        llMyLive = (LinearLayout) findViewById(R.id.llMyLive);
        llMyMatch = (LinearLayout) findViewById(R.id.llMyMatch);
        llMyGame = (LinearLayout) findViewById(R.id.llMyGame);

        llLaunchGame = (LinearLayout) findViewById(R.id.llLaunchGame);
        llToShareCode = (LinearLayout) findViewById(R.id.llToShareCode);
        llBrands = (LinearLayout) findViewById(R.id.llBrands);
        llGameOperations = (LinearLayout) findViewById(R.id.llGameOperations);
        llSpreader = (LinearLayout) findViewById(R.id.llSpreader);
        llMyFriend = (LinearLayout) findViewById(R.id.llMyFriend);

        tv_me_set = (TextView) findViewById(R.id.tv_me_set);
        tv_me_retreat = (TextView) findViewById(R.id.tv_me_retreat);

        tvCoinNum = (TextView) findViewById(R.id.tvCoinNum);
        tv_Identity_Hint = (TextView) findViewById(R.id.tv_Identity_Hint);
        tv_GameMarch = (TextView) findViewById(R.id.tv_GameMarch);
    }

    private void initData() {
        // All three tab holders get the current user's uid and use the ViewPager as their parent,
        // so each lists this user's own content.
        mVideoHomeViewHolder = new VideoHomeViewHolder(mContext, mViewPager, AppConfig.getInstance().getUid());
        mMyMatchViewHolder = new VideoMyMatchHolder(mContext, mViewPager, AppConfig.getInstance().getUid());
        mVideoFavViewHolder = new VideoFavViewHolder(mContext, mViewPager, AppConfig.getInstance().getUid());
        // Only the videos tab has its own refresh turned off. The other two keep their default.
        mVideoHomeViewHolder.setRefreshEnable(false);
        // Page order here (videos, matches, favourites) must match the title order below, because
        // onPageSelected and the setTitleText calls address tabs by index 0, 1 and 2.
        List<View> list = new ArrayList<>();
        list.add(mVideoHomeViewHolder.getContentView());
        list.add(mMyMatchViewHolder.getContentView());
        list.add(mVideoFavViewHolder.getContentView());
        // Gathers four listeners: this holder's current mLifeCycleListener and one from each tab
        // holder.
        mLifeCycleListeners = new ArrayList<>();
        mLifeCycleListeners.add(mLifeCycleListener);
        mLifeCycleListeners.add(mVideoHomeViewHolder.getLifeCycleListener());
        mLifeCycleListeners.add(mMyMatchViewHolder.getLifeCycleListener());
        mLifeCycleListeners.add(mVideoFavViewHolder.getLifeCycleListener());
        // Keeps the first tab title in step when videos are deleted from the videos tab.
        mVideoHomeViewHolder.setActionListener(new VideoHomeViewHolder.ActionListener() {
            @Override
            public void onVideoDelete(int count) {
                // Clamped at zero. For example, a count of 3 minus a deletion of 5 gives -2, which
                // is stored as 0, so the title reads "作品 0" and never shows a negative number.
                mVideoCount -= count;
                if (mVideoCount < 0) {
                    mVideoCount = 0;
                }
                if (mIndicator != null) {
                    mIndicator.setTitleText(0, "作品 " + (mVideoCount));
                }
            }
        });

        // Cancels the HTTP request tagged getUserHome on destroy. initListener later replaces this
        // value with a different adapter.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getUserHome");
            }
        };
        // ViewPagerAdapter receives the three content views in the order listed above.
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // Three visible children, one per title, so every tab fits without scrolling the
        // indicator.
        mIndicator.setVisibleChildCount(3);
        List<String> list2 = new ArrayList<>();
        list2.add("作品");
        list2.add("参赛");
        list2.add("收藏");
        mIndicator.setTitles(list2);
        // Binding the indicator to the pager lets taps on a title and swipes of a page stay in
        // sync.
        mIndicator.setViewPager(mViewPager);
    }

    private void initListener() {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so the
        // absolute value grows from 0 up to the scroll range.
        me_appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int currentVerticalOffset = Math.abs(verticalOffset);
            if (currentVerticalOffset != mPreVerticalOffset) {
                startAnimation(currentVerticalOffset);
            }
            // Saved even when unchanged, so the next callback compares against the latest value.
            mPreVerticalOffset = currentVerticalOffset;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tabs 1 and 2 reload each time they are selected. Tab 0 is loaded only from
                // loadData.
                switch (position) {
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
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Every clickable view routes to onClick, which tells them apart by view id.
        iv_copy.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        iv_Avatar.setOnClickListener(this);
        tv_Nickname.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        ll_SubscribeNum.setOnClickListener(this);
        ll_Fans.setOnClickListener(this);
        ll_Identity.setOnClickListener(this);

        iv_unfold.setOnClickListener(this);
        tv_look_at_all.setOnClickListener(this);
        iv_look_at_all.setOnClickListener(this);

        llIdentity.setOnClickListener(this);

        llMyWallet.setOnClickListener(this);
        llMyLive.setOnClickListener(this);
        llMyMatch.setOnClickListener(this);
        llMyGame.setOnClickListener(this);
        // These two rows are looked up here instead of in initView, since no field keeps them.
        findViewById(R.id.llPlayerInfo).setOnClickListener(this);
        findViewById(R.id.llCard).setOnClickListener(this);
        llLaunchGame.setOnClickListener(this);
        llToShareCode.setOnClickListener(this);
        llBrands.setOnClickListener(this);

        llGameOperations.setOnClickListener(this);
        llSpreader.setOnClickListener(this);
        llMyFriend.setOnClickListener(this);

        tv_me_set.setOnClickListener(this);
        tv_me_retreat.setOnClickListener(this);

        // Reports drawer state to other components as a NewMainMeDrawerLayoutEvent carrying the
        // open or closed text.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Fires once the drawer has finished sliding open, whether it was opened by the
                // menu button or by a swipe.
                EventBus.getDefault().post(new NewMainMeDrawerLayoutEvent("打开"));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                EventBus.getDefault().post(new NewMainMeDrawerLayoutEvent("关闭"));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Replaces the adapter assigned in initData. On destroy it cancels the getBaseInfo request
        // and unregisters from EventBus, which ends the constructor's registration so MainMeEvent
        // no longer triggers loadData.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                L.e("main----" + "MainMeViewHolder-------LifeCycle---->" + "onDestroy");
                Log.i("萝莉22", "main----" + "MainMeViewHolder-------LifeCycle---->" + "onDestroy");
                HttpUtil.cancel("getBaseInfo");
                EventBus.getDefault().unregister(NewMainMeViewHolder.this);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_view_main_me;
    }

    /**
     * Most branches start an activity and then close the drawer, so returning to this screen shows
     * the profile rather than the open menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Avatar:
                mContext.startActivity(new Intent(mContext, ModifyAvatarActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.iv_edit:
            case R.id.tv_Nickname:
                mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.ll_Fans:
                mContext.startActivity(new Intent(mContext, FansActivity.class).putExtra("toUid", AppConfig.getInstance().getUid()));
                drawer_layout.closeDrawers();
                break;
            case R.id.ll_SubscribeNum:
                mContext.startActivity(new Intent(mContext, FollowActivity.class).putExtra("toUid", AppConfig.getInstance().getUid()));
                drawer_layout.closeDrawers();
                break;
            case R.id.iv_unfold:
            case R.id.tv_look_at_all:
            case R.id.iv_look_at_all:
                Toast.makeText(mContext, "正在开发中...", Toast.LENGTH_SHORT).show();
                drawer_layout.closeDrawers();
                break;
            case R.id.iv_menu:
                // The drawer opens from the end edge. The open event is posted right away here,
                // and onDrawerOpened posts it again when the slide completes.
                drawer_layout.openDrawer(Gravity.END);
                EventBus.getDefault().post(new NewMainMeDrawerLayoutEvent("打开"));
                break;
            case R.id.iv_copy:
                // Copies u.goodnum, so it depends on u having been filled in by a successful
                // loadData; before that there is nothing to copy.
                if (u == null) {
                    break;
                }
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText("text", u.goodnum));
                ToastUtil.show(WordUtil.getString(R.string.copy_success));
                drawer_layout.closeDrawers();//关闭侧拉
                break;
            // The header badge and the drawer row both lead to the same server lookup of the
            // current certification state.
            case R.id.ll_Identity:
            case R.id.llIdentity:
                authInfoByUid();
                drawer_layout.closeDrawers();
                break;
            case R.id.llMyWallet:
                mContext.startActivity(new Intent(mContext, MyWalletActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.llMyLive:
                // Either kind of certification unlocks the anchor center. Without one, the user is
                // sent to choose a certification channel.
                if (isPersonPass || isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, LiveAnchorCenterActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                drawer_layout.closeDrawers();
                break;
            case R.id.llMyMatch:
                mContext.startActivity(new Intent(mContext, MyMatchsActivity.class).putExtra("fromActivity", true));
                break;
            case R.id.llMyGame:
                // Match management needs company certification. Personal certification alone still
                // goes to the certification channel.
                if (isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, MatchManagerActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                drawer_layout.closeDrawers();
                break;
            case R.id.llPlayerInfo:
                if (isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, PlayerInfoActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                drawer_layout.closeDrawers();
                break;
            case R.id.llCard:
                mContext.startActivity(new Intent(mContext, MyCardListActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.llLaunchGame:
                if (isCompanyPass) {
                    showAlertDialog();
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                drawer_layout.closeDrawers();
                break;
            case R.id.llToShareCode:
                // share_url stays empty until loadData succeeds, so before that point this branch
                // always shows the toast.
                if (!TextUtils.isEmpty(share_url)) {
                    MyWebViewActivity.forward(mContext, share_url);
                } else {
                    ToastUtil.show("分享码不存在！请联系客服");
                }
                drawer_layout.closeDrawers();
                break;
            case R.id.llBrands:
                Toast.makeText(mContext, "正在开发中...", Toast.LENGTH_SHORT).show();
                drawer_layout.closeDrawers();
                break;
            case R.id.llGameOperations:
                Toast.makeText(mContext, "正在开发中...", Toast.LENGTH_SHORT).show();
                drawer_layout.closeDrawers();
                break;
            case R.id.llSpreader:
                Toast.makeText(mContext, "正在开发中...", Toast.LENGTH_SHORT).show();
                drawer_layout.closeDrawers();
                break;
            case R.id.llMyFriend:
                mContext.startActivity(new Intent(mContext, ContactActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.tv_me_set:
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                drawer_layout.closeDrawers();
                break;
            case R.id.tv_me_retreat:
                // Logout runs only from the dialog's confirm callback. Meanwhile the drawer closes
                // immediately, without waiting for the answer.
                DialogUitl.showSimpleDialog(mContext, "是否要退出登录？", (dialog, which) -> {
                    logout();
                });
                drawer_layout.closeDrawers();
                break;
        }
    }

    /**
     * Asks the server for the user's certification record and opens the matching screen. Callers
     * close the drawer right after starting the request, before any response arrives.
     */
    private void authInfoByUid() {
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only the first element of info is parsed. When info is empty or the bean comes
                // back null, no screen opens.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    AuthInfoBean infoBean = JSON.toJavaObject(obj, AuthInfoBean.class);
                    if (infoBean != null) {
                        // A value of 1 opens the certification form and a value of 2 opens the
                        // result page, both carrying the bean as the authinfo extra. Any other
                        // value sends the user to choose a certification channel.
                        if (infoBean.real_name_auth == 1) {
                            mContext.startActivity(new Intent(mContext, CertificationActivity.class).putExtra("authinfo", infoBean));
                        } else if (infoBean.real_name_auth == 2) {
                            mContext.startActivity(new Intent(mContext, CertificationResultActivity.class).putExtra("authinfo", infoBean));
                        } else {
                            mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * 开始动画
     *
     * @param verticalOffset verticalOffset
     */
    private void startAnimation(float verticalOffset) {
        // Setting a solid colour first gives the toolbar a background drawable whose alpha the
        // code below can change.
        if (isBackgroundColor) {
            isBackgroundColor = false;
            toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.me_bg_black));
        }
        // The fade completes over 220 dp of collapse, converted to pixels for the current screen.
        float totalScrollRange = DpUtil.dp2px(220);
        // Fraction of that range that has been scrolled. For example, if 220 dp works out to 660
        // px, an offset of 330 px gives 0.5.
        float offset = verticalOffset / totalScrollRange;

        // Inside the range, the alpha rises linearly. With an offset fraction of 0.5, 255 * 0.5 =
        // 127.5, and intValue truncates that to 127. At or beyond the range, the toolbar is fully
        // opaque.
        if (verticalOffset < totalScrollRange) {
            int alpha = Float.valueOf(255 * offset).intValue();
            // Math.max keeps the alpha at 0 or above. Since the offset passed in is already an
            // absolute value, the result here is never negative.
            toolbar.getBackground().setAlpha(Math.max(alpha, 0));
        } else {
            toolbar.getBackground().setAlpha(255);
        }
    }

    @Override
    public void loadData() {
        HttpUtil.getFullInfo(AppConfig.getInstance().getUid(), new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // Replaces the cached profile. The copy click and the header fields below read
                    // from this object.
                    u = JSON.toJavaObject(obj, UserBean.class);
                    // Both URLs are stored for later clicks: share_url for the share-code row, and
                    // wallet_url for the launch-match dialog.
                    share_url = u.share_url;
                    wallet_url = u.getWallet_url();
                    ImgLoader.displayAvatar(u.getAvatarThumb(), iv_Avatar);
                    ImgLoader.doBlur(u.home_background, iv_Bg);
                    tv_Nickname.setText(u.nick_name);
                    tv_sid.setText("SID：" + u.goodnum);
                    // All three counters are formatted by StringUtil.toWan. The third counter
                    // shows u.gifts.
                    tvSubscribeNum.setText(StringUtil.toWan(u.follows));
                    tvFansNum.setText(StringUtil.toWan(u.fans));
                    tvGameNum.setText(StringUtil.toWan(u.gifts));
                    int sex = u.sex;
                    // A value of 1 shows the boy icon and 2 the girl icon. Any other value hides
                    // the gender icon.
                    if (sex == 1) {
                        iv_gender.setVisibility(View.VISIBLE);
                        iv_gender.setImageResource(R.mipmap.ic_me_boy);
                    } else if (sex == 2) {
                        iv_gender.setVisibility(View.VISIBLE);
                        iv_gender.setImageResource(R.mipmap.ic_me_girl);
                    } else {
                        iv_gender.setVisibility(View.GONE);
                    }
                    // A value of 1 marks personal certification and 2 marks company certification.
                    // Each sets the text on both the header badge and the drawer hint, and sets
                    // the matching pass flag.
                    if (u.real_name_auth == 1) {
                        tv_Identity.setText("已实名认证");
                        tv_Identity_Hint.setText("已实名认证");
                        isPersonPass = true;
                    } else if (u.real_name_auth == 2) {
                        tv_Identity.setText("已企业认证");
                        tv_Identity_Hint.setText("已企业认证");
                        isCompanyPass = true;
                    } else {
                        tv_Identity.setText("我要认证");
                        tv_Identity_Hint.setText("我要认证");
                    }
                    // Age, location and signature are written only when present. When absent, the
                    // views keep whatever they already hold.
                    if (!TextUtils.isEmpty(u.age)) {
                        tv_age.setVisibility(View.VISIBLE);
                        tv_age.setText(u.age + "岁");
                    }
                    // Shown when either part is present, joined by a middle dot. For example,
                    // Guangdong and Shenzhen give "Guangdong·Shenzhen".
                    if (!TextUtils.isEmpty(u.getProvince()) || !TextUtils.isEmpty(u.getCity())) {
                        tv_location.setVisibility(View.VISIBLE);
                        tv_location.setText(u.getProvince() + "·" + u.getCity());
                    }
                    if (!TextUtils.isEmpty(u.signature)) {
                        tv_Introduce_the_content.setText(u.signature);
                    }
                    // Only the integer part of the coin balance is kept. For example, "12.50" is
                    // shown as "12 赛豆", while "12" is shown unchanged with the same suffix.
                    if (u.u_coin.contains(".")) {
                        tvCoinNum.setText(u.u_coin.substring(0, u.u_coin.indexOf(".")) + " 赛豆");
                    } else {
                        tvCoinNum.setText(u.u_coin + " 赛豆");
                    }
                    // The match-progress line is cleared on every reload.
                    tv_GameMarch.setText("");
                    // Each tab reloads only after the profile has arrived, so a MainMeEvent
                    // refreshes the header and all three lists together.
                    if (mVideoHomeViewHolder != null) {
                        mVideoHomeViewHolder.loadData();
                    }
                    if (mMyMatchViewHolder != null) {
                        mMyMatchViewHolder.loadData();
                    }
                    if (mVideoFavViewHolder != null) {
                        mVideoFavViewHolder.loadData();
                    }
                    // Sets the baseline that onVideoDelete subtracts from.
                    mVideoCount = Integer.valueOf(u.my_video_count);
                    // Each tab title gets its count appended, for example "作品 12" for twelve
                    // videos.
                    mIndicator.setTitleText(0, "作品 " + (u.my_video_count));
                    mIndicator.setTitleText(1, "参赛 " + (u.my_match_video_count));
                    mIndicator.setTitleText(2, "收藏 " + (u.my_collect_video_count));
                }
            }
        });
    }

    private void showData(UserBean bean, List<UserItemBean> list) {

    }

    /**
     * 更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainMeEvent e) {
        // The subscriber runs on the main thread, so the reload is started from there. Posting
        // MainMeEvent anywhere refreshes this screen while it is still registered.
        loadData();
    }


    private void logout() {
        // Saved login data is cleared first, then the analytics profile is signed off, and only
        // then is the login screen opened.
        AppConfig.getInstance().clearLoginInfo();
        MobclickAgent.onProfileSignOff();
        LoginActivity.forward();
    }

    /**
     * Shows where to launch a match from a computer, and lets the user copy that address
     * (wallet_url) to the clipboard.
     */
    private void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("发起赛事：请用电脑打开" + wallet_url)
                .setPositiveButton("复制", (dialog, which) -> {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("发起赛事", wallet_url);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                }).setNegativeButton("取消", null).create();
        // The buttons exist only once the dialog is shown, so the colours are set after show().
        // Calling getButton before that would return null.
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }


}
