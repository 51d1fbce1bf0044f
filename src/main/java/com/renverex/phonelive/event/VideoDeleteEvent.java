/*
 * Holds the id of one video, fixed at construction with a getter only.
 */
package com.renverex.phonelive.event;

public class VideoDeleteEvent {
    private String mVideoId;

    public VideoDeleteEvent(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
