/* Stand-in for the Qiniu short-video SDK's PLRecordStateListener: the recorder's state and section events. */
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {

    /**
     * 摄像头已打开，可以录制
     */
    void onReady();

    void onError(int code);

    void onDurationTooShort();

    void onRecordStarted();

    void onRecordStopped();

    /**
     * 录制中：本段已拍时长（实际时间），已录视频总时长（按速度换算），段数
     */
    void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount);

    /**
     * 新增一段：该段实际拍摄时长，视频总时长，段数
     */
    void onSectionIncreased(long incDurationMs, long totalDurationMs, int sectionCount);

    /**
     * 删除一段：该段实际拍摄时长，剩余视频总时长，段数
     */
    void onSectionDecreased(long decDurationMs, long totalDurationMs, int sectionCount);

    /**
     * 视频总时长达到最大录制时长
     */
    void onRecordCompleted();
}
