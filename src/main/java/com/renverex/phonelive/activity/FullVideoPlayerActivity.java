/*
 * Plays the video at the "url" extra in full screen, starting from the "position" extra, which
 * defaults to 0. It uses a VideoController with its full-screen toggle hidden. Playback pauses in
 * onStop and the player is released in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.utils.VideoController;

public class FullVideoPlayerActivity extends AbsActivity {
    private VideoView videoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_video_player;
    }

    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void main() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        VideoController controller = new VideoController(this);
        controller.setFullViewInvisible();
        videoPlayer = findViewById(R.id.videoPlayer);
        videoPlayer.setVideoController(controller); //设置控制器
        videoPlayer.startFullScreen();

        String url = getIntent().getStringExtra("url");
        long position = getIntent().getLongExtra("position",0);
        videoPlayer.setUrl(url); //设置视频地址
        // The long extra is narrowed to int for skipPositionWhenPlay. This is set before start so
        // playback begins at that point.
        videoPlayer.skipPositionWhenPlay((int) position);
        videoPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
