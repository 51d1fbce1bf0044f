package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 短视频 / 参赛作品
 * A short video, or a match entry as the works, rank and my-match lists send it. Those lists fill
 * the public fields (user_info is the author they send); a VideoBean built on the client from a
 * search hit or a my-match row carries its author in userBean instead.
 */
public class VideoBean implements Serializable {

    private String id;
    private String uid;
    private String href;
    private String thumb;
    private String thumbs;
    private long like;
    private long votes;
    private String matchName;
    private String match_id;
    private UserBean userBean;

    /**
     * The works, rank and my-match lists fill the public fields. getTitle and setTitle use this
     * same field.
     */
    public String title;
    public String video_thumb;
    /**
     * The vote count as the match lists send it. It is a separate field from votes, which toString
     * prints, so the two can hold different numbers.
     */
    public long video_votes;
    /**
     * Rank as text, e.g. "3".
     */
    public String sort;
    public String contestants_number;
    /**
     * The author as the lists send it. A client-built bean carries its author in userBean instead,
     * so code that serves both sources must check both.
     */
    public UserBean user_info;

    public VideoBean() {
    }

    /**
     * Only the id is known; the player loads the rest.
     */
    public VideoBean(String id) {
        // Every other field keeps its default until the player loads it: null for text, 0 for
        // counts.
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public long getVotes() {
        return votes;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    public String toString() {
        // Prints only id, uid, title, match_id and votes. The public list fields, including
        // video_votes, are left out.
        return "VideoBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", match_id='" + match_id + '\'' +
                ", votes=" + votes +
                '}';
    }
}
