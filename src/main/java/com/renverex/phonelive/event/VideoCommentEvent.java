/*
 * Pairs a video id with that video's comment count, both stored as strings, so a caller that needs
 * a number must parse the count itself. Both can be replaced through setters.
 */
package com.renverex.phonelive.event;

public class VideoCommentEvent {
    private String mVideoId;
    private String mCommentNum;

    public VideoCommentEvent(String videoId, String commentNum) {
        mVideoId = videoId;
        mCommentNum = commentNum;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(String commentNum) {
        mCommentNum = commentNum;
    }
}
