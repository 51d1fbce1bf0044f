/*
 * Callback for a video upload's outcome: success with its bean, failure, or progress.
 */
package com.renverex.phonelive.upload;

public interface VideoUploadCallback {

    void onSuccess(VideoUploadBean bean);

    void onFailure();

    void onUpdateProgress(double v);
}
