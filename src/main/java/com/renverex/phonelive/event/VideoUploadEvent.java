/*
 * Keeps a video URL and an image URL side by side, each replaceable on its own through a setter,
 * so either may hold null if null was passed in.
 */
package com.renverex.phonelive.event;

/**
 * Holds the result URLs of an upload.
 */
public class VideoUploadEvent {
    private String mResultVideoUrl;
    private String mResultImageUrl;

    public VideoUploadEvent(String resultVideoUrl, String resultImageUrl) {
        mResultVideoUrl = resultVideoUrl;
        mResultImageUrl = resultImageUrl;
    }

    public String getResultVideoUrl() {
        return mResultVideoUrl;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field.
     */
    public void setResultVideoUrl(String mResultVideoUrl) {
        this.mResultVideoUrl = mResultVideoUrl;
    }

    public String getResultImageUrl() {
        return mResultImageUrl;
    }

    public void setResultImageUrl(String mResultImageUrl) {
        this.mResultImageUrl = mResultImageUrl;
    }
}
