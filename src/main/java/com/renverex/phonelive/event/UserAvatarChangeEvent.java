package com.renverex.phonelive.event;

/**
 * The new avatar thumbnail URL.
 */
public class UserAvatarChangeEvent {
    /**
     * Fixed at construction; a null or empty url is passed on as is.
     */
    private String mUrl;

    public UserAvatarChangeEvent(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
