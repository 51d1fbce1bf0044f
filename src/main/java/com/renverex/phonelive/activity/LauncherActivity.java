/*
 * Start screen that decides where the app goes on launch. After a 500 ms delay it shows an
 * agreement dialog, until the user has agreed once (the "isAgree" preference), and then runs
 * getConfig. getConfig sets up push and the SDK, then requests the app config and the match
 * categories. When the config arrives, a stored uid and token are checked with the server. A valid
 * pair is restored and the base user info is fetched; otherwise navigation goes on without a
 * login. These paths end in forwardMainActivity, which opens a cached splash ad or the main
 * screen. After a valid login, a message screen named by the "extra" intent text can also be
 * opened.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.mob.MobSDK;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppContext;
import com.renverex.phonelive.bean.CategoryBean;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.bean.SplashAdBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.dialog.AgreeDialogFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.im.ImPushUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.AppManager;
import com.renverex.phonelive.utils.FileUtil;
import com.renverex.phonelive.utils.SpUtil;

import java.util.Arrays;
import java.util.List;

public class LauncherActivity extends AppCompatActivity {
    protected Context mContext;
    private Handler mHandler;
    protected boolean isSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // A launcher-icon start while the app's task already runs makes this instance not the task
        // root. It then closes at once instead of repeating the start sequence over the running
        // task.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        mContext = this;
        mHandler = new Handler();
        if(mHandler!=null){
            // Runs after 500 ms; onDestroy removes it if the screen goes away first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Until the user has agreed, the dialog is shown; after that, launches go
                    // straight to getConfig.
                    if (!SpUtil.getInstance().getBooleanValue("isAgree")){
                        loginAgree();
                    }else {
                        getConfig();
                    }
                }
            }, 500);
        }
        setStatusBar();


    }

    private void loginAgree() {

        AgreeDialogFragment fragment = new AgreeDialogFragment();
        // Agreeing stores the flag so the dialog is not shown again, runs the deferred setup in
        // initAfterAgree, then continues as an agreed launch would.
        fragment.setAgreeOnClickListener(() -> {
            SpUtil.getInstance().setBooleanValue("isAgree",true);
            fragment.dismiss();
            AppContext.sInstance.initAfterAgree();
            getConfig();
        });

        // Commits even after the state has been saved, which this delayed call can hit; in that
        // case the fragment may not survive a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(
                        fragment,
                        "MainStartDialogFragment"
                )
                .commitAllowingStateLoss();


    }

    private void getConfig() {

        if (SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen")) {
            AppConfig.getInstance();
        }
        Log.i("萝莉", "广告服务已经关闭");
        // Reports consent to MobSDK. This point is reached only after the user has agreed.
        MobSDK.submitPolicyGrantResult(true, /*事件对象，可以为null*/ null);


        ImPushUtil.getInstance().init(this);
        // Only a non-null config continues to the login check. A null bean leaves the launcher on
        // screen with no further step started.
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                if (bean != null) {
                    checkUidAndToken();
                }
            }
        });

        // Runs alongside the config request and is not waited for. Arrays.toString joins the info
        // entries into one JSON array text, which is parsed as a list of CategoryBean.
        HttpUtil.getMatchCategory(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {

                List<CategoryBean> list = JSON.parseArray(Arrays.toString(info), CategoryBean.class);
                AppConfig.getInstance().setMatchCategory(list);
            }
        });
    }

    private void checkUidAndToken() {
        // Both values come from preferences in one call. If either is empty there is no saved
        // login, and the app goes straight on.
        final String[] arr = SpUtil.getInstance().getMultiStringValue("uid", "token");
        String uid = arr[0];
        final String token = arr[1];
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            forwardMainActivity();
        } else {
            HttpUtil.ifToken(uid, token, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // Code 0 continues with the saved login. Any other code drops that login and
                    // goes on to the main screen as a user without one.
                    if (code == 0) {
                        AppConfig.getInstance().setLoginInfo(uid, token, false);
                        getBaseUserInfo();
                    } else {
                        AppConfig.getInstance().clearLoginInfo();
                        forwardMainActivity();
                    }
                }
            });
        }
    }

    private void getBaseUserInfo() {
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                if (bean != null) {
                    // The next screen, either the splash ad or the main screen, is started first.
                    // A message screen started below with NEW_TASK | CLEAR_TOP then opens on top
                    // of it.
                    forwardMainActivity();

                    // Read from the intent that started the launcher.
                    String extra = getIntent().getStringExtra("extra");
                    if (!TextUtils.isEmpty(extra)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Matched by substring, and the first match in this order wins. An extra
                        // matching none of them starts nothing.
                        if (extra.contains("SystemMessage")) {
                            //系统消息
                            intent.setClass(mContext, SystemMessageActivity.class);
                        } else if (extra.contains("CommentMessage")) {
                            //评论消息
                            intent.setClass(mContext, CommetListActivity.class);
                        } else if (extra.contains("LikeMessage")) {
                            //点赞消息
                            intent.setClass(mContext, LikeListActivity.class);
                        } else if (extra.contains("FansMessage")) {
                            //粉丝消息
                            intent.setClass(mContext, FansActivity.class);
                            intent.putExtra("toUid", AppConfig.getInstance().getUid());
                        } else if (extra.contains("PresentMessage")) {
                            //礼物消息
                            intent.setClass(mContext, NoticeGiftActivity.class);
                        }
                        if (intent.getComponent() != null) {
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转主页
     */
    private void forwardMainActivity() {
        // A cached splash ad is used only when its saved bean has is_show 1 and its stored file
        // name exists under getFilesDir(). For example, a stored name "ad.mp4" needs
        // <files>/ad.mp4 to be present; otherwise MainActivity opens.
        SplashAdBean bean = (SplashAdBean) SpUtil.getInstance().getObject("splashAdFileBean", SplashAdBean.class);
        if (bean != null && bean.getIs_show() == 1) {
            String fileName = SpUtil.getInstance().getStringValue("splashAdFileName");
            if (!TextUtils.isEmpty(fileName) && FileUtil.isExists(getFilesDir() + "/" + fileName)) {
                SplashAdActivity.lunch(this, getFilesDir() + "/" + fileName);
                finish();
                return;
            }
        }
        MainActivity.forward(mContext);
        finish();
    }


    /**
     * On Lollipop and later, makes the status bar transparent and lays the content out behind it,
     * asking for dark status bar icons.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the token-check, user-info and config requests by tag, and removes the pending
        // delayed run. This stops those callbacks from continuing navigation after the screen is
        // gone.
        HttpUtil.cancel("ifToken");
        HttpUtil.cancel("getBaseInfo");
        HttpUtil.cancel("getConfig");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
