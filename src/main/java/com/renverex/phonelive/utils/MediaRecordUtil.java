/*
 * Records microphone audio to an MPEG-4 file as mono AAC at 44.1 kHz and 96 kbps, keeping at most
 * one MediaRecorder at a time. startRecord first stops any recorder still running. stopRecord
 * releases the recorder and returns the elapsed milliseconds, measured with elapsedRealtime.
 */
package com.renverex.phonelive.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * 录音：AAC 编码的 m4a 文件
 */
public class MediaRecordUtil {

    private static final String TAG = "MediaRecordUtil";

    private MediaRecorder mMediaRecorder;
    private long mStartTime;

    /**
     * 开始录音，之前没停的录音先停掉
     */
    public void startRecord(String outputPath) {
        if (mMediaRecorder != null) {
            // The earlier recording is finalized into its own file before the new one starts.
            stopRecord();
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder and output file, then
            // prepare and start; other orders throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            // Assigned only after start succeeds, so a failed start leaves the field null and
            // stopRecord returns 0.
            mMediaRecorder = recorder;
            mStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            L.e(TAG, "录音失败：" + e.getMessage());
            recorder.release();
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长（毫秒），没有在录音时为 0
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the duration.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            //刚开始就停止时没有数据，stop 会抛异常
            L.e(TAG, "停止录音失败：" + e.getMessage());
            // A duration of 0 tells the caller the recording is unusable.
            duration = 0;
        }
        // The recorder is released even when stop failed.
        mMediaRecorder.release();
        mMediaRecorder = null;
        return duration;
    }
}
