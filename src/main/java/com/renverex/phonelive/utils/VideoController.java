/*
 * Player control layer built on the dueeeke StandardVideoController, adding error and completion
 * views plus a bottom bar with play/pause and full-screen buttons. The bar is a control component:
 * attach wires its buttons to the controller. onStateChanged shows the bar only while playing or
 * paused and switches the play icon. setFullViewInvisible hides the full-screen button.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器的控制层：出错、播完的提示和底部的播放/全屏按钮
 */
public class VideoController extends StandardVideoController {

    private ControlBar mControlBar;

    public VideoController(Context context) {
        super(context);
        // The bar is kept in a field so that setFullViewInvisible can reach its full-screen
        // button.
        mControlBar = new ControlBar(context);
        addControlComponent(new ErrorView(context), new CompleteView(context), mControlBar);
    }

    /**
     * 隐藏全屏按钮（已经是全屏页面时用）
     */
    public void setFullViewInvisible() {
        // onStateChanged never touches this button, so once hidden it stays hidden for this
        // controller.
        mControlBar.mFullScreen.setVisibility(GONE);
    }

    /**
     * 底部栏，播放和暂停时显示
     */
    private static class ControlBar extends FrameLayout implements StandardVideoController.ControlComponent {

        private final ImageView mPlay;
        private final ImageView mFullScreen;

        ControlBar(Context context) {
            super(context);
            LinearLayout bar = new LinearLayout(context);
            bar.setBackgroundColor(Color.parseColor("#66000000"));
            bar.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DpUtil.dp2px(8);
            bar.setPadding(padding, padding, padding, padding);
            mPlay = new ImageView(context);
            bar.addView(mPlay, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // A zero-width spacer with weight 1 takes the free width, which pushes the full-screen
            // button to the right end.
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            mFullScreen = new ImageView(context);
            mFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
            bar.addView(mFullScreen, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // The bar starts hidden until a state change reports playing or paused.
            setVisibility(GONE);
        }

        @Override
        public void attach(StandardVideoController controller) {
            // The listeners are set here rather than in the constructor, because the controller is
            // only known once the component is attached.
            mPlay.setOnClickListener(v -> controller.togglePlay());
            mFullScreen.setOnClickListener(v -> controller.toggleFullScreen());
        }

        @Override
        public void onStateChanged(int playState, boolean fullScreen) {
            boolean show = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
            setVisibility(show ? VISIBLE : GONE);
            // While playing, the button shows the pause icon; in every other state it shows the
            // play icon.
            mPlay.setImageResource(playState == VideoView.STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }
}
