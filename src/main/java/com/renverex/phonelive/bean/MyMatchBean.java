package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * One of my entries or of the works I supported: the entry video, its match and its author.
 */
public class MyMatchBean implements Serializable {

    private String id;
    private String match_id;
    private String matchName;

    /**
     * Public fields, read directly rather than through getters.
     */
    public String video_thumb;
    public long video_votes;
    /**
     * Rank as text, e.g. "3".
     */
    public String sort;
    /**
     * The author of the entry video. It is null when the answer leaves it out.
     */
    public UserBean video_author;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }
}
