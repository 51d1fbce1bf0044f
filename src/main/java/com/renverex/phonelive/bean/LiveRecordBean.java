/*
 * Plain data holder for one past broadcast, with getters and setters and no checks.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 直播记录: one past broadcast with its title, end time and viewer count.
 */
public class LiveRecordBean implements Serializable {

    private String title;
    /**
     * The end time is kept as text and never parsed here.
     */
    private String dateEndTime;
    /**
     * A viewer count is 0 when not set.
     */
    private long nums;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateEndTime() {
        return dateEndTime;
    }

    public void setDateEndTime(String dateEndTime) {
        this.dateEndTime = dateEndTime;
    }

    public long getNums() {
        return nums;
    }

    public void setNums(long nums) {
        this.nums = nums;
    }
}
