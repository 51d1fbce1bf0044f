/*
 * Previews one video: a VideoView fills this frame, and its controller holds a PrepareView that
 * shows the cover image and starts playback when clicked. setResource releases any current
 * playback, sets the new video URL and loads the cover. Detaching from the window releases the
 * player.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.VideoController;

/**
 * 一个视频的预览：先显示封面，点封面开始播放；离开页面时停止
 */
public class VideoViewWrapper extends FrameLayout {

    private final VideoView mVideoView;
    private final ImageView mThumb;

    public VideoViewWrapper(Context context) {
        this(context, null);
    }

    public VideoViewWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created in code and added as a child that fills the whole frame.
        mVideoView = new VideoView<>(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        VideoController controller = new VideoController(context);
        PrepareView prepareView = new PrepareView(context);
        // Looked up inside PrepareView's own layout. It can be null, so setResource checks it
        // before loading the cover.
        mThumb = prepareView.findViewById(R.id.thumb);
        prepareView.setOnClickListener(v -> mVideoView.start());
        controller.addControlComponent(prepareView);
        mVideoView.setVideoController(controller);
    }

    /**
     * 换一个视频：停掉正在播的，显示新的封面
     *
     * @param thumbUrl 封面地址
     * @param videoUrl 视频地址
     */
    public void setResource(String thumbUrl, String videoUrl) {
        // Released before setUrl so the previous video stops before the new source is set.
        mVideoView.release();
        mVideoView.setUrl(videoUrl);
        if (mThumb != null) {
            ImgLoader.display(thumbUrl, mThumb);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is released whenever the view leaves the window, so a later showing starts
        // again from the cover.
        mVideoView.release();
    }
}
