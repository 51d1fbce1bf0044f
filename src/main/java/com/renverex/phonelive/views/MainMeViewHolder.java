/*
 * Shows the signed-in user's profile tab, with avatar, nickname, follow, fan and match counts and
 * a verification badge, and sends each tapped entry to its screen. init() binds the views and
 * routes every click to onClick. loadData() asks for the verification status, paints the cached
 * user from AppConfig on the first load, then asks for fresh base info whose callback repaints the
 * views and stores the share and wallet URLs. The auth response sets mAuthinfo and the two pass
 * flags, and onClick reads them to choose between a feature screen and the certification channel.
 * init() must run before any response arrives, because the callbacks write to the bound views.
 */
package com.renverex.phonelive.views;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.CertificationActivity;
import com.renverex.phonelive.activity.CertificationResultActivity;
import com.renverex.phonelive.activity.ContactActivity;
import com.renverex.phonelive.activity.FansActivity;
import com.renverex.phonelive.activity.FollowActivity;
import com.renverex.phonelive.activity.LiveAnchorCenterActivity;
import com.renverex.phonelive.activity.LiveRecordActivity;
import com.renverex.phonelive.activity.MatchManagerActivity;
import com.renverex.phonelive.activity.ModifyAvatarActivity;
import com.renverex.phonelive.activity.MyCardListActivity;
import com.renverex.phonelive.activity.MyMatchsActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.activity.MyWebViewActivity;
import com.renverex.phonelive.activity.PlayerInfoActivity;
import com.renverex.phonelive.activity.SettingActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.UserItemBean;
import com.renverex.phonelive.event.MainMeEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile tab of the main screen. It registers on the default EventBus in its constructor, so
 * every MainMeEvent posted until its screen is destroyed re-runs loadData().
 */
public class MainMeViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvSubscribeNum;
    private TextView tvFansNum;
    private TextView tvGameNum;
    private ImageView ivIdentity;
    private ImageView ivSetting;


    private LinearLayout llFollows;
    private LinearLayout llFans;
    private LinearLayout llGameNum;
    private RelativeLayout rlHomePage;
    private LinearLayout llMyWallet;
    private LinearLayout llLaunchGame;
    private LinearLayout llOrderCenter;
    private LinearLayout llGeneralize;
    private LinearLayout llMyLevel;
    private LinearLayout llMyLive;
    private LinearLayout llToShareCode;
    private LinearLayout llPlayerInfo;
    private LinearLayout llJudge;

    /**
     * Last parsed verification record. It is passed as the "authinfo" extra when the identity
     * badge is tapped, and stays null until an auth response with data arrives.
     */
    private AuthInfoBean mAuthinfo;
    /**
     * Set only by the auth response when real_name_auth is 2. It unlocks launching and managing
     * matches and the player info screen.
     */
    private boolean isCompanyPass = false;
    /**
     * Set only by the auth response when real_name_auth is 1. Together with isCompanyPass it
     * unlocks the anchor center.
     */
    private boolean isPersonPass = false;
    /**
     * Filled from the base-info response. Until then it is the empty string, so the share entry
     * would open MyWebViewActivity with no address.
     */
    private String share_url = "";


    public MainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids with a listener but no case here fall into
        // default and do nothing.
        switch (v.getId()) {
            case R.id.ivAvatar:
                mContext.startActivity(new Intent(mContext, ModifyAvatarActivity.class));
                break;
            case R.id.ivIdentity:
                // Company status is checked first, so a holder with both flags set gets the
                // company result screen rather than the person certification screen.
                if (isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, CertificationResultActivity.class).putExtra("authinfo", mAuthinfo));
                } else if (isPersonPass) {
                    mContext.startActivity(new Intent(mContext, CertificationActivity.class).putExtra("authinfo", mAuthinfo));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                break;
            case R.id.llFollows:
                mContext.startActivity(new Intent(mContext, FollowActivity.class).putExtra("toUid", AppConfig.getInstance().getUid()));
                break;
            case R.id.llFans:
                mContext.startActivity(new Intent(mContext, FansActivity.class).putExtra("toUid", AppConfig.getInstance().getUid()));
                break;
            case R.id.llGameNum:
                // The extra true argument is the only difference from the rlHomePage and llMyWorks
                // entries, which open the same screen for the same uid.
                UserHomeActivity.forward(mContext, AppConfig.getInstance().getUid(), true);
                break;
            case R.id.llMyWallet:
                mContext.startActivity(new Intent(mContext, MyWalletActivity.class));
                break;
            case R.id.llLaunchGame:
                // Only company-verified users get the dialog showing wallet_url. Everyone else is
                // sent to the certification channel.
                if (isCompanyPass) {
                    showAlertDialog();
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                break;
            case R.id.llMyWorks:
                UserHomeActivity.forward(mContext, AppConfig.getInstance().getUid());
                break;
            case R.id.llMyLive:
                // Either verification level is enough for the anchor center, unlike the match and
                // player entries, which require company status.
                if (isPersonPass || isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, LiveAnchorCenterActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                break;
            case R.id.llMyGame:
                if (isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, MatchManagerActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                break;
            case R.id.llMyMatch:
                mContext.startActivity(new Intent(mContext, MyMatchsActivity.class).putExtra("fromActivity",true));
                break;
            case R.id.llPlayerInfo:
                if (isCompanyPass) {
                    mContext.startActivity(new Intent(mContext, PlayerInfoActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, CertificatChannelActivity.class));
                }
                break;
            case R.id.rlHomePage:
                UserHomeActivity.forward(mContext, AppConfig.getInstance().getUid());
                break;
            case R.id.llCard:
                mContext.startActivity(new Intent(mContext, MyCardListActivity.class));
                break;
            case R.id.llMyFriend:
                mContext.startActivity(new Intent(mContext, ContactActivity.class));
                break;
            case R.id.ivSetting:
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.llToShareCode:
                MyWebViewActivity.forward(mContext, share_url);
                break;
            default:
                break;

        }
    }

    @Override
    public void init() {
        // initView must run first: initListener uses the fields it fills (llToShareCode,
        // ivSetting, ivIdentity, ivAvatar).
        initView();
        initListener();
    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvSubscribeNum = (TextView) findViewById(R.id.tvSubscribeNum);
        tvFansNum = (TextView) findViewById(R.id.tvFansNum);
        tvGameNum = (TextView) findViewById(R.id.tvGameNum);
        ivIdentity = (ImageView) findViewById(R.id.ivIdentity);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        // Only these views are kept in fields, because later code updates them. The other entries
        // are looked up once in initListener just to attach the click listener.
        llToShareCode = (LinearLayout) findViewById(R.id.llToShareCode);
    }


    private void initListener() {
        findViewById(R.id.rlHomePage).setOnClickListener(this);
        findViewById(R.id.llFollows).setOnClickListener(this);
        findViewById(R.id.llFans).setOnClickListener(this);
        findViewById(R.id.llGameNum).setOnClickListener(this);
        findViewById(R.id.llMyLevel).setOnClickListener(this);
        findViewById(R.id.llMyLive).setOnClickListener(this);
        findViewById(R.id.llMyWallet).setOnClickListener(this);
        findViewById(R.id.llLaunchGame).setOnClickListener(this);
        findViewById(R.id.llGeneralize).setOnClickListener(this);
        findViewById(R.id.llOrderCenter).setOnClickListener(this);
        findViewById(R.id.llMyWorks).setOnClickListener(this);
        findViewById(R.id.llPlayHistory).setOnClickListener(this);
        findViewById(R.id.llMyGame).setOnClickListener(this);
        findViewById(R.id.llMyMatch).setOnClickListener(this);
        findViewById(R.id.llPlayerInfo).setOnClickListener(this);
        findViewById(R.id.llMyFriend).setOnClickListener(this);
        findViewById(R.id.llCard).setOnClickListener(this);
        llToShareCode.setOnClickListener(this);

        // Tints the settings icon white through a color filter, whatever colors its drawable has.
        ivSetting.setColorFilter(Color.WHITE);  // 白色

        //身份认证
        ivIdentity.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivSetting.setOnClickListener(this);


        // On destroy, the request tagged "getBaseInfo" is cancelled by tag and the holder leaves
        // the EventBus it joined in its constructor.
        mLifeCycleListener = new LifeCycleAdapter() {

            @Override
            public void onDestroy() {
                L.e("main----MainMeViewHolder-------LifeCycle---->onDestroy");
                Log.i("萝莉","main----MainMeViewHolder-------LifeCycle---->onDestroy");
                HttpUtil.cancel("getBaseInfo");
                EventBus.getDefault().unregister(MainMeViewHolder.this);
            }
        };
    }

    @Override
    public void loadData() {
        //查询认证状态
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data obj) {
                // An empty info array leaves mAuthinfo, the flags and the badge exactly as they
                // were.
                if (info.length > 0) {
                    // Only the first element of info is read, parsed as one JSON object into
                    // AuthInfoBean.
                    JSONObject obj1 = JSON.parseObject(info[0]);
                    mAuthinfo = JSON.toJavaObject(obj1, AuthInfoBean.class);
                    // Only values 1 and 2 change anything. For example, real_name_auth 2 sets
                    // isCompanyPass and shows the enterprise badge, while 0 or 3 leaves the flags
                    // and icon untouched. Neither flag is cleared here.
                    if (null != mAuthinfo && (mAuthinfo.real_name_auth == 1 || mAuthinfo.real_name_auth == 2)) {
                        if (mAuthinfo.real_name_auth == 1) {
                            isPersonPass = true;
                            ivIdentity.setImageResource(R.mipmap.icon_shimingrenzheng);
                        }
                        if (mAuthinfo.real_name_auth == 2) {
                            isCompanyPass = true;
                            ivIdentity.setImageResource(R.mipmap.icon_shimingrenzheng_qiye);
                        }
                    }
                }
            }
        });

        // The cached user is painted only on the first call, so the tab is filled while the
        // network request runs. Later calls, such as those from MainMeEvent, wait for the
        // response. Both the bean and the item list must be non-null.
        if (isFirstLoadData()) {
            AppConfig appConfig = AppConfig.getInstance();
            UserBean userBean = appConfig.getUserBean();
            List<UserItemBean> list = appConfig.getUserItemList();
            if (userBean != null && list != null) {
                showData(userBean, list);
            }
        }
        // The response is handed to mCallback, which repaints the views and stores the URLs.
        HttpUtil.getBaseInfo(mCallback);
    }

    /**
     * Wallet address from the base-info response, shown and copied by showAlertDialog. It is an
     * empty string until that response arrives.
     */
    private String wallet_url = "";

    /**
     * Receives the fresh user from getBaseInfo. A null bean is ignored, so the views and stored
     * URLs keep their previous values.
     */
    private CommonCallback<UserBean> mCallback = new CommonCallback<UserBean>() {
        @Override
        public void callback(UserBean bean) {
            List<UserItemBean> list = AppConfig.getInstance().getUserItemList();
            if (bean != null) {
                showData(bean, list);
                // Both URLs are stored only after showData has painted, and only from a non-null
                // bean.
                share_url = bean.share_url;
                wallet_url = bean.getWallet_url();
            }

        }
    };


    /**
     * Paints one user bean into the bound views. The list argument is not read here.
     */
    private void showData(UserBean userBean, List<UserItemBean> list) {
        ImgLoader.displayAvatar(userBean.getAvatarThumb(), ivAvatar);
        tvNickname.setText(userBean.nick_name);
        // StringUtil.toWan formats each raw count for display before it is set as text.
        tvSubscribeNum.setText(StringUtil.toWan(userBean.getFollows()));
        tvFansNum.setText(StringUtil.toWan(userBean.getFans()));
        tvGameNum.setText(StringUtil.toWan(userBean.matchs));

        // The share entry is shown only when the user's share_url is non-empty, and is hidden
        // otherwise.
        if (!userBean.share_url.equals("") && !userBean.share_url.isEmpty()) {
            llToShareCode.setVisibility(View.VISIBLE);
        } else {
            llToShareCode.setVisibility(View.GONE);
        }

    }



    /**
     * Replaces just the avatar image. The other views, the flags and the stored URLs are
     * unchanged.
     */
    @Override
    public void changeAvatar(String avatar) {
        ImgLoader.displayAvatar(avatar, ivAvatar);
    }


    @Override
    public void changeNickname(String nickname) {
        // Updates only the nickname text, without a reload.
        tvNickname.setText(nickname);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }


    private void forwardLiveRecord() {
        // Passes the cached user bean from AppConfig to LiveRecordActivity.forward.
        LiveRecordActivity.forward(mContext, AppConfig.getInstance().getUserBean());
    }

    /**
     * This dialog is reached only by company-verified users. The button labelled "复制"
     * copies wallet_url to the clipboard under the label "发起赛事". The button labelled "取消"
     * only dismisses the dialog.
     */
    private void showAlertDialog() {
        // The message embeds wallet_url as it was when the dialog was built.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("发起赛事：请用电脑打开" + wallet_url)
                .setPositiveButton("复制", (dialog, which) -> {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("发起赛事", wallet_url));
                    Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.show();
        // The buttons are colored after show(), because AlertDialog.getButton returns null until
        // the dialog has been shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Delivered on the main thread, so the loadData it triggers runs on the same thread that owns
     * the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainMeEvent event) {
        loadData();
    }

}
