/* Stand-in for the Qiniu short-video SDK's PLShortVideoRecorder: a camera recorder that captures nothing.
   It keeps the settings and the recorded sections (the real time between beginSection and endSection),
   reports them to its PLRecordStateListener, and concatSections writes a small placeholder file (not
   video) at the output path of PLRecordSetting. */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    private static final int TICK_MS = 100;
    //保存失败：没有录好的段（或还在录）
    private static final int ERROR_NO_SECTION = -1;
    //保存失败：写文件出错
    private static final int ERROR_WRITE_FILE = -2;
    private static final String[] FILTER_NAMES = {"none", "natural", "warm", "cool", "bright", "mono"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PLRecordStateListener mRecordStateListener;
    private PLFocusListener mFocusListener;

    private GLSurfaceView mPreview;
    private PLCameraSetting mCameraSetting;
    private PLRecordSetting mRecordSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private boolean mPrepared;
    private boolean mCameraOpen;
    private boolean mFlashEnabled;
    private double mRecordSpeed = 1;
    private String mBuiltinFilter;
    private String mMusicFile;

    //每段 {实际拍摄时长, 按速度换算后的视频时长}（毫秒）
    private final List<long[]> mSections = new ArrayList<>();
    private boolean mRecording;
    private long mSectionBeginMs;
    private double mSectionSpeed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRecording) {
                return;
            }
            long real = SystemClock.elapsedRealtime() - mSectionBeginMs;
            long video = getVideoDuration() + (long) (real / mSectionSpeed);
            long max = mRecordSetting.getMaxRecordDuration();
            if (max > 0 && video >= max) {
                notifySectionRecording(real, max);
                endSection();
                if (mRecordStateListener != null) {
                    mRecordStateListener.onRecordCompleted();
                }
                return;
            }
            notifySectionRecording(real, video);
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        mRecordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        mFocusListener = listener;
    }

    /**
     * 交给录制器全部设置；resume() 打开摄像头后回调 onReady
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        // Only these four settings are kept. The microphone and encoder settings are dropped, and
        // nothing is ever drawn on the preview view, unlike the Qiniu SDK, which shows the camera
        // picture in it.
        mPreview = preview;
        mCameraSetting = cameraSetting;
        mFaceBeautySetting = faceBeautySetting;
        mRecordSetting = recordSetting;
        mPrepared = true;
    }

    /**
     * 打开摄像头：回调 onReady，之后是一次自动对焦
     */
    public void resume() {
        if (!mPrepared || mCameraOpen) {
            return;
        }
        mCameraOpen = true;
        // No camera is opened: onReady and one auto-focus start/stop pair are posted straight
        // away, where the SDK reports them from the real camera.
        mHandler.post(() -> {
            if (!mCameraOpen) {
                return;
            }
            if (mRecordStateListener != null) {
                mRecordStateListener.onReady();
            }
            if (mFocusListener != null) {
                mFocusListener.onAutoFocusStart();
                mFocusListener.onAutoFocusStop();
            }
        });
    }

    /**
     * 关闭摄像头；正在录的段就此结束
     */
    public void pause() {
        if (mRecording) {
            endSection();
        }
        mCameraOpen = false;
    }

    public void destroy() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
    }

    /**
     * 开始录一段；摄像头未打开、正在录或已录满时返回 false
     */
    public boolean beginSection() {
        long max = mRecordSetting == null ? 0 : mRecordSetting.getMaxRecordDuration();
        if (!mCameraOpen || mRecording || (max > 0 && getVideoDuration() >= max)) {
            return false;
        }
        mRecording = true;
        mSectionBeginMs = SystemClock.elapsedRealtime();
        mSectionSpeed = mRecordSpeed;
        if (mRecordStateListener != null) {
            mRecordStateListener.onRecordStarted();
        }
        mHandler.postDelayed(mTick, TICK_MS);
        return true;
    }

    /**
     * 结束当前段：视频时长 = 实际时长 / 速度（不超过最大时长），回调 onRecordStopped、onSectionIncreased
     */
    public boolean endSection() {
        if (!mRecording) {
            return false;
        }
        mHandler.removeCallbacks(mTick);
        mRecording = false;
        long real = SystemClock.elapsedRealtime() - mSectionBeginMs;
        long video = (long) (real / mSectionSpeed);
        long max = mRecordSetting.getMaxRecordDuration();
        if (max > 0) {
            video = Math.min(video, max - getVideoDuration());
        }
        mSections.add(new long[]{real, video});
        if (mRecordStateListener != null) {
            mRecordStateListener.onRecordStopped();
            mRecordStateListener.onSectionIncreased(real, getVideoDuration(), mSections.size());
        }
        return true;
    }

    /**
     * 删除最后一段；正在录或没有段时返回 false
     */
    public boolean deleteLastSection() {
        if (mRecording || mSections.isEmpty()) {
            return false;
        }
        long[] section = mSections.remove(mSections.size() - 1);
        if (mRecordStateListener != null) {
            mRecordStateListener.onSectionDecreased(section[0], getVideoDuration(), mSections.size());
        }
        return true;
    }

    /**
     * 拼接各段：后台写出占位文件，在主线程回调进度和结果
     */
    public void concatSections(PLVideoSaveListener listener) {
        if (mRecording || mSections.isEmpty()) {
            mHandler.post(() -> listener.onSaveVideoFailed(ERROR_NO_SECTION));
            return;
        }
        final String path = mRecordSetting.getVideoFilepath();
        final int count = mSections.size();
        final long duration = getVideoDuration();
        new Thread(() -> {
            // Progress here counts sections and does not follow any encoding: with 4 sections it
            // posts 0.25, 0.5 and 0.75, then 1 just before success, and with 1 section it posts
            // only the final 1.
            for (int i = 1; i < count; i++) {
                final float percentage = (float) i / count;
                mHandler.post(() -> listener.onProgressUpdate(percentage));
            }
            try {
                File file = new File(path);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    String text = "placeholder video: " + count + " sections, " + duration + " ms, filter "
                            + mBuiltinFilter + ", music " + mMusicFile + "\n";
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                }
                mHandler.post(() -> {
                    listener.onProgressUpdate(1f);
                    listener.onSaveVideoSuccess(path);
                });
            } catch (IOException e) {
                mHandler.post(() -> listener.onSaveVideoFailed(ERROR_WRITE_FILE));
            }
        }).start();
    }

    /**
     * 前后摄像头切换；切到前置时关闭闪光灯
     */
    public void switchCamera() {
        if (mCameraSetting == null) {
            return;
        }
        boolean toFront = mCameraSetting.getCameraId() != PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        mCameraSetting.setCameraId(toFront ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        if (toFront) {
            mFlashEnabled = false;
        }
    }

    /**
     * 前置摄像头没有闪光灯，返回 false
     */
    public boolean setFlashEnabled(boolean enabled) {
        if (mCameraSetting == null || mCameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            return false;
        }
        mFlashEnabled = enabled;
        return true;
    }

    /**
     * 下一段起生效；速度 2 时拍 4 秒得 2 秒视频。需 PLRecordSetting.setRecordSpeedVariable(true)
     */
    public void setRecordSpeed(double speed) {
        if (speed > 0 && mRecordSetting != null && mRecordSetting.isRecordSpeedVariable()) {
            mRecordSpeed = speed;
        }
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        PLBuiltinFilter[] filters = new PLBuiltinFilter[FILTER_NAMES.length];
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            filters[i] = new PLBuiltinFilter(FILTER_NAMES[i]);
        }
        return filters;
    }

    public void setBuiltinFilter(String name) {
        mBuiltinFilter = name;
    }

    public void updateFaceBeautySetting(PLFaceBeautySetting setting) {
        mFaceBeautySetting = setting;
    }

    /**
     * 录制时的背景音乐
     */
    public void setMusicFile(String path) {
        // The path is only stored and written into the output text, and no music is mixed into
        // anything, unlike the SDK.
        mMusicFile = path;
    }

    private long getVideoDuration() {
        long total = 0;
        for (long[] section : mSections) {
            total += section[1];
        }
        return total;
    }

    private void notifySectionRecording(long real, long video) {
        if (mRecordStateListener != null) {
            mRecordStateListener.onSectionRecording(real, video, mSections.size());
        }
    }
}
