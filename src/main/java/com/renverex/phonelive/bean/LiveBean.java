/*
 * Holds a live room's display fields with plain getters and setters and no checks or logic; every
 * field stays null until it is set. Being Serializable, an instance can be written whole, for
 * example into a Bundle.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * A live room, or the replay of one: the anchor's uid, title, cover, the anchor's name and avatar, and the
 * replay address.
 */
public class LiveBean implements Serializable {

    /**
     * All fields are kept as text; uid is a String, so compare ids with equals, not ==.
     */
    private String uid;
    private String title;
    private String thumb;
    private String userNiceName;
    private String avatar;
    private String href;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
