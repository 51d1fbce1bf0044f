/*
 * One bean covers every kind of search hit, so fields that don't belong to the hit's type stay
 * null, or 0 for likes. Code reading a hit should check type before choosing which id to use.
 * There is no logic beyond getters and setters.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * One hit of the mixed search. type says which ids are set: "video" (video_id, uid, title,
 * thumb, likes, match_manger_info as the author), "match" (match_id) or "user" (uid).
 */
public class MixSearchBean implements Serializable {

    private String type;
    private String video_id;
    private String match_id;
    private String uid;
    private String title;
    private String thumb;
    /**
     * A long, so large counts don't overflow; 0 when the hit carries no likes.
     */
    private long likes;
    /**
     * The only nested object; it is null whenever the hit carries no author, so readers check it
     * before reading a name or avatar.
     */
    private UserBean match_manger_info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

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

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public UserBean getMatch_manger_info() {
        return match_manger_info;
    }

    public void setMatch_manger_info(UserBean match_manger_info) {
        this.match_manger_info = match_manger_info;
    }
}
