/* Stand-in for DKPlayer's VideoView: a plain FrameLayout that keeps the url, play state and full-screen
   flag, reports state changes to its listener and its StandardVideoController; it decodes nothing. */
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * @param <P> the decoder type of the library; the stand-in has none
 */
public class VideoView<P> extends FrameLayout {

    /**
     * Only these five states are used here; the library also reports prepared, buffering and
     * playback-completed states.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    //画面和控制器都在这里；全屏时它被移到 activity 的 content 里
    private final FrameLayout mPlayerContainer;
    private StandardVideoController mController;
    private OnStateChangeListener mOnStateChangeListener;
    private String mUrl;
    //开始播放时的位置（毫秒）；没有解码器，无处可跳，只记下
    private int mSkipPosition;
    private int mPlayState = STATE_IDLE;
    private boolean mFullScreen;

    /**
     * This reaches PLAYING on the next main-loop turn with no media loaded, whereas the library
     * plays only after its decoder has prepared the url.
     */
    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            if (mPlayState == STATE_PREPARING) {
                setPlayState(STATE_PLAYING);
            }
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void skipPositionWhenPlay(int position) {
        mSkipPosition = position;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            mPlayerContainer.removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * 开始播放；暂停中则继续播放；没有地址时进入 STATE_ERROR
     */
    public void start() {
        if (mPlayState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
            return;
        }
        if (mPlayState == STATE_PLAYING || mPlayState == STATE_PREPARING) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_ERROR);
            return;
        }
        setPlayState(STATE_PREPARING);
        post(mPrepared);
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING || mPlayState == STATE_PREPARING) {
            removeCallbacks(mPrepared);
            setPlayState(STATE_PAUSED);
        }
    }

    /**
     * 停止并回到 STATE_IDLE（全屏状态不变）
     */
    public void release() {
        removeCallbacks(mPrepared);
        mSkipPosition = 0;
        if (mPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * 全屏：把画面和控制器移到 activity 的 content 最上层并铺满
     */
    public void startFullScreen() {
        // The container goes into the activity's content view and the system bars stay shown,
        // whereas the library hides them and uses the window's decor view.
        Activity activity = scanForActivity(getContext());
        if (mFullScreen || activity == null) {
            return;
        }
        removeView(mPlayerContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
        notifyController();
    }

    public void stopFullScreen() {
        if (!mFullScreen) {
            return;
        }
        ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        notifyController();
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        notifyController();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onPlayStateChanged(playState);
        }
    }

    private void notifyController() {
        if (mController != null) {
            mController.onStateChanged(mPlayState, mFullScreen);
        }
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

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    /**
     * 只需覆写关心的回调
     */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}
