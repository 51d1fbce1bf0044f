/* Stand-in for DKPlayer's ErrorView: shown when the player fails to start (no url); a tap tries again. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class ErrorView extends FrameLayout implements StandardVideoController.ControlComponent {

    public ErrorView(Context context) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_dialog_alert);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void attach(StandardVideoController controller) {
        // DKPlayer's ErrorView retries through replay on its retry button; here a tap anywhere
        // calls togglePlay.
        setOnClickListener(v -> controller.togglePlay());
    }

    @Override
    public void onStateChanged(int playState, boolean fullScreen) {
        setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
    }
}
