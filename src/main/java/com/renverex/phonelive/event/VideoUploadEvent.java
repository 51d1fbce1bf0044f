package com.renverex.phonelive.event;

/**
 * Holds the result URLs of an upload. The accessors keep the field's m prefix in their names, for
 * example getmResultVideoUrl.
 */
public class VideoUploadEvent {
    private String mResultVideoUrl;
    private String mResultImageUrl;

    public VideoUploadEvent(String resultVideoUrl, String resultImageUrl) {
        mResultVideoUrl = resultVideoUrl;
        mResultImageUrl = resultImageUrl;
    }

    public String getmResultVideoUrl() {
        return mResultVideoUrl;
    }

    public void setmResultVideoUrl(String mResultVideoUrl) {
        this.mResultVideoUrl = mResultVideoUrl;
    }

    public String getmResultImageUrl() {
        return mResultImageUrl;
    }

    public void setmResultImageUrl(String mResultImageUrl) {
        this.mResultImageUrl = mResultImageUrl;
    }
}
