/*
 * Wraps a streamer for the link-mic push view. init configures the streamer and binds its preview
 * to the layout's GLSurfaceView. startPush begins the camera preview and streams to a URL, and the
 * streamer's info and error callbacks are turned into LivePushListener calls. mStartPush is set
 * only by the push-started info code and gates pause and resume, while mPaused records that pause
 * ran. release stops everything and drops the streamer, after which every method that checks
 * mStreamer does nothing.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.renverex.phonelive.R;
import com.renverex.phonelive.interfaces.LivePushListener;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ToastUtil;

public class LiveLinkMicPushViewHolder extends AbsViewHolder implements
        KSYStreamer.OnInfoListener,
        KSYStreamer.OnErrorListener,
        StatsLogReport.OnLogEventListener {

    private static final String TAG = "LivePushViewHolder";
    private KSYStreamer mStreamer;
    private boolean mStartPush;
    private boolean mPaused;
    private LivePushListener mLivePushListener;

    public LiveLinkMicPushViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    public void init() {
        // init must run before startPush, pause or resume; until it does, mStreamer is null and
        // those methods return without effect.
        mStreamer = new KSYStreamer(mContext);
        mStreamer.setPreviewFps(15.0f);
        mStreamer.setTargetFps(15.0f);
        mStreamer.setVideoKBitrate(5000, 5000, 5000);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setCameraCaptureResolution(4);
        mStreamer.setPreviewResolution(4);
        mStreamer.setTargetResolution(4);
        mStreamer.setVideoCodecId(1);
        mStreamer.setEncodeMethod(3);
        mStreamer.setVideoEncodeScene(1);
        mStreamer.setVideoEncodeProfile(3);
        mStreamer.setAudioChannels(2);
        mStreamer.setVoiceVolume(2.0f);
        mStreamer.setEnableRepeatLastFrame(false);
        mStreamer.setEnableAutoRestart(true, 3000);//断线3s自动重连
        mStreamer.setCameraFacing(1);//前置摄像头
        mStreamer.setFrontCameraMirror(true);//是否镜像
        mStreamer.setOnInfoListener(this);
        mStreamer.setOnErrorListener(this);
        mStreamer.setOnLogEventListener(this);

        // Preview renders into the camera_preview view of view_link_mic_push, and the cast
        // requires that view to be a GLSurfaceView.
        mStreamer.setDisplayPreview((GLSurfaceView) findViewById(R.id.camera_preview));//设置预览View

    }


    @Override
    public void onInfo(int what, int i1, int i2) {
        // Codes other than 0 and 1000 are ignored here. Code 0 marks the push as started, which is
        // what lets pause and resume reach the streamer.
        switch (what) {
            case 0://推流成功
                L.e(TAG, "mStearm--->推流成功");
                mStartPush = true;
                if (mLivePushListener != null) {
                    mLivePushListener.onPushStart();
                }
                break;
            case 1000://初始化完毕
                L.e(TAG, "mStearm--->初始化完毕");
                if (mLivePushListener != null) {
                    mLivePushListener.onPreviewStart();
                }
                break;
        }
    }

    @Override
    public void onError(int what, int msg1, int msg2) {
        // This switch only logs a message for known codes. For any code, including ones not
        // listed, the block after it stops the camera preview, shows the push-failed toast and
        // calls onPushFailed.
        switch (what) {
            case -1006:
                L.e(TAG, "mStearm--->网络连接失败，无法建立连接");
                break;
            case -1009:
                L.e(TAG, "mStearm--->推流url域名解析失败");
                break;
            case -1010:
                L.e(TAG, "mStearm--->跟RTMP服务器完成握手后,推流失败");
                break;
            case -1007:
                L.e(TAG, "mStearm--->网络连接断开");
                break;
            case -2001:
                L.e(TAG, "mStearm--->摄像头未知错误");
                break;
            case -2002:
                L.e(TAG, "mStearm--->打开摄像头失败");
                break;
            case -2006:
                L.e(TAG, "mStearm--->系统Camera服务进程退出");
                break;
            case -2007:
                L.e(TAG, "mStearm--->Camera服务异常退出");
                break;
            case -2005:
                L.e(TAG, "mStearm--->录音开启未知错误");
                break;
            case -2004:
                L.e(TAG, "mStearm--->音视频采集pts差值超过5s");
                break;
            case -2003:
                L.e(TAG, "mStearm--->录音开启失败");
                break;
            case -1008:
                L.e(TAG, "mStearm--->音频初始化失败");
                break;
            case -1004:
                L.e(TAG, "mStearm--->编码器初始化失败");
                break;
            case -1003:
                L.e(TAG, "mStearm--->视频编码失败");
                break;
            case -1011:
                L.e(TAG, "mStearm--->音频编码失败");
                break;
        }
        // If mStreamer is already null, no toast or listener call happens.
        if (mStreamer != null) {
            mStreamer.stopCameraPreview();
            ToastUtil.show(R.string.live_push_failed);
            if (mLivePushListener != null) {
                mLivePushListener.onPushFailed();
            }
        }
    }


    @Override
    public void onLogEvent(StringBuilder singleLogContent) {
    }

    /**
     * The preview starts first, then the URL is set, then streaming begins; success is reported
     * later through onInfo code 0 rather than by this call. The method does nothing before init or
     * after release.
     */
    public void startPush(String uriStr) {
        if (mStreamer != null) {
            mStreamer.startCameraPreview();
            mStreamer.setUrl(uriStr);
            mStreamer.startStream();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_link_mic_push;
    }

    /**
     * The listener is cleared first, so any callback raised while stopping finds it null. The
     * stream and preview are stopped before the streamer is released.
     */
    public void release() {
        mLivePushListener = null;
        if (mStreamer != null) {
            mStreamer.stopStream();
            mStreamer.stopCameraPreview();
            mStreamer.release();
            mStreamer.setOnInfoListener(null);
            mStreamer.setOnErrorListener(null);
            mStreamer.setOnLogEventListener(null);
        }
        mStreamer = null;
    }


    /**
     * mPaused is recorded even when no push is running, but the streamer is paused only once a
     * push has started. It then switches to an offscreen preview sized to the current preview
     * width and height.
     */
    public void pause() {
        mPaused = true;
        if (mStartPush && mStreamer != null) {
            mStreamer.onPause();
            mStreamer.setOffscreenPreview(mStreamer.getPreviewWidth(), mStreamer.getPreviewHeight());
        }
    }

    /**
     * onResume is called only when pause ran and a push is running. mPaused is cleared either way,
     * so a second resume does nothing.
     */
    public void resume() {
        if (mPaused && mStartPush && mStreamer != null) {
            mStreamer.onResume();
        }
        mPaused = false;
    }

    public void setLivePushListener(LivePushListener livePushListener) {
        mLivePushListener = livePushListener;
    }


}
