/*
 * Holds one recommended match as plain public fields, with one nested type for a manager and one
 * for each top video. The counters votes and hot_point are longs, while likes, views and
 * run_status are ints. end_time is kept as a String rather than a number. Neither nested type has
 * any logic.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事推荐实体类
 */
public class MainMatchBean implements Serializable {


    /**
     * match_id : 1
     * match_manger_id : 9
     * match_name : 拳击韩信
     * match_name_second : 拳击韩信
     * match_manger_fans : 0
     * votes : 2366247
     * hot_point : 0
     * isattent : false
     * likes : 0
     * views : 1
     * run_status : 1
     * end_time : 1543664400
     */

    public String match_id;
    public String match_manger_id;
    public String match_name;
    public String match_name_second;
    public String match_manger_name;
    public String match_manger_fans;
    public String match_post;
    public String match_desc;
    public long votes;
    public long hot_point;
    /**
     * match_manger and match_manger_info share the Manager type but are separate fields, and each
     * can be filled independently of the other.
     */
    public Manager match_manger;
    public Manager match_manger_info;
    public boolean isattent;
    public int likes;
    public int views;
    public int run_status;
    public String end_time;
    public List<TopVideo> top_video;

    public static class Manager {
        /**
         * uid : 9
         */

        public String uid;
        public String avatar;
        public String nickname;
    }

    public static class TopVideo {
        /**
         * uid : 2
         * video_id : 6
         * votes : 0
         * vnum : 1001
         * sort : 1
         */

        public String uid;
        public UserBean user_info;
        public String video_id;
        public String video_thumb;
        public long votes;
        public String vnum;
        public String sort;
        public String title;
        public boolean is_behind_video;

    }
}
