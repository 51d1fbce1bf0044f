/*
 * Mutable holder of an int from value, a target uid string and an int attention flag. All three
 * are set by the constructor and each can be replaced through its own setter.
 */
package com.renverex.phonelive.event;

public class FollowEvent {
    private int mFrom;
    private String mToUid;
    private int mIsAttention;


    public FollowEvent(int from, String toUid, int isAttention) {
        mFrom = from;
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public String getToUid() {
        return mToUid;
    }

    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }

    public void setIsAttention(int isAttention) {
        mIsAttention = isAttention;
    }
}
