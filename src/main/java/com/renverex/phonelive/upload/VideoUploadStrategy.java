/*
 * Contract for uploading a video bean, reporting through a callback, and cancelling.
 */
package com.renverex.phonelive.upload;

public interface VideoUploadStrategy {
    void upload(VideoUploadBean bean, VideoUploadCallback callback);
    void cancel();
}
