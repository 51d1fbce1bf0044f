/*
 * Serializable holder for end-of-live data: two int values plus statistics reused from
 * LiveCenterBean.LogBean.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class LiveEndBean implements Serializable {
    public int user_level;
    public int shutupTime;
    /**
     * Shares its type with LiveCenterBean.liveStatLog; the public field and its getter and setter
     * refer to the same object.
     */
    public LiveCenterBean.LogBean liveEndInfo;

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getShutupTime() {
        return shutupTime;
    }

    public void setShutupTime(int shutupTime) {
        this.shutupTime = shutupTime;
    }

    public LiveCenterBean.LogBean getLiveEndInfo() {
        return liveEndInfo;
    }

    public void setLiveEndInfo(LiveCenterBean.LogBean liveEndInfo) {
        this.liveEndInfo = liveEndInfo;
    }
}
