/*
 * Serializable holder for the fields of one match, all as single Strings, with a toString for
 * logging.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class LaunchGameBean implements Serializable {
    public String uid;
    public String token;
    public String match_id;
    public String match_draft_id;
    public String match_name;
    public String match_name_second;
    public String match_manger_name;
    /**
     * Here category, sponsor, supporter, association and behind_video are single Strings, while
     * LaunchGameEditBean keeps them as lists of Strings.
     */
    public String match_category;
    public String entrance_fee;
    public String start_time;
    public String end_time;
    public String match_post;
    public String match_desc;
    public String match_sponsor;
    public String match_supporter;
    public String match_association;
    public String match_rule;
    public String match_prize_rule;
    public String match_prize_desc;
    public String match_winner_list;
    public String match_behind_video;
    public String match_license;
    public String match_shop;
    public String match_shop_name;
    public String match_pending_id;

    /**
     * Prints token among the fields but leaves out match_id, match_shop, match_shop_name and
     * match_pending_id. match_draft_id comes last, not in field order.
     */
    @Override
    public String toString() {
        return "LaunchGameBean{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", match_name='" + match_name + '\'' +
                ", match_name_second='" + match_name_second + '\'' +
                ", match_manger_name='" + match_manger_name + '\'' +
                ", match_category='" + match_category + '\'' +
                ", entrance_fee='" + entrance_fee + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", match_post='" + match_post + '\'' +
                ", match_desc='" + match_desc + '\'' +
                ", match_sponsor='" + match_sponsor + '\'' +
                ", match_supporter='" + match_supporter + '\'' +
                ", match_association='" + match_association + '\'' +
                ", match_rule='" + match_rule + '\'' +
                ", match_prize_rule='" + match_prize_rule + '\'' +
                ", match_prize_desc='" + match_prize_desc + '\'' +
                ", match_winner_list='" + match_winner_list + '\'' +
                ", match_behind_video='" + match_behind_video + '\'' +
                ", match_license='" + match_license + '\'' +
                ", match_draft_id='" + match_draft_id + '\'' +
                '}';
    }
}
