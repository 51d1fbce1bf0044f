/*
 * Plain serializable holder for a business profile and its audit data.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class BusinessInfoBean implements Serializable {
    /**
     * Kept as a String, while follows below is a long, so the two counts are read and formatted
     * differently.
     */
    public String fans;
    public long follows;
    public String upload_time;
    public String business_id;
    public String business_name;
    public String business_nickname;
    public String business_manager;
    public String business_phone;
    public String business_code;
    public String business_logo;
    public String business_license;
    public String business_address;
    public String business_reason;
    public String match_license;
    public String match_count;
    public int business_state;  //1通过 2失败 3申请中
    public int isattent;  //1已关注
    public String audit_time;

}
