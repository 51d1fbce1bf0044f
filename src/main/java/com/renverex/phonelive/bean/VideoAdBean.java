/*
 * Wraps a video with an ad button label and its Android link, all private behind getters and
 * setters. Unlike most beans here it is not Serializable.
 */
package com.renverex.phonelive.bean;

public class VideoAdBean {

    private String ad_button;
    private String ad_button_href_Android;
    private VideoBean video_info;

    public String getAd_button() {
        return ad_button;
    }

    public void setAd_button(String ad_button) {
        this.ad_button = ad_button;
    }

    public String getAd_button_href_Android() {
        return ad_button_href_Android;
    }

    public void setAd_button_href_Android(String ad_button_href_Android) {
        this.ad_button_href_Android = ad_button_href_Android;
    }

    public VideoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoBean video_info) {
        this.video_info = video_info;
    }

    /**
     * video_info is appended through VideoBean's own toString, and a null video_info prints as
     * null.
     */
    @Override
    public String toString() {
        return "VideoAdBean{" +
                "ad_button='" + ad_button + '\'' +
                ", ad_button_href_Android='" + ad_button_href_Android + '\'' +
                ", video_info=" + video_info +
                '}';
    }
}
