/* Stand-in for DKPlayer's VodControlView: the bottom bar with play/pause and full-screen buttons, shown
   while a video plays or is paused. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class VodControlView extends FrameLayout implements StandardVideoController.ControlComponent {

    private final ImageView mPlay;
    private final ImageView mFullScreen;

    public VodControlView(Context context) {
        super(context);
        // This bar holds only the play and full-screen buttons; the library's bottom bar also has
        // a seek bar and texts for position and duration.
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#66000000"));
        mPlay = new ImageView(context);
        bar.addView(mPlay, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        bar.addView(mFullScreen, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    @Override
    public void attach(StandardVideoController controller) {
        mPlay.setOnClickListener(v -> controller.togglePlay());
        mFullScreen.setOnClickListener(v -> controller.toggleFullScreen());
    }

    @Override
    public void onStateChanged(int playState, boolean fullScreen) {
        boolean show = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        setVisibility(show ? VISIBLE : GONE);
        mPlay.setImageResource(playState == VideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
