/* Stand-in for DKPlayer's PrepareView: the cover (an ImageView with the id "thumb") and a play icon, shown
   while the player is idle or preparing and hidden once it plays. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * Taps are left to the views beneath it (the app starts playback from its list row).
 */
public class PrepareView extends FrameLayout implements StandardVideoController.ControlComponent {

    private final ImageView mStartPlay;

    public PrepareView(Context context) {
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //应用按 R.id.thumb 找封面
        int thumbId = getResources().getIdentifier("thumb", "id", context.getPackageName());
        if (thumbId != 0) {
            thumb.setId(thumbId);
        }
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartPlay = new ImageView(context);
        mStartPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void attach(StandardVideoController controller) {
        //只显示状态，不操作播放器
    }

    @Override
    public void onStateChanged(int playState, boolean fullScreen) {
        setVisibility(playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
        mStartPlay.setVisibility(playState == VideoView.STATE_IDLE ? VISIBLE : GONE);
    }
}
