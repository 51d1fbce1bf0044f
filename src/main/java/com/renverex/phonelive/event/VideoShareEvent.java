package com.renverex.phonelive.event;

/**
 * A video was shared; shares is its share count as the server now counts it.
 */
public class VideoShareEvent {
    private String mVideoId;
    /**
     * A total, not an increment: receivers set it, they don't add it.
     */
    private long mShares;

    public VideoShareEvent(String videoId, long shares) {
        mVideoId = videoId;
        mShares = shares;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public long getShares() {
        return mShares;
    }
}
