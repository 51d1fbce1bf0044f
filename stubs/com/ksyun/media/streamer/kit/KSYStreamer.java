/* Stand-in for the KSYStreamer live pusher: keeps the settings and reports state through its listeners;
   it captures and sends nothing. */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksyun.media.streamer.logstats.StatsLogReport;

public class KSYStreamer {

    //onInfo：推流已开始
    public static final int INFO_STREAM_STARTED = 0;
    //onInfo：摄像头预览已就绪
    public static final int INFO_PREVIEW_READY = 1000;
    //onError：推流地址无法解析（为空）
    public static final int ERROR_BAD_URL = -1009;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private StatsLogReport.OnLogEventListener mOnLogEventListener;

    private float mPreviewFps;
    private float mTargetFps;
    private int mInitVideoKBitrate;
    private int mMaxVideoKBitrate;
    private int mMinVideoKBitrate;
    private int mAudioKBitrate;
    private int mCameraCaptureResolution;
    private int mPreviewResolution;
    private int mTargetResolution;
    private int mVideoCodecId;
    private int mEncodeMethod;
    private int mVideoEncodeScene;
    private int mVideoEncodeProfile;
    private int mAudioChannels;
    private float mVoiceVolume;
    private boolean mEnableRepeatLastFrame;
    private boolean mEnableAutoRestart;
    private int mAutoRestartInterval;
    private int mCameraFacing;
    private boolean mFrontCameraMirror;
    private GLSurfaceView mDisplayPreview;
    private String mUrl;

    private boolean mPreviewing;
    private boolean mStreaming;
    private boolean mPaused;
    //setOffscreenPreview 后不再画到 mDisplayPreview，直到 onResume
    private boolean mOffscreen;
    private int mOffscreenWidth;
    private int mOffscreenHeight;

    /**
     * @param context unused by the stand-in, which opens no camera
     */
    public KSYStreamer(Context context) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
        mOnLogEventListener = listener;
    }

    public void setPreviewFps(float fps) {
        mPreviewFps = fps;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setVideoKBitrate(int initVideoKBitrate, int maxVideoKBitrate, int minVideoKBitrate) {
        mInitVideoKBitrate = initVideoKBitrate;
        mMaxVideoKBitrate = maxVideoKBitrate;
        mMinVideoKBitrate = minVideoKBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
        mAudioKBitrate = kBitrate;
    }

    public void setCameraCaptureResolution(int resolution) {
        mCameraCaptureResolution = resolution;
    }

    public void setPreviewResolution(int resolution) {
        mPreviewResolution = resolution;
    }

    public void setTargetResolution(int resolution) {
        mTargetResolution = resolution;
    }

    public void setVideoCodecId(int codecId) {
        mVideoCodecId = codecId;
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public void setVideoEncodeScene(int scene) {
        mVideoEncodeScene = scene;
    }

    public void setVideoEncodeProfile(int profile) {
        mVideoEncodeProfile = profile;
    }

    public void setAudioChannels(int channels) {
        mAudioChannels = channels;
    }

    public void setVoiceVolume(float volume) {
        mVoiceVolume = volume;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        mEnableRepeatLastFrame = enable;
    }

    /**
     * 断线后每隔 interval 毫秒自动重连
     */
    public void setEnableAutoRestart(boolean enable, int interval) {
        // These values are only stored: nothing here ever drops the link, so no reconnect runs,
        // while the SDK retries after each interval.
        mEnableAutoRestart = enable;
        mAutoRestartInterval = interval;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    public void setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        mDisplayPreview = view;
        mOffscreen = false;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 预览宽度：离屏时为离屏尺寸，否则为预览 View 的宽度
     */
    public int getPreviewWidth() {
        if (mOffscreen) {
            return mOffscreenWidth;
        }
        return mDisplayPreview == null ? 0 : mDisplayPreview.getWidth();
    }

    public int getPreviewHeight() {
        if (mOffscreen) {
            return mOffscreenHeight;
        }
        return mDisplayPreview == null ? 0 : mDisplayPreview.getHeight();
    }

    /**
     * 开始预览，就绪后 onInfo(INFO_PREVIEW_READY)
     */
    public void startCameraPreview() {
        if (mPreviewing) {
            return;
        }
        mPreviewing = true;
        // Preview-ready arrives on the next main-loop turn without a camera opening, whereas the
        // SDK reports it once the camera is up.
        mHandler.post(() -> {
            if (mPreviewing) {
                info(INFO_PREVIEW_READY);
            }
        });
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    /**
     * 开始推流：地址为空时 onError(ERROR_BAD_URL)，否则 onInfo(INFO_STREAM_STARTED)
     */
    public boolean startStream() {
        if (mStreaming) {
            return false;
        }
        if (TextUtils.isEmpty(mUrl)) {
            mHandler.post(() -> {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(ERROR_BAD_URL, 0, 0);
                }
            });
            return false;
        }
        mStreaming = true;
        // Started is reported on the next main-loop turn with no connection made, whereas the SDK
        // reports it after the server connection opens.
        mHandler.post(() -> {
            if (!mStreaming) {
                return;
            }
            info(INFO_STREAM_STARTED);
            // One line is built from the stored settings, once per start, rather than from
            // statistics measured while streaming as the SDK sends them.
            if (mOnLogEventListener != null) {
                mOnLogEventListener.onLogEvent(new StringBuilder("url=").append(mUrl)
                        .append(" video=").append(mInitVideoKBitrate).append("kbps")
                        .append(" audio=").append(mAudioKBitrate).append("kbps")
                        .append(" fps=").append(mTargetFps));
            }
        });
        return true;
    }

    public boolean stopStream() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        return true;
    }

    /**
     * 页面进入后台：暂停采集
     */
    public void onPause() {
        // Only a flag is set here and nothing reads it, so capture does not pause as it does in
        // the SDK.
        mPaused = true;
    }

    /**
     * 页面回到前台：继续采集，回到显示预览
     */
    public void onResume() {
        mPaused = false;
        mOffscreen = false;
    }

    /**
     * 预览不再画到屏幕上（推流可继续），尺寸为 width x height
     */
    public void setOffscreenPreview(int width, int height) {
        mOffscreen = true;
        mOffscreenWidth = width;
        mOffscreenHeight = height;
    }

    public void release() {
        mStreaming = false;
        mPreviewing = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void info(int what) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(what, 0, 0);
        }
    }

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
