/* Stand-in for the Qiniu short-video SDK's PLVideoSaveListener: progress and result of saving the video. */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /**
     * @param percentage 0..1
     */
    void onProgressUpdate(float percentage);
}
