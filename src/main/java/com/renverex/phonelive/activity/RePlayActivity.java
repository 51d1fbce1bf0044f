/*
 * Plays back a recorded live broadcast by id, using the GSY detail-activity base for the player.
 * forward puts the id into the intent, and onCreate requests the broadcast info. On success, it
 * fills the title views and keeps the result in mLiveBean, and only then builds and starts the
 * player, because getGSYVideoOptionBuilder reads the URL, thumbnail and title from mLiveBean. An
 * empty or missing id skips the request and the player is never configured.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.AppManager;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RePlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements View.OnClickListener {
    private StandardGSYVideoPlayer mVideoPlayer;
    private TextView mTitleView; //直播标题
    private TextView mTvVideoTitle;
    private TextView mTvVideoAuthor;
    private Dialog dialog;
    private String mVideoId;
    private LiveBean mLiveBean;


    /**
     * The id travels in the "videoId" extra, which onCreate reads back.
     */
    public static void forward(Context context, String videoId) {
        context.startActivity(new Intent(context, RePlayActivity.class).putExtra("videoId", videoId));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the shared AppManager before any views are set up.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_replay);
        setStatusBar();

        // Read once; the request below runs only when this is non-empty.
        mVideoId = getIntent().getStringExtra("videoId");
        mVideoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.videoView);
        mTitleView = (TextView) findViewById(R.id.titleView);
        mTvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        mTvVideoAuthor = (TextView) findViewById(R.id.tv_video_author);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);//隐藏标题
        mVideoPlayer.getBackButton().setVisibility(View.GONE);         //隐藏返回按钮
        mVideoPlayer.getFullscreenButton().setImageResource(R.mipmap.pic1); //全屏按钮的图片设置
        // The loading dialog shows while the request runs; it is dismissed in the request's
        // onFinish, whether or not the result code is 0.
        dialog = DialogUitl.loadingDialog(this);

        if (!TextUtils.isEmpty(mVideoId)) {
            dialog.show();
            HttpUtil.getReturnLiveInfo(mVideoId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // A non-zero code shows the server message; a zero code with null or empty
                    // info changes nothing.
                    if (code == 0) {
                        if (info != null && info.length > 0) {
                            LiveBean jsonBean = JSONObject.parseObject(info[0], LiveBean.class);
                            // A null parse result returns before any view or player change, so the
                            // dialog is still closed by onFinish.
                            if (jsonBean == null) {
                                return;
                            }
                            mTitleView.setText(jsonBean.getTitle());
                            mTvVideoTitle.setText(jsonBean.getTitle());
                            mTvVideoAuthor.setText(jsonBean.getUserNiceName());

                            // Must be assigned before initVideoBuilderMode, since the builder it
                            // takes from getGSYVideoOptionBuilder is filled from mLiveBean.
                            mLiveBean = jsonBean;
                            initVideoBuilderMode();             //默认构造者设置
                            mVideoPlayer.startPlayLogic();        //进入开始播放
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Without broadcast info, this returns a bare builder with no URL.
        if (mLiveBean == null) {
            return new GSYVideoOptionBuilder();
        } else {
            // A fresh ImageView is created for each call and loaded asynchronously with the
            // thumbnail, then used as the player's cover.
            ImageView imageView = new ImageView(this);
            ImgLoader.display(mLiveBean.getThumb(), imageView);
            return new GSYVideoOptionBuilder()
                    .setThumbImageView(imageView)
                    .setUrl(mLiveBean.getHref())
                    .setCacheWithPlay(true)
                    .setVideoTitle(mLiveBean.getTitle())
                    .setIsTouchWiget(true)
                    .setAutoFullWithSize(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)//不显示全屏动画
                    .setNeedLockFull(true)
                    .setSeekRatio(1);
        }
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar(){
        // Status-bar colouring needs API 21. Below that, the window keeps its default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            //设置透明
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window window = getWindow();
            // The translucent flag is cleared and system-bar background drawing is enabled, so the
            // transparent colour set next is what the status bar shows while content lays out
            // behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the detail base rotate with the device orientation.
        return true;

    }

    @Override
    public void clickForFullScreen() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is wired to this listener, and it closes the screen.
        if (id == R.id.btn_back) {
            finish();
        }
    }
}
