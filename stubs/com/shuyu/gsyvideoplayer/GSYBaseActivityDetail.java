/* Stand-in for GSYVideoPlayer's GSYBaseActivityDetail: a detail-page activity base that sets its player up
   from the subclass's option builder, wires the full-screen button and rotation, and pauses, resumes and
   releases the player with the activity. */
package com.shuyu.gsyvideoplayer;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /**
     * 点击全屏按钮时回调
     */
    public abstract void clickForFullScreen();

    /**
     * 是否跟随传感器自动旋转（横屏即全屏）
     */
    public abstract boolean getDetailOrientationRotateAuto();

    /**
     * 用 getGSYVideoOptionBuilder() 配置播放器
     */
    public void initVideoBuilderMode() {
        T player = getGSYVideoPlayer();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, player);
        orientationUtils.setEnable(getDetailOrientationRotateAuto());
        // No callback is registered here, so the activity hears no player events. In the library,
        // this base class is itself a VideoAllCallBack and passes itself to the builder before
        // build.
        getGSYVideoOptionBuilder().build(player);
        player.getFullscreenButton().setOnClickListener(v -> {
            clickForFullScreen();
            if (player.isIfCurrentIsFullscreen()) {
                orientationUtils.backToProtVideo();
                GSYVideoManager.backFromWindowFull(this);
            } else {
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(this, true, true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getGSYVideoPlayer() != null) {
            getGSYVideoPlayer().onVideoReset();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        T player = getGSYVideoPlayer();
        if (player != null && player.isInPlayingState()) {
            player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
}
