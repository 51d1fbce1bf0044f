/*
 * Holds one upload job: the local media and cover files going in, and the URLs the uploader writes
 * back. The second constructor makes an item that is already uploaded, with URLs only and both
 * files null.
 */
package com.renverex.phonelive.upload;

import java.io.File;

/**
 * 一次上传：本地的视频文件和封面文件，上传后各自的地址
 */
public class VideoUploadBean {

    private File mVideoFile;
    private File mImageFile;
    /**
     * Both result URLs stay null until the uploader sets them after each file finishes, or until
     * the second constructor supplies them.
     */
    private String mResultVideoUrl;
    private String mResultImageUrl;

    /**
     * @param videoFile 要上传的文件（图片、音频作品也放在这里）
     * @param imageFile 封面文件，和 videoFile 是同一个文件时只传一次
     */
    public VideoUploadBean(File videoFile, File imageFile) {
        mVideoFile = videoFile;
        mImageFile = imageFile;
    }

    /**
     * 已经上传过的视频
     */
    public VideoUploadBean(String resultImageUrl, String resultVideoUrl) {
        mResultImageUrl = resultImageUrl;
        mResultVideoUrl = resultVideoUrl;
    }

    public File getVideoFile() {
        return mVideoFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public String getResultVideoUrl() {
        return mResultVideoUrl;
    }

    public void setResultVideoUrl(String resultVideoUrl) {
        mResultVideoUrl = resultVideoUrl;
    }

    public String getResultImageUrl() {
        return mResultImageUrl;
    }

    public void setResultImageUrl(String resultImageUrl) {
        mResultImageUrl = resultImageUrl;
    }
}
