/* Stand-in for DKPlayer's StandardVideoController: a FrameLayout over the VideoView that holds the control
   components, passes them play-state and full-screen changes, and, when enabled, turns full screen on and
   off with the device orientation. */
package com.dueeeke.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike DKPlayer's StandardVideoController, this stub has no touch gestures, lock, loading view
 * or auto-hiding of controls. It only holds components and passes state changes to them.
 */
public class StandardVideoController extends FrameLayout {

    /**
     * 随播放状态和全屏变化的控制组件
     */
    public interface ControlComponent {
        /**
         * DKPlayer's IControlComponent is handed a ControlWrapper and gets play state, player
         * state, progress, visibility and lock changes through separate methods. This stub passes
         * the controller itself and uses one combined state call.
         */
        void attach(StandardVideoController controller);

        void onStateChanged(int playState, boolean fullScreen);
    }

    //组件 -> 是否私有（私有组件不加入控制器布局，播放器回到空闲时移除）
    private final Map<View, Boolean> mComponents = new LinkedHashMap<>();
    private final OrientationEventListener mOrientationListener;
    private VideoView mVideoView;
    private int mPlayState = VideoView.STATE_IDLE;
    private boolean mFullScreen;
    private boolean mEnableOrientation;
    //点击切换全屏后，等设备也转到同一方向再跟随传感器
    private boolean mClicked;

    public StandardVideoController(Context context) {
        super(context);
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                followOrientation(rotation);
            }
        };
    }

    public void addControlComponent(View... components) {
        for (View component : components) {
            addControlComponent(component, false);
        }
    }

    public void addControlComponent(View component, boolean isPrivate) {
        mComponents.put(component, isPrivate);
        if (!isPrivate) {
            addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (component instanceof ControlComponent) {
            ((ControlComponent) component).attach(this);
            ((ControlComponent) component).onStateChanged(mPlayState, mFullScreen);
        }
    }

    /**
     * 是否随设备方向自动进入/退出全屏
     */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
        updateOrientationListener();
    }

    /**
     * 由 VideoView.setVideoController 调用
     */
    public void setMediaPlayer(VideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * 由 VideoView 在播放状态或全屏变化时调用
     */
    public void onStateChanged(int playState, boolean fullScreen) {
        mPlayState = playState;
        mFullScreen = fullScreen;
        List<View> privates = new ArrayList<>();
        for (Map.Entry<View, Boolean> entry : mComponents.entrySet()) {
            if (entry.getKey() instanceof ControlComponent) {
                ((ControlComponent) entry.getKey()).onStateChanged(playState, fullScreen);
            }
            if (entry.getValue()) {
                privates.add(entry.getKey());
            }
        }
        if (playState == VideoView.STATE_IDLE) {
            for (View view : privates) {
                mComponents.remove(view);
            }
        }
        updateOrientationListener();
    }

    /**
     * 播放中则暂停，否则开始/继续播放
     */
    public void togglePlay() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    /**
     * 切换全屏，并转到相应的屏幕方向
     */
    public void toggleFullScreen() {
        mClicked = true;
        setFullScreen(!mFullScreen);
    }

    private void setFullScreen(boolean full) {
        Activity activity = scanForActivity(getContext());
        if (mVideoView == null || activity == null) {
            return;
        }
        activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (full) {
            mVideoView.startFullScreen();
        } else {
            mVideoView.stopFullScreen();
        }
    }

    private void followOrientation(int rotation) {
        boolean land;
        if ((rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300)) {
            land = true;
        } else if (rotation != OrientationEventListener.ORIENTATION_UNKNOWN && (rotation < 30 || rotation > 330)) {
            land = false;
        } else {
            return;
        }
        if (mClicked) {
            if (land == mFullScreen) {
                mClicked = false;
            }
            return;
        }
        if (land != mFullScreen) {
            setFullScreen(land);
        }
    }

    private void updateOrientationListener() {
        boolean playing = mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED;
        if (mEnableOrientation && playing && isAttachedToWindow()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOrientationListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOrientationListener.disable();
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
