/* Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a plain FrameLayout (cover, title, back, start and
   full-screen buttons) that keeps the url, play state and full-screen flag and calls VideoAllCallBack;
   it decodes nothing. */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_ERROR = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mThumbContainer;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;

    private String mUrl;
    private String mTitle;
    private int mState = STATE_NORMAL;
    //onVideoPause 暂停的，onVideoResume 才恢复
    private boolean mPausedByActivity;
    private VideoAllCallBack mVideoAllCallBack;

    //全屏时从原父布局移到 activity 的 content 里，退出时放回
    private boolean mIfCurrentIsFullscreen;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    /**
     * Preparing ends when this runs on the next main-thread message, with nothing loaded. In the
     * library, onPrepared follows the decoder's real, asynchronous prepare, so it can come much
     * later or fail.
     */
    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PREPARING) {
                return;
            }
            setState(STATE_PLAYING);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(mTitleTextView, titleParams);
        mBackButton = new ImageView(context);
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mStartButton = new ImageView(context);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mStartButton.setOnClickListener(v -> clickStart());
        mThumbContainer.setOnClickListener(v -> {
            if (mState == STATE_NORMAL) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
                }
                startPlayLogic();
            }
        });
        //点空白处：显示/隐藏开始按钮
        setOnClickListener(v -> {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
                }
            }
            mStartButton.setVisibility(mStartButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        });
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                GSYVideoManager.backFromWindowFull(getContext());
            }
        });
        setState(STATE_NORMAL);
    }

    /**
     * 设置播放地址和标题，回到未播放状态（不下载，cacheWithPlay 无可缓存）
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mHandler.removeCallbacks(mPrepared);
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mPausedByActivity = false;
        setState(STATE_NORMAL);
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        if (view != null) {
            mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /**
     * 开始播放：没有地址时报 onPlayError；否则先 onStartPrepared，准备好后 onPrepared
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setState(STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        mPausedByActivity = false;
        setState(STATE_PREPARING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        mHandler.post(mPrepared);
    }

    public boolean isInPlayingState() {
        return mState == STATE_PREPARING || mState == STATE_PLAYING || mState == STATE_PAUSE;
    }

    /**
     * 是否跟随系统的自动旋转设置
     */
    public boolean isRotateWithSystem() {
        return android.provider.Settings.System.getInt(getContext().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void onVideoPause() {
        if (mState == STATE_PLAYING || mState == STATE_PREPARING) {
            mHandler.removeCallbacks(mPrepared);
            mPausedByActivity = true;
            setState(STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mPausedByActivity && mState == STATE_PAUSE) {
            mPausedByActivity = false;
            setState(STATE_PLAYING);
        }
    }

    /**
     * 停止播放，回到显示封面的未播放状态
     */
    public void onVideoReset() {
        mHandler.removeCallbacks(mPrepared);
        mPausedByActivity = false;
        setState(STATE_NORMAL);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * 全屏：把播放器移到 activity 的 content 最上层并铺满
     */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This moves the same view into the content view and returns nothing. The library builds a
        // second full-screen player, copies this one's state into it and returns that new player.
        Activity activity = scanForActivity(context);
        if (mIfCurrentIsFullscreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        if (mNormalParent != null) {
            mNormalIndex = mNormalParent.indexOfChild(this);
            mNormalParams = getLayoutParams();
            mNormalParent.removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mHidActionBar = actionBar && bar != null && bar.isShowing();
        if (mHidActionBar) {
            bar.hide();
        }
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
    }

    /**
     * 退出全屏，放回原来的位置（由 GSYVideoManager.backFromWindowFull 调用）
     */
    public void quitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = scanForActivity(getContext());
        ((ViewGroup) getParent()).removeView(this);
        if (mNormalParent != null) {
            mNormalParent.addView(this, mNormalIndex, mNormalParams);
        }
        mNormalParent = null;
        mNormalParams = null;
        if (activity != null) {
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHidActionBar && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /**
     * 横屏时进入全屏，竖屏时退出全屏
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // The orientationUtils argument is ignored in this stub. The library uses it on the
        // portrait branch to turn its sensor listener back on.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    private void clickStart() {
        switch (mState) {
            case STATE_NORMAL:
            case STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    if (mState == STATE_ERROR) {
                        mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                    }
                }
                startPlayLogic();
                break;
            case STATE_PLAYING:
            case STATE_PREPARING:
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                    }
                }
                mHandler.removeCallbacks(mPrepared);
                setState(STATE_PAUSE);
                break;
            case STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                    }
                }
                mPausedByActivity = false;
                setState(STATE_PLAYING);
                break;
        }
    }

    private void setState(int state) {
        mState = state;
        mThumbContainer.setVisibility(state == STATE_NORMAL || state == STATE_ERROR ? VISIBLE : GONE);
        mStartButton.setVisibility(VISIBLE);
        mStartButton.setImageResource(state == STATE_PLAYING || state == STATE_PREPARING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
