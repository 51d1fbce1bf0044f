/*
 * Carries the extra payload of a message: the linked video and sending user, plus ids, a gift
 * count, a jump type, a click flag and a follow flag. Both nested types implement Serializable,
 * which Java serialization of the outer object needs whenever those fields are non-null. toString
 * nests the sender's own toString, while VideoInfo has none, so it prints as Object's default
 * class-and-hash text.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class MessageExtraBean implements Serializable{

    /**
     * match_id       赛事id
     * video_id       视频id
     * present_id     礼物id
     * present_num    礼物数量
     * skip_page      跳转类型
     * allow_click    是否可点击
     * isattent       是否关注
     */

    public VideoInfo videoInfo;
    public FromUserInfo fromUserInfo;
    public String match_id;
    public String video_id;
    public String present_id;
    public int present_num;
    public String skip_page;
    public boolean allow_click;
    /**
     * isattent is an int, not a boolean, so when left unset it reads as 0.
     */
    public int isattent;

    public static class VideoInfo implements Serializable{
        public String video_id;
        public String video_thumb;
    }

    public static class FromUserInfo implements Serializable {

        public String uid;
        public String avatar;
        public String nickname;

        @Override
        public String toString() {
            return "{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "{" +
                "videoInfo=" + videoInfo +
                ", fromUserInfo=" + fromUserInfo +
                ", match_id='" + match_id + '\'' +
                ", video_id='" + video_id + '\'' +
                ", present_id='" + present_id + '\'' +
                ", present_num=" + present_num +
                ", skip_page='" + skip_page + '\'' +
                ", allow_click=" + allow_click +
                ", isattent=" + isattent +
                '}';
    }
}
