/*
 * Lets a user enter a contest with an audio work: a cover image, a title and a voice recording of
 * 10 seconds to 3 minutes, then submits all three. The cover is uploaded as soon as it is picked.
 * The audio is uploaded on the first submit, and that upload then calls submit again. A successful
 * submit saves the work info, and the id it returns is used to enter the match named by the
 * "match_id" intent extra. The single tvAudio button is driven by mAudioState: START → recording
 * (END) → recorded (END_PLAY) → playing (END_PAUSE) ↔ paused (END_RESUME). A java.util.Timer
 * counts up while recording and a CountDownTimer counts down while playing, both writing to
 * tvTime.
 */
package com.renverex.phonelive.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.custom.LineWaveVoiceView;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.im.VoiceMediaPlayerUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.MediaRecordUtil;
import com.renverex.phonelive.utils.ProcessImageUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 参赛音频作品
 */
public class MatchAudioWorkActivity extends AbsActivity {
    /**
     * Each state names what the next tap on tvAudio does, not what is happening now: START is idle
     * with no recording, END means recording is running, END_PLAY means a finished recording is
     * stopped, END_PAUSE means it is playing, and END_RESUME means playback is paused.
     */
    private static final int AUDIO_RECORD_START = 1;//开始录制
    private static final int AUDIO_RECORD_END = 2;//录制结束
    private static final int AUDIO_RECORD_END_PLAY = 3;//播放结束
    private static final int AUDIO_RECORD_END_PAUSE = 4;//播放中----暂停
    private static final int AUDIO_RECORD_END_RESUME = 5;//暂停中---恢复

    private EditText matchEditTitle;
    private ProcessImageUtil mImageUtil;
    private Dialog mLoading;
    /**
     * Becomes non-empty only after a cover upload succeeds; submitImageWork refuses to continue
     * while it is empty.
     */
    private String mImageUrl = "";
    /**
     * Filled by submitQiNiuAudio and cleared by deleteVoiceFile, so every new recording is
     * uploaded again before submission.
     */
    private String mAudioUrl = "";
    private String match_id;
    private MediaRecordUtil mMediaRecordUtil;
    private Handler mHandler;
    /**
     * Non-null from the start of a recording until deleteVoiceFile runs; submit and delete both
     * test it to know whether a recording exists.
     */
    private File mRecordVoiceFile;
    /**
     * Milliseconds, as returned by stopRecord; it is the length of each playback countdown and the
     * time shown after playback stops.
     */
    private long mRecordVoiceDuration = 0;//录制的音频文件时间
    /**
     * Auto-stop task for a recording; it is removed in stopRecordVoice and onPause so that it
     * cannot fire after the recording has already ended.
     */
    private Runnable mRunnable;
    private VoiceMediaPlayerUtil mVoiceMediaPlayerUtil;

    private CheckBox mCkReplay;
    private TextView tvTime, tvAudio,tvSuccess;
    private ImageView ivDelete;
    /**
     * A new Timer and task are created for each recording by startTimerFrom0 and cancelled by
     * stopTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    private long mLastClickTime;
    private LineWaveVoiceView lineWaveVoiceView;
    /**
     * millisUntilFinished from the most recent countdown tick; onVoiceResumePlay starts a new
     * countdown from this value.
     */
    private long mRemainingTime = 0;
    private  int mAudioState = AUDIO_RECORD_START;

    @Override
    protected void main() {
        super.main();
        setTitle("上传参赛作品");
        match_id = getIntent().getStringExtra("match_id");
        ImageView ivWork = (ImageView) findViewById(R.id.iv_work);
        matchEditTitle = findViewById(R.id.match_edit_title);
        TextView textLength = findViewById(R.id.textLength);
        mCkReplay = findViewById(R.id.ckReplay);
        tvTime = findViewById(R.id.tvTime);
        ivDelete = findViewById(R.id.ivDelete);
        tvAudio = findViewById(R.id.tvAudio);
        tvSuccess = findViewById(R.id.tvSuccess);
        lineWaveVoiceView = findViewById(R.id.lineWaveVoiceView);
        mHandler = new Handler();
        mImageUtil = new ProcessImageUtil(this);
        // Results come back here after editWorkImage. The local file is shown at once, and the
        // upload result then replaces it with the remote image.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                ImgLoader.display(file, ivWork);
                mLoading = DialogUitl.loadingDialog(mContext, "上传封面中...");
                mLoading.show();
                // The same uploader is used for the audio in submitQiNiuAudio; the file is passed
                // as both constructor arguments of VideoUploadBean.
                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                videoUploadQn.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onSuccess(VideoUploadBean data) {
                        // The dialog dismissal and the URL assignment are run through
                        // runOnUiThread, because the views are touched here.
                        runOnUiThread(() -> {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            mImageUrl = data.getResultImageUrl();
                            ImgLoader.display(data.getResultImageUrl(), ivWork);
                        });

                    }

                    @Override
                    public void onUpdateProgress(double progress) {

                    }

                    @Override
                    public void onFailure() {
                        // On failure only the dialog is closed: mImageUrl keeps its earlier value
                        // even though ivWork already shows the new local file.
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });

        matchEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the raw length, but the warning uses the trimmed length. Typing
                // a 30th non-space character shows "30/30" and the toast; trailing spaces raise
                // the counter without triggering the warning.
                textLength.setText(s.length() + "/30");
                if (matchEditTitle.getText().toString().trim().length() >= 30) {
                    ToastUtil.show("字数超限啦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvAudio.setOnClickListener(v -> {
            long curTime = System.currentTimeMillis();
            // Taps within 1000 ms of the previous one are rejected. mLastClickTime is updated
            // even for rejected taps, so rapid tapping stays blocked until there is a full
            // one-second gap.
            if (curTime - mLastClickTime <= 1000) {
                ToastUtil.show("操作频繁");
            } else {
                // 距离上次点击大于1秒才执行点击事件
                switch (mAudioState) {
                    case AUDIO_RECORD_START:
                        // Recording begins only through the permission check, which may show a
                        // settings dialog instead and never start.
                        checkVoiceRecordPermission(new Runnable() {
                            @Override
                            public void run() {
                                startRecordVoice();
                            }
                        });
                        break;
                    case AUDIO_RECORD_END:
                        stopRecordVoice();
                        break;
                    case AUDIO_RECORD_END_PLAY:
                        onVoiceStartPlay(mRecordVoiceFile);
                        break;
                    case AUDIO_RECORD_END_PAUSE:
                        onVoicePausePlay();
                        break;
                    case AUDIO_RECORD_END_RESUME:
                        onVoiceResumePlay();
                        break;
                }
            }
            mLastClickTime = curTime;
        });

        // During playback the box is enabled and checked, so a tap unchecks it. Stopping and then
        // starting again restarts playback from the beginning, and onVoiceStartPlay checks the box
        // again.
        mCkReplay.setOnClickListener(v->{
            if(!mCkReplay.isChecked()){
                onVoiceStopPlay();
                onVoiceStartPlay(mRecordVoiceFile);
            }
        });

        // Deleting is refused while recording (END) or playing (END_PAUSE); it is allowed when
        // stopped or paused, and always after a confirmation dialog.
        ivDelete.setOnClickListener(v->{
            if(mAudioState == AUDIO_RECORD_END){
                ToastUtil.show("正在录制音频中...");
                return;
            }
            if(mAudioState ==AUDIO_RECORD_END_PAUSE){
                ToastUtil.show("正在播放音频中...");
                return;
            }
            if(mRecordVoiceFile == null){
                ToastUtil.show("无音频可删除");
                return;
            }

            new AlertDialog.Builder(this)
                    .setMessage("确定删除此音频吗?")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteVoiceFile();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();

        });
    }
    /**
     * Each call builds a fresh Timer whose task field cntStart starts at 0. The task runs at once
     * and then every 1000 ms on the Timer thread, and it posts the text to the UI thread; about 65
     * seconds in, the display reads "01:05".
     */
    public void startTimerFrom0() {
        timer = new Timer();
        timerTask = new TimerTask() {
            int cntStart = 0;
            @Override
            public void run() {
                runOnUiThread(()->{
                    String stringTime = getStringTime(cntStart++);
                    tvTime.setText(stringTime);
                });
            }
        };
        timer.schedule(timerTask, 0, 1000); // 立即执行，之后每1000ms执行一次
    }

    /**
     * Cancels the task and the Timer, whose thread ends with it.
     */
    public void stopTimer() {
        // Both fields are dereferenced, so startTimerFrom0 must have run first; every caller is
        // reached only after startRecordVoice has started the timer.
        timerTask.cancel();
        timer.cancel();
    }

    /**
     * mImageUtil is created in main, so the early return only matters before main has run. If
     * Android reports that a rationale should be shown for any of the three permissions (they were
     * asked for and denied before), the user is sent toward the app settings page instead of being
     * asked again.
     */
    private void checkVoiceRecordPermission(Runnable runnable) {
        if (mImageUtil == null) {
            return;
        }
        boolean rShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean wShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean rrShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);

        if (rShowRequest || wShowRequest || rrShowRequest) {
            new AlertDialog.Builder(this).setMessage("需要开启“录音和读写手机存储”权限才能使用此功能")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // ACTION_APPLICATION_DETAILS_SETTINGS with a "package" URI for this
                            // app opens its system settings page, where the permissions can be
                            // granted by hand.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
            return;
        }
        // Otherwise the three permissions and the runnable are handed to ProcessImageUtil, which
        // is also the object that owns the image callback.
        mImageUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, runnable);
    }

    public void editWorkImage(View view) {
        // The cover cannot be changed while recording or playing, which matches the guards on the
        // delete button.
        if(mAudioState == AUDIO_RECORD_END){
            ToastUtil.show("正在录制音频中...");
            return;
        }
        if(mAudioState ==AUDIO_RECORD_END_PAUSE){
            ToastUtil.show("正在播放音频中...");
            return;
        }

        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                // The dialog reports the string resource id of the chosen item as tag, so the
                // choice is made by comparing it with R.string.camera.
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(false);
                } else {
                    mImageUtil.getImageByAlumb(false);
                }
            }
        });
    }

    public void submitImageWork(View view) {
        // The checks run in a fixed order (title, cover URL, recorded file, not recording), and
        // the first one that fails shows its toast and stops the submit.
        final String title = matchEditTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(mImageUrl)) {
            ToastUtil.show("请上传封面");
            return;
        }

        if(mRecordVoiceFile == null){
            ToastUtil.show("请上传音频");
            return;
        }
        if(mAudioState == AUDIO_RECORD_END){
            ToastUtil.show("正在录制音频中...");
            return;
        }

        // This is the first of two passes: submitQiNiuAudio calls this method again with null
        // after a successful upload, and that second pass finds mAudioUrl set and goes on to the
        // request.
        if (TextUtils.isEmpty(mAudioUrl)) {
            // 先上传音频，成功后再重新提交
            submitQiNiuAudio();
            return;
        }
        // This dialog stays open through entryMatch on the success path and is closed in that
        // method's onFinish.
        mLoading = DialogUitl.loadingDialog(mContext, "提交审核中...");
        mLoading.show();
        HttpUtil.saveUploadVideoInfo(title, mImageUrl, mAudioUrl, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // info[0] is parsed as JSON, and its "id" is passed to entryMatch(). An empty
                    // info array ends the submission and closes the loading dialog.
                    if (info.length > 0) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(info[0]);
                        String videoId = obj.getString("id");
                        entryMatch(videoId, title);
                    } else {
                        mLoading.dismiss();
                    }
                } else {
                    mLoading.dismiss();
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // On error mAudioUrl is kept, so tapping submit again re-sends the info without
                // uploading the audio again.
                mLoading.dismiss();
            }
        });
    }

    /**
     * Uploads the current recording, then re-enters submitImageWork. On failure mAudioUrl stays
     * empty, so the next submit tries the upload again.
     */
    public void submitQiNiuAudio() {
        mLoading = DialogUitl.loadingDialog(mContext, "上传音频中...");
        mLoading.show();
        VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
        videoUploadQn.upload(new VideoUploadBean(mRecordVoiceFile, mRecordVoiceFile), new VideoUploadCallback() {
            @Override
            public void onSuccess(VideoUploadBean data) {
                runOnUiThread(() -> {
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                    // The remote audio address is read through getResultImageUrl, the same getter
                    // that the cover upload uses.
                    mAudioUrl = data.getResultImageUrl();
                    submitImageWork(null);
                });

            }

            @Override
            public void onUpdateProgress(double progress) {

            }

            @Override
            public void onFailure() {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }

    /**
     * Sends the saved work id, the title and match_id. On success it posts a LoginInvalidEvent on
     * the default EventBus and closes the screen; any other code shows the server message.
     */
    private void entryMatch(String id, String title) {
        HttpUtil.userEntryMatch(id, title, match_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    ToastUtil.show("参赛成功");
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // onFinish is the only place on this path that closes the "提交审核中..." dialog opened
                // in submitImageWork.
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }


    /**
     * Switches the button to its recording look, and creates the recorder and AppConfig.MUSIC_PATH
     * if needed. The file is named from DateFormatUtil.getCurTimeString plus ".m4a", and the wave
     * animation, the count-up timer and the recorder are all started.
     */
    public void startRecordVoice() {
        tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_pause_icon,0,0);
        tvAudio.setText("录音中");

        tvSuccess.setVisibility(View.INVISIBLE);
        if (mMediaRecordUtil == null) {
            mMediaRecordUtil = new MediaRecordUtil();
        }
        File dir = new File(AppConfig.MUSIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The state is set before recording starts, so onPause and the delete, cover and submit
        // guards already treat the screen as recording.
        mAudioState = AUDIO_RECORD_END;
        mRecordVoiceFile = new File(dir, DateFormatUtil.getCurTimeString() + ".m4a");
        onAudioAnimationStart();
        startTimerFrom0();
        mMediaRecordUtil.startRecord(mRecordVoiceFile.getAbsolutePath());
        if (mHandler != null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    stopRecordVoice();
                }
            };
            // 180000 ms is 3 minutes; after that, stopRecordVoice ends the recording just as a tap
            // would.
            mHandler.postDelayed(mRunnable, 180000);//3分钟 后面的数字是毫秒
        }
    }


    /**
     * 单位秒，转为分秒字符串
     */
    private String getStringTime(int second) {
        // Negative input gives "00:00". Otherwise hours are dropped: 125 gives minute (125 % 3600)
        // / 60 = 2 and second 5, so "02:05", and 3725 also gives "02:05". Locale.CHINA fixes the
        // digit format.
        if (second < 0) {
            return "00:00";
        } else {
            int minute = (second % 3600) / 60;
            second = second % 60;
            return String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
    }

    /**
     * The button is set to "播放" first, but a recording under 10000 ms (for example 9500) is
     * discarded through deleteVoiceFile. That call also stops the animation and the timer and
     * resets the button to "录音" and the state to START.
     */
    public void stopRecordVoice() {
        mHandler.removeCallbacks(mRunnable);
        tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_play_icon,0,0);
        tvAudio.setText("播放");

        mRecordVoiceDuration = mMediaRecordUtil.stopRecord();
        if (mRecordVoiceDuration < 10000) {
            ToastUtil.show(WordUtil.getString(R.string.im_record_audio_too_short));
            deleteVoiceFile();
        } else {
            onAudioAnimationStop();
            stopTimer();
            tvSuccess.setVisibility(View.VISIBLE);
            // The success label is hidden again 3000 ms later.
            new Handler().postDelayed(()->{
                tvSuccess.setVisibility(View.INVISIBLE);
            },3000);
            mAudioState = AUDIO_RECORD_END_PLAY;
        }
    }


    /**
     * 播放声音
     */
    public void onVoiceStartPlay(File voiceFile) {
        // Playback always starts from the beginning with a countdown of the full duration, so a
        // 65000 ms recording counts down from about 01:05. The replay box is enabled and checked
        // only while audio is playing or paused.
        tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_playing_icon,0,0);
        tvAudio.setText("暂停");

        mCkReplay.setEnabled(true);
        mCkReplay.setChecked(true);
        mCkReplay.setTextColor(ContextCompat.getColor(this,R.color.text13));
        // The player is created once and reused. Its end callback runs onVoiceStopPlay, which
        // returns the state to END_PLAY.
        if (mVoiceMediaPlayerUtil == null) {
            mVoiceMediaPlayerUtil = new VoiceMediaPlayerUtil(mContext);
            mVoiceMediaPlayerUtil.setActionListener(new VoiceMediaPlayerUtil.ActionListener() {
                @Override
                public void onPlayEnd() {
                    onVoiceStopPlay();
                }
            });
        }
        mAudioState = AUDIO_RECORD_END_PAUSE;

        countDownTimer = new MyCountDownTimer(mRecordVoiceDuration,1000);
        countDownTimer.start();
        onAudioAnimationStart();
        mVoiceMediaPlayerUtil.startPlay(voiceFile.getAbsolutePath());
    }

    public void onVoicePausePlay() {
        // Nothing happens if playback was never started. Cancelling the countdown leaves
        // mRemainingTime at its last tick for onVoiceResumePlay.
        if (mVoiceMediaPlayerUtil != null) {

            tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_play_icon,0,0);
            tvAudio.setText("播放");

            mAudioState = AUDIO_RECORD_END_RESUME;
            mVoiceMediaPlayerUtil.pausePlay();
            countDownTimer.cancel();
            onAudioAnimationStop();
        }
    }

    public void onVoiceResumePlay() {
        if (mVoiceMediaPlayerUtil != null) {

            tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_playing_icon,0,0);
            tvAudio.setText("暂停");

            mAudioState = AUDIO_RECORD_END_PAUSE;
            mVoiceMediaPlayerUtil.resumePlay();

            // A new countdown is built because a cancelled CountDownTimer cannot continue; it runs
            // for the time left at the last tick before the pause.
            countDownTimer = new MyCountDownTimer(mRemainingTime,1000);
            countDownTimer.start();
            onAudioAnimationStart();
        }
    }

    public void onVoiceStopPlay() {
        // A non-null player also means countDownTimer is set, since both are first assigned in
        // onVoiceStartPlay. The display goes back to the full length, for example 65000 ms shows
        // "01:05", and the next tap plays again from the start.
        if (mVoiceMediaPlayerUtil != null) {

            tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_play_icon,0,0);
            tvAudio.setText("播放");

            mAudioState = AUDIO_RECORD_END_PLAY;
            mVoiceMediaPlayerUtil.stopPlay();
            tvTime.setText(getStringTime((int)(mRecordVoiceDuration/1000)));

            mCkReplay.setEnabled(false);
            mCkReplay.setChecked(false);
            mCkReplay.setTextColor(ContextCompat.getColor(this,R.color.gray1));
            countDownTimer.cancel();
            onAudioAnimationStop();
        }
    }

    /**
     * This resets everything recording-related to the START state: UI, file on disk, its uploaded
     * URL, duration and timer. It is used for discarding short or interrupted recordings and for
     * user deletion.
     */
    final void deleteVoiceFile() {
        mAudioState = AUDIO_RECORD_START;

        tvAudio.setCompoundDrawablesRelativeWithIntrinsicBounds(0,R.mipmap.match_audio_yinmai_icon,0,0);
        tvAudio.setText("录音");

        tvSuccess.setVisibility(View.INVISIBLE);
        tvTime.setText(getStringTime(0));

        mCkReplay.setEnabled(false);
        mCkReplay.setChecked(false);
        mCkReplay.setTextColor(ContextCompat.getColor(this,R.color.gray1));

        onAudioAnimationStop();

        // The file is removed from disk only if it exists; the field is cleared either way, so a
        // later delete tap reports that there is no audio to delete.
        if (mRecordVoiceFile != null && mRecordVoiceFile.exists()) {
            mRecordVoiceFile.delete();
        }
        mRecordVoiceFile = null;
        mRecordVoiceDuration = 0;
        mAudioUrl = "";

        // The timer is stopped last; this is safe because every path here comes after
        // startRecordVoice.
        stopTimer();
    }

    /**
     * The wave view animates in color text13 while recording or playing, and onAudioAnimationStop
     * switches it back to color_bg_1.
     */
    private  void onAudioAnimationStart(){
        lineWaveVoiceView.startRecord();
        lineWaveVoiceView.setLineColor(ContextCompat.getColor(this,R.color.text13));
    }

    private void onAudioAnimationStop(){
        lineWaveVoiceView.stopRecord();
        lineWaveVoiceView.setLineColor(ContextCompat.getColor(this,R.color.color_bg_1));

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_audio;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording cancels the auto-stop and the recorder and then
        // discards the file, so an interrupted recording is never kept. Playback is only paused,
        // so it can be resumed on return.
        if(mAudioState == AUDIO_RECORD_END){
            mHandler.removeCallbacks(mRunnable);
            // stopRecord is called directly rather than stopRecordVoice, which skips the length
            // check and the success label; deleteVoiceFile then resets everything.
            mMediaRecordUtil.stopRecord();
            deleteVoiceFile();
        }else if(mAudioState == AUDIO_RECORD_END_PAUSE){
            onVoicePausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Each object is null-checked because it may never have been created; clearing mHandler
        // removes a pending auto-stop.
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(lineWaveVoiceView != null){
            lineWaveVoiceView.stopRecord();
            lineWaveVoiceView.release();
        }
    }

    /**
     * Replaced on every start and resume of playback; pause, stop and onDestroy cancel whichever
     * one is current.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * An inner class so that its ticks can write mRemainingTime and tvTime. onFinish is empty
     * because the end of playback is handled by the player's onPlayEnd callback.
     */
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 的总时长
         * @param countDownInterval 表示 间隔 毫秒
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saved on every tick so that a pause can resume from this point.
            mRemainingTime = millisUntilFinished;
            String stringTime = getStringTime((int)(millisUntilFinished/1000));
            tvTime.setText(stringTime);
        }

        @Override
        public void onFinish() {

        }
    }
}
