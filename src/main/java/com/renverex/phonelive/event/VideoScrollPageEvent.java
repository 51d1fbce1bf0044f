/*
 * Pairs a string key with an int page number; both are fixed at construction and read-only.
 */
package com.renverex.phonelive.event;

public class VideoScrollPageEvent {
    private String mKey;
    private int mPage;

    public VideoScrollPageEvent(String key, int page) {
        mKey = key;
        mPage = page;
    }

    public String getKey() {
        return mKey;
    }

    public int getPage() {
        return mPage;
    }
}
