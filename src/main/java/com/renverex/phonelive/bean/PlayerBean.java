/*
 * Describes one entry in a player list, with the vote count as text and an int sort position.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class PlayerBean implements Serializable{
    public String video_thumb;
    public String user_name;
    public String title;
    public String votes;
    public String vid;
    public int sort;

    /**
     * Quotes sort although it is an int, so a sort of 3 prints as sort='3'.
     */
    @Override
    public String toString() {
        return "PlayerBean{" +
                "video_thumb='" + video_thumb + '\'' +
                ", user_name='" + user_name + '\'' +
                ", title='" + title + '\'' +
                ", votes='" + votes + '\'' +
                ", vid='" + vid + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
