/*
 * Serializable holder for editing a match: the same fields as LaunchGameBean, but category,
 * sponsor, supporter, association and behind_video are lists, and reason is added.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class LaunchGameEditBean implements Serializable {
    public String uid;
    public String token;
    public String match_id;
    public String match_pending_id;
    public String match_draft_id;
    public String match_name;
    public String match_name_second;
    public String match_manger_name;
    /**
     * A list of strings where LaunchGameBean has one string, so the two beans cannot share these
     * values without conversion.
     */
    public List<String> match_category;
    public String entrance_fee;
    public String start_time;
    public String end_time;
    public String match_post;
    public String match_desc;
    public List<String> match_sponsor;
    public List<String> match_supporter;
    public List<String> match_association;
    public String match_rule;
    public String match_prize_rule;
    public String match_prize_desc;
    public String match_winner_list;
    /**
     * Also a list here, unlike the single match_behind_video string in LaunchGameBean.
     */
    public List<String> match_behind_video;
    public String match_license;
    public String match_shop;  //1:是 2:否
    public String match_shop_name;
    public String reason; //审核原因
}
