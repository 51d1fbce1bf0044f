package com.renverex.phonelive.event;

/**
 * The new home-page background image URL.
 */
public class UserHomeBgEvent {
    /**
     * No setter, so every receiver sees the same value.
     */
    private String mImgUrl;

    public UserHomeBgEvent(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }
}
