package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 开屏广告
 * is_show 1 shows the ad. type 1 opens url in a web page; type 2 opens what link points at
 * (link.type "match" with the match id). image_url is the file downloaded for the splash, tag
 * names that download.
 */
public class SplashAdBean implements Serializable {

    /**
     * Only 1 shows the ad.
     */
    private int is_show;
    /**
     * 1 reads url. 2 reads link instead.
     */
    private int type;
    private String url;
    private String image_url;
    /**
     * Names the download of image_url.
     */
    private String tag;
    private Link link;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    /**
     * In-app target of the ad, e.g. type "match" with the match id.
     */
    public static class Link implements Serializable {

        /**
         * For "match", id holds the match id.
         */
        private String type;
        private String id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
