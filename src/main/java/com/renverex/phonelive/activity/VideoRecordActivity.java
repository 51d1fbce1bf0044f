/*
 * Drives a sectioned short-video recorder. main() configures the camera, microphone, encoders,
 * face beauty and record settings, then prepares the PLShortVideoRecorder on the GLSurfaceView;
 * after that the record button alternates beginSection and endSection through clickRecord. The
 * recorder reports back through the listener callbacks, which refresh the progress bar, the
 * elapsed-time label, the Next button and the visibility of the control groups. pauseRecord keeps
 * two paired stacks of running wall-clock and speed-scaled durations, which onSectionIncreased
 * reads and onSectionDecreased pops. Next concatenates the sections and onSaveVideoSuccess passes
 * the joined file to VideoEditActivity, while the upload button forwards a picked video to
 * VideoCutActivity instead.
 */
package com.renverex.phonelive.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.renverex.beauty.bean.FilterBean;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.MusicBean;
import com.renverex.phonelive.beauty.BeautyViewHolder;
import com.renverex.phonelive.beauty.DefaultBeautyViewHolder;
import com.renverex.phonelive.beauty.DefaultEffectListener;
import com.renverex.phonelive.custom.DrawableRadioButton2;
import com.renverex.phonelive.custom.DrawableTextView;
import com.renverex.phonelive.custom.RecordProgressView;
import com.renverex.phonelive.custom.VideoRecordBtnView;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.qiniu.Config;
import com.renverex.phonelive.qiniu.CustomProgressDialog;
import com.renverex.phonelive.qiniu.ToastUtils;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoEditUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.renverex.phonelive.views.VideoMusicViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频录制
 */
public class VideoRecordActivity extends AbsActivity implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {

    private static final String TAG = "VideoRecordActivity";
    /**
     * Milliseconds; updateRecordingPercentageView enables Next only once the reported duration
     * reaches this value.
     */
    private static final int MIN_DURATION = 5000;//视频最小的时长
    /**
     * Milliseconds; it is the recorder's maximum, the cap in the elapsed-time label, the guard in
     * pauseRecord and resumeRecord, and the limit passed to VideoChooseActivity.
     */
    private static final int MAX_DURATION = 60000;//视频最长的时长
    /**
     * Read from the launching intent in onActivityResult and forwarded to VideoCutActivity.
     */
    private boolean mJoinMatch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    private DrawableRadioButton2 mBtnFlash;//闪光灯按钮
    private DrawableTextView mBtnNext;
    private ImageView mDelete;
    private CustomProgressDialog mProcessingDialog;//开始拼接视频时的dialog
    private RecordProgressView mRecordProgressView;//录制的进度条
    private TextView mTime;//已录制时长
    private ViewGroup mRoot;
    private View mGroup1;//美颜滤镜 倒计时 闪光灯 摄像头转换
    private View mGroup2;//播放 及下一步
    private View mGroup3;//音乐 快拍
    private View mGroup4;//删除上一段视频
    /**
     * Last duration given to updateRecordingPercentageView; pauseRecord and resumeRecord do
     * nothing once it reaches MAX_DURATION.
     */
    private long mRecordTime;//已经录制的时长
    private BeautyViewHolder mBeautyViewHolder;
    private VideoMusicViewHolder mVideoMusicViewHolder;
    /**
     * Running wall-clock total in milliseconds at the end of each section, pushed once per pause
     * and popped once per deleted section, so the top is always the latest total.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();
    /**
     * Running speed-scaled total kept in step with mDurationRecordStack; onSectionIncreased reads
     * its top.
     */
    private Stack<Double> mDurationVideoStack = new Stack<>();

    /**
     * Set by the first startRecord and never cleared here, so later taps on the record button only
     * pause or resume.
     */
    private boolean mRecordStarted;//是否开始录制
    private boolean mRecording;//是否正在录制
    private View mRecordView;//录制按钮
    private VideoRecordBtnView mVideoRecordBtnView;//录制按钮的动画
    private ValueAnimator mRecordBtnAnimator;
    private Drawable mRecordDrawable;
    private Drawable mUnRecordDrawable;
    /**
     * Starts true to match the front camera chosen in main(); clickFlash refuses the flash while
     * it is true.
     */
    private boolean mFrontCamera = true;
    /**
     * True after a section has been recorded here and false after a picked video; the processing
     * dialog's cancel handler deletes mVideoPath only when true.
     */
    private boolean mFromRecord;
    /**
     * Holds either the concatenated file from onSaveVideoSuccess or the path returned by
     * VideoChooseActivity.
     */
    private String mVideoPath;
    private MusicBean mMusicBean;

    // 美颜资质数据
    private float mMeiYan = 0f;   //美颜
    private float mMeiBai = 0f;   //美白
    private float mHongRun = 0f;   //红润

    private GLSurfaceView preview;

    private PLShortVideoRecorder mShortVideoRecorder;

    private PLCameraSetting cameraSetting;
    private PLMicrophoneSetting microphoneSetting;
    private PLVideoEncodeSetting videoEncodeSetting;
    private PLAudioEncodeSetting audioEncodeSetting;
    private PLFaceBeautySetting faceBeautySetting;
    private PLRecordSetting recordSetting;

    /**
     * Speed factor passed to the recorder; pauseRecord and onSectionIncreased divide elapsed
     * milliseconds by it, so at 0.25 one real second counts as 4000 ms of video, and at 4 as 250
     * ms.
     */
    private double mRecordSpeed;
    /**
     * Section count last reported by onSectionIncreased or onSectionDecreased.
     */
    private int mSectionCount;
    /**
     * Wall-clock start of the current section, set by startRecord and resumeRecord and read by
     * pauseRecord.
     */
    private long mSectionBeginTSMs;

    @Override
    protected void main() {
        mVideoRecordBtnView = (VideoRecordBtnView) findViewById(R.id.record_btn_view);
        mRecordView = findViewById(R.id.record_view);
        mUnRecordDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_record_1);
        mRecordDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_record_2);
        // Runs from 100 down to 0 over 500 ms, then back up because of INFINITE repeat in REVERSE
        // mode, feeding the integer value to setRate until the animator is cancelled.
        mRecordBtnAnimator = ValueAnimator.ofFloat(100, 0);
        mRecordBtnAnimator.setDuration(500);
        mRecordBtnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (float) valueAnimator.getAnimatedValue();
                if (mVideoRecordBtnView != null) {
                    mVideoRecordBtnView.setRate((int) val);
                }
            }
        });
        mRecordBtnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRecordBtnAnimator.setRepeatMode(ValueAnimator.REVERSE);

        mRoot = (ViewGroup) findViewById(R.id.root);

        mGroup1 = findViewById(R.id.group_1);
        mGroup2 = findViewById(R.id.group_2);
        mGroup3 = findViewById(R.id.group_3);
        mGroup4 = findViewById(R.id.group_4);

        mTime = (TextView) findViewById(R.id.time);

        mRecordProgressView = (RecordProgressView) findViewById(R.id.record_progress_view);

        mBtnFlash = (DrawableRadioButton2) findViewById(R.id.btn_flash);

        mBtnNext = (DrawableTextView) findViewById(R.id.btn_next);
        mDelete = (ImageView) findViewById(R.id.btn_delete);

        preview = (GLSurfaceView) findViewById(R.id.preview);

        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the dialog deletes the file at mVideoPath only for a recorded video, so a
        // video picked from storage is not removed here.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mFromRecord && !TextUtils.isEmpty(mVideoPath)) {
                    File file = new File(mVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });

        // The recorder is created and its state listener set before prepare, so onReady and the
        // section callbacks reach this activity.
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);

        mRecordSpeed = 1;

        // Front camera with a 16:9 preview at the 1200P level; the initial true of mFrontCamera
        // depends on this choice.
        cameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        cameraSetting.setCameraId(cameraFacingId);
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1200P);

        microphoneSetting = new PLMicrophoneSetting();

        videoEncodeSetting = new PLVideoEncodeSetting(this);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_1088P_2);
        // 8000 * 1000 bits per second, that is 8 Mbps, encoded at 25 fps with hardware encoding.
        videoEncodeSetting.setEncodingBitrate(8000 * 1000);
        videoEncodeSetting.setEncodingFps(25);
        videoEncodeSetting.setHWCodecEnabled(true);

        audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);

        // These starting levels are what the recorder uses until a slider moves. The mMeiYan,
        // mMeiBai and mHongRun fields stay at 0 until then.
        faceBeautySetting = new PLFaceBeautySetting(0.4f, 0.3f, 0.3f);

        recordSetting = new PLRecordSetting();
        // The progress bar reads its maximum back from this setting, so the bar and the recorder
        // use the same limit.
        recordSetting.setMaxRecordDuration(MAX_DURATION);
        mRecordProgressView.setMaxDuration((int) recordSetting.getMaxRecordDuration());
        // The progress bar's minimum mark agrees with when Next becomes enabled.
        mRecordProgressView.setMinDuration(MIN_DURATION);
        // Turns on the variable record speed that changeSpeed sets through setRecordSpeed.
        recordSetting.setRecordSpeedVariable(true);

        // Sections are cached in Config.VIDEO_STORAGE_DIR, and Config.RECORD_FILE_PATH is the
        // recorder's video file path.
        recordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        recordSetting.setVideoFilepath(Config.RECORD_FILE_PATH);

        // prepare binds every setting to the preview surface; the focus listener is attached only
        // later, in onReady.
        mShortVideoRecorder.prepare(preview, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);

        // Paired with the unregister in release(); once registered, any EmptyEvent finishes this
        // screen through onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Routes each control's click by its view id; the five speed buttons map to factors 0.25, 0.5,
     * 1, 2 and 4, and unlisted ids are ignored.
     */
    public void recordClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera://前后摄像头转换
                clickCamera();
                break;
            case R.id.btn_beauty://美颜设置
                clickBeauty();
                break;
            case R.id.btn_flash://开关闪光灯
                clickFlash();
                break;
            case R.id.btn_delete://删除上一段视频
                clickDelete();
                break;
            case R.id.btn_music://选择音乐
                clickMusic();
                break;
            case R.id.btn_start_record://开始录制
                clickRecord();
                break;
            case R.id.btn_upload://上传视频
                clickUpload();
                break;
            case R.id.btn_next:
                doNext();
                break;
            case R.id.btn_speed_1:
                changeSpeed(0.25);
                break;
            case R.id.btn_speed_2:
                changeSpeed(0.5);
                break;
            case R.id.btn_speed_3:
                changeSpeed(1);
                break;
            case R.id.btn_speed_4:
                changeSpeed(2);
                break;
            case R.id.btn_speed_5:
                changeSpeed(4);
                break;
        }
    }

    /**
     * 点击完成按钮
     */
    private void doNext() {
        // The dialog is shown and the button animation stopped before concatSections begins; the
        // save callbacks later update and dismiss the dialog.
        mProcessingDialog.show();
        if (mRecordBtnAnimator != null) {
            mRecordBtnAnimator.cancel();
        }
        mShortVideoRecorder.concatSections(this);
    }

    /**
     * Stores the factor for this class's duration arithmetic and passes the same value to the
     * recorder.
     */
    public void changeSpeed(double speed) {
        mRecordSpeed = speed;
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
    }

    /**
     * 开始录制或暂停
     */
    private void clickRecord() {
        // Three-way toggle: the first tap starts recording, and later taps pause while recording
        // and resume while paused.
        if (mRecordStarted) {
            if (mRecording) {
                pauseRecord();
            } else {
                resumeRecord();
            }
        } else {
            startRecord();
        }
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // The timestamp is taken before beginSection so that pauseRecord can measure the section's
        // wall-clock length.
        mSectionBeginTSMs = System.currentTimeMillis();
        if (mShortVideoRecorder != null) {
            mFromRecord = true;
            mShortVideoRecorder.beginSection();
        }
        mRecordStarted = true;
        mRecording = true;
        startRecordBtnAnim();
        // Hides the playback and Next group while a section is recording; pauseRecord shows it
        // again.
        if (mGroup2 != null && mGroup2.getVisibility() == View.VISIBLE) {
            mGroup2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 暂停录制
     */
    private void pauseRecord() {
        // Once mRecordTime has reached the limit the tap is ignored, and no duration entry is
        // pushed.
        if (mRecordTime >= MAX_DURATION) {// 已经完整
            return;
        }

        // Example: a 4000 ms section at speed 0.5, after earlier totals of 3000 recorded and 5000
        // video, pushes 7000 and 5000 + 8000 = 13000.
        long sectionDurationMs = System.currentTimeMillis() - mSectionBeginTSMs;
        long now = sectionDurationMs + (mDurationRecordStack.isEmpty() ? 0 : mDurationRecordStack.peek().longValue());
        double nowVideo = sectionDurationMs / mRecordSpeed + (mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek().doubleValue());
        // Both stacks are pushed together so that their tops stay paired with the same section.
        mDurationRecordStack.push(new Long(now));
        mDurationVideoStack.push(new Double(nowVideo));

        if (mRecordProgressView != null) {
            // Marks the current progress position as a section boundary before the recorder closes
            // the section.
            mRecordProgressView.clipComplete();
        }
        mShortVideoRecorder.endSection();
        mRecording = false;
        stopRecordBtnAnim();
        if (mGroup2 != null && mGroup2.getVisibility() != View.VISIBLE) {
            mGroup2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复录制
     */
    private void resumeRecord() {
        // Same guard as pauseRecord: at the full duration no new section is begun.
        if (mRecordTime >= MAX_DURATION) {// 已经完整
            return;
        }
        // Restarting the timestamp keeps the paused interval out of the next section's measured
        // length.
        mSectionBeginTSMs = System.currentTimeMillis();
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.beginSection();
        }
        mRecording = true;
        startRecordBtnAnim();
        if (mGroup2 != null && mGroup2.getVisibility() == View.VISIBLE) {
            mGroup2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 删除上一段视频
     */
    private void clickDelete() {
        // Asks for confirmation first; only the confirm callback removes a section.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.video_record_delete_last),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        doClickDelete();
                    }
                });
    }

    private void doClickDelete() {
        // Only the recorder's section is removed here; the duration stacks, the progress bar and
        // the group visibility are updated in onSectionDecreased.
        boolean result = mShortVideoRecorder.deleteLastSection();
        if (!result) {
            ToastUtils.show(this, "回删视频段失败");
        }
        // Continues only while paused after recording has started with a recorder present, and
        // returns when no sections are counted.
        if (!(mRecordStarted && !mRecording) || mShortVideoRecorder == null) {
            return;
        }

        if (mSectionCount == 0) {
            return;
        }
        if (mSectionCount == 0) {
            if (mGroup2 != null && mGroup2.getVisibility() != View.VISIBLE) {
                mGroup2.setVisibility(View.VISIBLE);
            }
            if (mGroup3 != null && mGroup3.getVisibility() != View.VISIBLE) {
                mGroup3.setVisibility(View.VISIBLE);
            }
            if (mGroup4 != null && mGroup4.getVisibility() == View.VISIBLE) {
                mGroup4.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 切换摄像头
     */
    private void clickCamera() {
        if (mShortVideoRecorder != null) {
            // Unchecks the flash button before the switch, so its state starts off for the other
            // camera.
            if (mBtnFlash != null && mBtnFlash.isChecked()) {
                mBtnFlash.doToggle();
            }
            // Flipped together with switchCamera, because clickFlash relies on it to know which
            // camera is active.
            mFrontCamera = !mFrontCamera;
            mShortVideoRecorder.switchCamera();
        }
    }

    /**
     * 打开或关闭闪光灯
     */
    private void clickFlash() {
        // With the front camera active, shows a toast and leaves the flash untouched.
        if (mFrontCamera) {
            ToastUtil.show(R.string.live_open_flash);
            return;
        }
        if (mBtnFlash != null) {
            // The button is toggled first, and its new checked state is what the recorder
            // receives.
            mBtnFlash.doToggle();
            if (mShortVideoRecorder != null) {
                mShortVideoRecorder.setFlashEnabled(mBtnFlash.isChecked());
            }
        }
    }

    /**
     * 点击美颜
     */
    private void clickBeauty() {
        // Built on the first tap and reused afterwards; release() clears it.
        if (mBeautyViewHolder == null) {
            mBeautyViewHolder = new DefaultBeautyViewHolder(mShortVideoRecorder, mContext, mRoot);
            // Hides the top control group while the beauty panel is visible and restores it when
            // the panel hides.
            mBeautyViewHolder.setVisibleListener(new BeautyViewHolder.VisibleListener() {
                @Override
                public void onVisibleChanged(boolean visible) {
                    if (mGroup1 != null) {
                        if (visible) {
                            if (mGroup1.getVisibility() == View.VISIBLE) {
                                mGroup1.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mGroup1.getVisibility() != View.VISIBLE) {
                                mGroup1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // Wires slider changes to mBaseBeautyEffectListener, which edits the recorder's face
            // beauty setting.
            mBeautyViewHolder.setEffectListener(mBaseBeautyEffectListener);
        }
        mBeautyViewHolder.show();
    }

    /**
     * Turns slider progress into face beauty levels and pushes the setting after each change; it
     * mutates the same faceBeautySetting object built in main().
     */
    private DefaultEffectListener mBaseBeautyEffectListener = new DefaultEffectListener() {


        @Override
        public void onMoPiChanged(int progress) {
            // Example: progress 50 gives 0.5 + 0.1 = 0.6 and progress 0 still gives 0.1, while the
            // whitening and redness sliders only divide by 100.
            mMeiYan = progress / 100f + 0.1f;
            faceBeautySetting.setBeautyLevel(mMeiYan);
            mShortVideoRecorder.updateFaceBeautySetting(faceBeautySetting);
        }

        @Override
        public void onMeiBaiChanged(int progress) {
            mMeiBai = progress / 100f;
            faceBeautySetting.setWhiten(mMeiBai);
            mShortVideoRecorder.updateFaceBeautySetting(faceBeautySetting);
        }

        @Override
        public void onHongRunChanged(int progress) {
            mHongRun = progress / 100f;
            faceBeautySetting.setRedden(mHongRun);
            mShortVideoRecorder.updateFaceBeautySetting(faceBeautySetting);
        }

        @Override
        public void onFilterChanged(PLBuiltinFilter filter, int position) {
            mShortVideoRecorder.setBuiltinFilter(filter.getName());
        }

        @Override
        public void onFilterChanged(FilterBean filterBean) {
        }
    };


    /**
     * 点击音乐
     */
    private void clickMusic() {
        // Created once, attached to mRoot and hooked into the activity lifecycle; later taps only
        // show it again.
        if (mVideoMusicViewHolder == null) {
            mVideoMusicViewHolder = new VideoMusicViewHolder(mContext, mRoot);
            mVideoMusicViewHolder.setActionListener(new VideoMusicViewHolder.ActionListener() {
                @Override
                public void onChooseMusic(MusicBean bean) {
                    mMusicBean = bean;
                    // The chosen track's local path becomes the recorder's music file, and
                    // mMusicBean keeps the bean itself.
                    mShortVideoRecorder.setMusicFile(bean.getLocalPath());
                }
            });
            mVideoMusicViewHolder.addToParent();
            addLifeCycleListener(mVideoMusicViewHolder.getLifeCycleListener());
        }
        mVideoMusicViewHolder.show();
    }

    /**
     * 上传视频
     */
    private void clickUpload() {
        Intent intent = new Intent(mContext, VideoChooseActivity.class);
        // Passes MAX_DURATION as the limit for the picked video; the result comes back to
        // onActivityResult with request code 0.
        intent.putExtra("videoDuration", MAX_DURATION);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for request 0; the picked path clears the music choice
        // and marks the video as not recorded here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            mMusicBean = null;
            mVideoPath = data.getStringExtra("videoPath");
            mFromRecord = false;
            mJoinMatch = getIntent().getBooleanExtra("joinMatch", false);
            String match_id = getIntent().getStringExtra("match_id");

            // Forwards the picked path together with the pub_match, appForm, joinMatch and
            // match_id extras this activity was launched with.
            startActivity(new Intent(this, VideoCutActivity.class).putExtra("pub_match", getIntent().getBooleanExtra("pub_match", false))
                    .putExtra("appForm", getIntent().getBooleanExtra("appForm", false))
                    .putExtra("videoPath", mVideoPath).putExtra("fromRecord", true)
                    .putExtra("joinMatch", mJoinMatch).putExtra("match_id", match_id));

        }
    }

    /**
     * 开始录制按钮动画
     */
    private void startRecordBtnAnim() {
        // Swaps in the recording background and starts the looping animator set up in main().
        if (mRecordView != null) {
            mRecordView.setBackground(mRecordDrawable);
        }
        if (mRecordBtnAnimator != null) {
            mRecordBtnAnimator.start();
        }
    }

    /**
     * 停止录制按钮动画
     */
    private void stopRecordBtnAnim() {
        if (mRecordView != null) {
            mRecordView.setBackground(mUnRecordDrawable);
        }
        if (mRecordBtnAnimator != null) {
            mRecordBtnAnimator.cancel();
        }
        // Cancelling leaves the animator at some mid value, so the button view is reset
        // explicitly.
        if (mVideoRecordBtnView != null) {
            mVideoRecordBtnView.reset();
        }
    }


    @Override
    public void onManualFocusStart(boolean b) {//正在聚焦

    }

    @Override
    public void onReady() {
        // The focus listener is attached only once the recorder reports ready, not in main().
        mShortVideoRecorder.setFocusListener(this);
    }

    @Override
    public void onError(final int code) {

        // runOnUiThread keeps the toast on the main thread whatever thread the recorder calls back
        // on; the later callbacks do the same for their view changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastErrorCode(VideoRecordActivity.this, code);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(VideoRecordActivity.this, "该视频段太短了");
            }
        });
    }

    @Override
    public void onRecordStarted() {
        Log.i(TAG, "record start time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        Log.i(TAG, "record stop time: " + System.currentTimeMillis());
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {
        Log.d(TAG, "sectionDurationMs: " + sectionDurationMs + "; videoDurationMs: " + videoDurationMs + "; sectionCount: " + sectionCount);
        // Progress follows videoDurationMs, the recorder's total, rather than the section's own
        // length.
        updateRecordingPercentageView(videoDurationMs);
    }

    @Override
    public void onSectionIncreased(long incDurationMs, final long totalDurationMs, final int sectionCount) {
        // Stores the count before the view updates; a positive count hides the music group and
        // shows the delete group.
        mSectionCount = sectionCount;
        if (mSectionCount > 0) {
            if (mGroup3 != null && mGroup3.getVisibility() == View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroup3.setVisibility(View.INVISIBLE);
                    }
                });
            }
            if (mGroup4 != null && mGroup4.getVisibility() != View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroup4.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        // Example with a 60000 limit: nowVideo 58000 and incDurationMs 3000 at speed 2 give 1500 +
        // 58000 = 59500, which is below the limit, so 58000 is used; at speed 1 the sum is 61000,
        // so 60000 is used.
        double nowVideo = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek().doubleValue();
        double now = (incDurationMs / mRecordSpeed + nowVideo) >= recordSetting.getMaxRecordDuration() ? recordSetting.getMaxRecordDuration() : nowVideo;

        // onSectionCountChanged acts on the total only when it is zero, by hiding Next.
        onSectionCountChanged(sectionCount, (long) now);
    }

    @Override
    public void onSectionDecreased(long decDurationMs, final long totalDurationMs, final int sectionCount) {
        // Each deleted section drops one progress segment and the top entry of both stacks,
        // keeping them paired with the recorder's remaining sections.
        mSectionCount = sectionCount;
        mRecordProgressView.deleteLast();
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        L.e("##decDuration", decDurationMs + "");
        L.e("###totalDuration", totalDurationMs + "");
        L.e("##sectionCount", sectionCount + "");
        // Here the recorder's own totalDurationMs drives the Next button, the progress bar and the
        // time label.
        onSectionCountChanged(sectionCount, totalDurationMs);
        updateRecordingPercentageView(totalDurationMs);
        // With no sections left, the music group returns and the delete group is removed from the
        // layout with GONE.
        if (sectionCount == 0) {
            if (mGroup3 != null && mGroup3.getVisibility() != View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroup3.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (mGroup4 != null && mGroup4.getVisibility() == View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroup4.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Delete is enabled only while sections exist; a zero total hides and disables Next, and any
     * other total leaves Next to updateRecordingPercentageView.
     */
    private void onSectionCountChanged(final int count, final long totalTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDelete.setEnabled(count > 0);
                if (totalTime == 0) {
                    mBtnNext.setVisibility(View.GONE);
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * 更新录制进度
     */
    private void updateRecordingPercentageView(final long currentDuration) {
        // Drives the progress bar, the time label, mRecordTime and the Next button from one
        // duration in milliseconds.
        if (mRecordProgressView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRecordProgressView != null) {
                        mRecordProgressView.setProgress((int) currentDuration);
                    }
                }
            });
        }
        if (mTime != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At or past the limit the label is pinned to 60.00s; otherwise 3200 ms shows
                    // as 3.20s.
                    if (currentDuration >= MAX_DURATION) {
                        mTime.setText(String.format("%.2f", 60f) + "s");
                    } else {
                        mTime.setText(String.format("%.2f", currentDuration / 1000f) + "s");
                    }

                }
            });
        }
        // Stored so that pauseRecord and resumeRecord stop taking action at MAX_DURATION.
        mRecordTime = currentDuration;

        // Next appears once anything is recorded but shows the unselected icon and stays disabled
        // below MIN_DURATION: 4999 ms leaves it disabled, and 5000 ms enables it.
        if (currentDuration > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnNext.setVisibility(View.VISIBLE);
                }
            });
        }
        if (currentDuration >= MIN_DURATION && mBtnNext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnNext.setTopDrawable(getResources().getDrawable(R.mipmap.icon_video_next));
                    mBtnNext.setEnabled(true);
                }
            });
        }
        if (currentDuration > 0 && currentDuration < MIN_DURATION && mBtnNext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBtnNext.setTopDrawable(getResources().getDrawable(R.mipmap.icon_video_next_unselet));
                    mBtnNext.setEnabled(false);
                }
            });
        }
    }

    @Override
    public void onRecordCompleted() {//最大录制完成
        // Stops the button animation and shows the playback and Next group.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRecordBtnAnim();
                mGroup2.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onManualFocusStop(boolean b) {
        Log.i(TAG, "manual focus end result: " + b);
    }

    @Override
    public void onManualFocusCancel() {
        Log.i(TAG, "manual focus canceled");
    }

    @Override
    public void onAutoFocusStart() {
        Log.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.i(TAG, "auto focus stop");
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 0.456 becomes 45; values that truncate to 0 or exceed 100 leave the
                // dialog unchanged.
                int progress = (int) (percentage * 100);
                if (progress > 0 && progress <= 100) {
                    if (mProcessingDialog != null) {
                        mProcessingDialog.setProgress(progress);
                    }
                }
            }
        });
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {//拼接视频失败了，退出dialog
        // Shows the error code and closes the processing dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(VideoRecordActivity.this, "拼接视频段失败: " + errorCode);
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {//拼接视频被取消了，退出dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(String filePath) {//拼接视频成功了
        Log.e(TAG, "concat sections success filePath: " + filePath);
        // mVideoPath now names the joined file, which the dialog's cancel handler would delete.
        mVideoPath = filePath;
        // The flag is 0 only when the requested orientation is landscape, and 1 for every other
        // value, including unspecified.
        int videoOrientation = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0 : 1;
        // pub_match is checked before appForm, so the pub_match route wins when both are true;
        // joinMatch and match_id are passed only on the default route.
        if (getIntent().getBooleanExtra("pub_match", false)) {
            VideoEditActivity.start(this, filePath, videoOrientation, true);
        } else if (getIntent().getBooleanExtra("appForm", false)) {
            VideoEditActivity.startAppForm(this, filePath, videoOrientation);
        } else {
            VideoEditActivity.start(this, filePath, videoOrientation, true, getIntent().getBooleanExtra("joinMatch", false), getIntent().getStringExtra("match_id"));
        }


        // The dialog is dismissed after the edit screen has been started.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open beauty or music panel and offers the exit menu only when
        // neither is showing.
        if (mBeautyViewHolder != null && mBeautyViewHolder.isShowed()) {
            mBeautyViewHolder.hide();
            return;
        }
        if (mVideoMusicViewHolder != null && mVideoMusicViewHolder.isShowed()) {
            mVideoMusicViewHolder.hide();
            return;
        }
        // A one-item menu built from string resource ids; the tapped item's tag is its id.
        List<Integer> list = new ArrayList<>();
        list.add(R.string.video_exit);
        Integer[] menus = new Integer[list.size()];
        DialogUitl.showStringArrayDialog(mContext, list.toArray(menus), new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.video_exit) {
                    exit();
                }
            }
        });
    }

    private void exit() {
        // Releases the shared edit utility and this screen's helpers before the default back
        // handling closes the activity.
        VideoEditUtil.getInstance().release();
        release();
        super.onBackPressed();
    }

    /**
     * Delivered on the main thread; any EmptyEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent e) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recorder follows the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
        mShortVideoRecorder.resume();
        L.e(TAG, "-------->onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
        L.e(TAG, "-------->onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is destroyed before release(), which may already have run from finish() or
        // exit().
        mShortVideoRecorder.destroy();
        release();
        L.e(TAG, "-------->onDestroy");
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    /**
     * Unregisters from EventBus, releases the beauty panel, music panel, animator and progress
     * bar, then nulls them so the null checks elsewhere skip them.
     */
    private void release() {
        EventBus.getDefault().unregister(this);
        if (mBeautyViewHolder != null) {
            mBeautyViewHolder.release();
        }
        if (mVideoMusicViewHolder != null) {
            mVideoMusicViewHolder.release();
        }
        if (mRecordBtnAnimator != null) {
            mRecordBtnAnimator.cancel();
        }
        if (mRecordProgressView != null) {
            mRecordProgressView.release();
        }
        mRecordProgressView = null;
        mBeautyViewHolder = null;
        mVideoMusicViewHolder = null;
        mRecordBtnAnimator = null;
    }
}
