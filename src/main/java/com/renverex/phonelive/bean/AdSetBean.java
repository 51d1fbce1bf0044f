/*
 * Plain holder of ad display settings: four int counts and an array of weight strings, read and
 * written through getters and setters, with a toString for logging.
 */
package com.renverex.phonelive.bean;

import java.util.Arrays;

public class AdSetBean {
    /**
     * Nothing in this class checks that the min value stays at or below the max value; each setter
     * stores any int.
     */
    private int news_show_ad_num_min;
    private int news_show_ad_num_max;
    private int video_show_ad_num;
    private int news_show_ad_num;
    /**
     * Kept as raw strings; no parsing into numbers happens here.
     */
    private String[]  weight_set;

    public int getNews_show_ad_num_min() {
        return news_show_ad_num_min;
    }

    public void setNews_show_ad_num_min(int news_show_ad_num_min) {
        this.news_show_ad_num_min = news_show_ad_num_min;
    }

    public int getNews_show_ad_num_max() {
        return news_show_ad_num_max;
    }

    public void setNews_show_ad_num_max(int news_show_ad_num_max) {
        this.news_show_ad_num_max = news_show_ad_num_max;
    }

    public int getVideo_show_ad_num() {
        return video_show_ad_num;
    }

    public void setVideo_show_ad_num(int video_show_ad_num) {
        this.video_show_ad_num = video_show_ad_num;
    }

    public int getNews_show_ad_num() {
        return news_show_ad_num;
    }

    public void setNews_show_ad_num(int news_show_ad_num) {
        this.news_show_ad_num = news_show_ad_num;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this bean
     * too.
     */
    public String[] getWeight_set() {
        return weight_set;
    }

    public void setWeight_set(String[] weight_set) {
        this.weight_set = weight_set;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so the array's contents are printed rather than its identity; a
        // null array prints as "null".
        return "AdSetBean{" +
                "news_show_ad_num_min=" + news_show_ad_num_min +
                ", news_show_ad_num_max=" + news_show_ad_num_max +
                ", video_show_ad_num=" + video_show_ad_num +
                ", news_show_ad_num=" + news_show_ad_num +
                ", weight_set=" + Arrays.toString(weight_set) +
                '}';
    }
}
