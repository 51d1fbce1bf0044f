/*
 * Trims a local video before it goes to the editor. main first reads the duration and orientation
 * with readVideoInfo and closes the screen if no duration is found. Otherwise two seek bars, in
 * milliseconds, pick the start and end while a looping VideoView previews the file. cut checks the
 * range and runs VideoClipper into the recording storage directory. When the clipper reports
 * completion, onCutFinish picks the VideoEditActivity entry from the intent flags and closes this
 * screen.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.qiniu.Config;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.watermark_libbrary.watermark.mediacodec.VideoClipper;

import java.io.IOException;

/**
 * 剪辑选好的本地视频: 拖动选出开始和结束, 剪出的文件交给 VideoEditActivity.
 * 去向和录制页一样由 "pub_match" / "appForm" / "joinMatch"+"match_id" 决定
 */
public class VideoCutActivity extends AbsActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * A selection shorter than this many milliseconds is refused in cut.
     */
    private static final int MIN_DURATION = 5000;//剪出的视频最短的时长

    private VideoView mVideoView;
    private SeekBar mSeekStart;
    private SeekBar mSeekEnd;
    private TextView mRange;
    private Dialog mLoading;
    private String mVideoPath;
    private int mDuration;
    /**
     * Set by readVideoInfo from the width and height after rotation is applied, then passed on to
     * VideoEditActivity.
     */
    private int mOrientation;//0 横屏 1 竖屏

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.video_cut));
        mVideoPath = getIntent().getStringExtra("videoPath");
        // readVideoInfo must run before the seek bars are set up, because their maximum is
        // mDuration.
        if (!readVideoInfo()) {
            ToastUtil.show(R.string.video_cut_read_failed);
            finish();
            return;
        }
        mVideoView = findViewById(R.id.video_view);
        mSeekStart = findViewById(R.id.seek_start);
        mSeekEnd = findViewById(R.id.seek_end);
        mRange = findViewById(R.id.range);
        // Both bars span the full duration in milliseconds, so their progress values are the start
        // and end times directly; at first the whole video is selected.
        mSeekStart.setMax(mDuration);
        mSeekEnd.setMax(mDuration);
        mSeekStart.setProgress(0);
        mSeekEnd.setProgress(mDuration);
        mSeekStart.setOnSeekBarChangeListener(this);
        mSeekEnd.setOnSeekBarChangeListener(this);
        showRange();
        findViewById(R.id.btn_next).setOnClickListener(v -> cut());
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mVideoView.start();
        });
    }

    /**
     * 读时长和方向, 读不出时长返回 false
     */
    private boolean readVideoInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Missing or non-numeric metadata becomes 0, and a zero duration makes the method
            // return false.
            mDuration = StringUtil.isInt(duration) ? Integer.parseInt(duration) : 0;
            int w = StringUtil.isInt(width) ? Integer.parseInt(width) : 0;
            int h = StringUtil.isInt(height) ? Integer.parseInt(height) : 0;
            //转了 90 度的视频宽高对调
            if (StringUtil.isInt(rotation) && Integer.parseInt(rotation) % 180 != 0) {
                // Example: a 1920x1080 recording with rotation 90 becomes 1080x1920 and is treated
                // as portrait (1). Equal width and height also count as portrait.
                int t = w;
                w = h;
                h = t;
            }
            mOrientation = w > h ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success depends only on mDuration; an exception thrown before the duration is parsed
        // leaves it at 0.
        return mDuration > 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The setProgress calls below re-enter this callback with fromUser false and return here,
        // so the clamping does not recurse.
        if (!fromUser) {
            return;
        }
        //开始不能越过结束
        if (seekBar == mSeekStart && progress > mSeekEnd.getProgress()) {
            // Example: with end at 8000, dragging start to 9000 sets start back to 8000. A
            // zero-length range is allowed here; the minimum length is enforced in cut.
            seekBar.setProgress(mSeekEnd.getProgress());
        } else if (seekBar == mSeekEnd && progress < mSeekStart.getProgress()) {
            seekBar.setProgress(mSeekStart.getProgress());
        }
        showRange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //预览从新的开始处播放
        mVideoView.seekTo(mSeekStart.getProgress());
    }

    /**
     * Shows the range in seconds: progress 2500 and 12000 are passed as 2.5 and 12.0 to
     * StringUtil.format2.
     */
    private void showRange() {
        mRange.setText(getString(R.string.video_cut_range,
                StringUtil.format2(mSeekStart.getProgress() / 1000f),
                StringUtil.format2(mSeekEnd.getProgress() / 1000f)));
    }

    /**
     * 剪出 [开始, 结束) 这段, 存到录制的缓存目录
     */
    private void cut() {
        final long start = mSeekStart.getProgress();
        final long end = mSeekEnd.getProgress();
        // Example: start 3000 and end 7000 give 4000 ms, which is below MIN_DURATION and is
        // refused.
        if (end - start < MIN_DURATION) {
            ToastUtil.show(R.string.video_cut_too_short);
            return;
        }
        // The timestamp gives each cut its own file name in Config.VIDEO_STORAGE_DIR.
        final String outPath = Config.VIDEO_STORAGE_DIR + "cut_" + System.currentTimeMillis() + ".mp4";
        VideoClipper clipper = new VideoClipper();
        clipper.setInputVideoPath(mVideoPath);
        clipper.setOutputVideoPath(outPath);
        clipper.setOnVideoCutFinishListener(() -> {
            // The dialog is dismissed before the isFinishing check so that it is not left showing
            // if the screen closed during the cut.
            if (mLoading != null) {
                mLoading.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            onCutFinish(outPath);
        });
        // The dialog is created before clipVideo runs so that both the finish listener and the
        // catch block have one to dismiss.
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_cut_ing));
        mLoading.show();
        try {
            //VideoClipper 的时间单位是微秒
            clipper.clipVideo(start * 1000, (end - start) * 1000);
        } catch (IOException e) {
            // Only an IOException thrown by clipVideo itself is handled here.
            e.printStackTrace();
            mLoading.dismiss();
            ToastUtil.show(R.string.video_cut_failed);
        }
    }

    /**
     * 和录制页拼接完成后一样交给编辑页
     */
    private void onCutFinish(String path) {
        // The flags are checked in this priority: "pub_match" first, then "appForm", otherwise a
        // normal publish that joins the match in "match_id" when "joinMatch" is set.
        boolean fromRecord = getIntent().getBooleanExtra("fromRecord", false);
        if (getIntent().getBooleanExtra("pub_match", false)) {
            VideoEditActivity.start(this, path, mOrientation, fromRecord);
        } else if (getIntent().getBooleanExtra("appForm", false)) {
            VideoEditActivity.startAppForm(this, path, mOrientation);
        } else {
            VideoEditActivity.start(this, path, mOrientation, fromRecord,
                    getIntent().getBooleanExtra("joinMatch", false), getIntent().getStringExtra("match_id"));
        }
        // Closing here means going back from the editor does not return to the cutter.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check is needed because main can return before mVideoView is assigned when the
        // metadata can't be read.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Same null check as in onPause, for a screen that finished early in main.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mLoading != null) {
            mLoading.dismiss();
        }
        super.onDestroy();
    }
}
