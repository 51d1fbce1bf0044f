/*
 * Holds one match and is both Serializable and Parcelable. The Parcel constructor and
 * writeToParcel move the same 31 values in one fixed order, and CREATOR rebuilds instances through
 * that constructor. Fields outside that set come back as null or 0 after parceling; these include
 * visits_count, votes, info, audit_list, businessInfo, match_ad_banner, uservote, current_time,
 * id, avatar and headimg. Java serialization, by contrast, covers every field, provided the
 * referenced types are Serializable. Dates and judge ratios are kept as Strings.
 */
package com.renverex.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class MatchInfoBean implements Serializable, Parcelable {

    /**
     * match_id : 1
     * match_manger_id : 1
     * match_name : 比赛名字
     * match_category : 1
     * video_category : 1
     * start_time : 2018-12-10
     * end_time : 2018-12-17
     * match_post : http://ttt
     * match_desc : 比赛描述
     * user_match_sort : 1001
     * match_pic_list : ["http://uzxh","http://czh"]
     * match_behind_video : ["qqqqq","qqqqq","qqqqq","qqqqq","qqqqq","qqqqq","qqqqq"]
     * match_prize_desc : 奖项描述
     * match_prize_pic : ["http://uz","ecnskd dhsjh djh acj","dddddddddd","dddddddddd"]
     * public_judges_ratio : 30
     * professional_judges_ratio : 70
     * is_score : 0
     * is_match_user : 0
     * score_time : 2019-12-10 20:20
     * visits_count : 0
     * votes : 0
     * match_state : SUCCESS
     * match_takeoff : 2019-12-10 20:20
     * upload_time : 2019-12-10 20:20
     * audit_time : 2019-12-10 20:20
     * reason : 理由
     * match_post_type : 1
     * match_user_count : 1
     * match_start_state : 0
     * business_nickname :
     * business_logo :
     * match_player: 10
     * watch_num: 1
     */

    public String match_id;
    public String match_manger_id;
    public String match_name;
    public String match_category;
    public String video_category;
    public String start_time;
    public String end_time;
    public String match_post;
    public String match_desc;
    public String user_match_sort;
    /**
     * Both judge ratios are Strings, 30 and 70 in the sample above, and are parceled as text, so
     * any arithmetic on them needs parsing first.
     */
    public String public_judges_ratio;
    public String professional_judges_ratio;
    public String is_score;
    public String score_time;
    /**
     * visits_count and votes are longs but are not parceled, so they read back as 0 on an instance
     * rebuilt from a parcel.
     */
    public long visits_count;
    public long votes;
    public String match_state;
    public String match_takeoff;
    public String upload_time;
    public String audit_time;
    public String reason;

    public UserBean info;
    public int match_post_type;//视频类型 1音频 2视频
    public int match_user_count;
    public String match_start_state;//比赛开始状态 0未开始 1直播
    public String business_nickname;
    public String business_logo;
    public long match_player;
    public long watch_num;
    /**
     * match_pending_id : 1
     * is_match_user : 0
     * operate_desc :
     * money :
     */

    public int is_match_user;
    public String operate_desc;
    public String money;
    public List<AuditBean> audit_list;
    public List<String> match_pic_list;
    public List<String> match_behind_video;
    public List<String> match_prize_pic;
    public List<MainMatchDetailBean.MatchAdBanner> match_ad_banner;
    public String uservote;
    public String match_pending_id;
    public BusinessInfoBean businessInfo;
    public String current_time;
    public String match_prize_desc;
    public String id;
    public String avatar;
    /**
     * headimg is an array with no parcel entry; the nested MatchInfoJson has its own separate
     * headimg.
     */
    public String[] headimg;

    /**
     * Carries entry details through getters and setters over public fields. setHeadimg and
     * getHeadimg store and return the array reference itself, so a caller that changes the array
     * changes the bean.
     */
    public static class MatchInfoJson implements Serializable {
        /**
         * age : 25
         * area : null
         * group : 
         * headimg : ["http://uzh","http://czhm"]
         * name : 名字
         * project : 
         * sex : mt
         */

        public String age;
        public String area;
        public String group;
        public String mobile;
        public String name;
        public String project;
        public String sex;
        public String code;//参赛号码
        public String[] headimg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String[] getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String[] headimg) {
            this.headimg = headimg;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Reads the 31 values back in writeToParcel's exact order. A Parcel has no field names, so
     * changing either method without the other makes every later read take the wrong slot, for
     * example a readInt landing on a string.
     */
    protected MatchInfoBean(Parcel in) {
        match_id = in.readString();
        match_manger_id = in.readString();
        match_name = in.readString();
        match_category = in.readString();
        video_category = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        match_post = in.readString();
        match_desc = in.readString();
        user_match_sort = in.readString();
        // createStringArrayList pairs with writeStringList: a null list comes back null and an
        // empty one comes back empty.
        match_pic_list = in.createStringArrayList();
        match_behind_video = in.createStringArrayList();
        match_prize_desc = in.readString();
        match_prize_pic = in.createStringArrayList();
        public_judges_ratio = in.readString();
        professional_judges_ratio = in.readString();
        is_score = in.readString();
        is_match_user = in.readInt();
        score_time = in.readString();
        match_state = in.readString();
        match_takeoff = in.readString();
        upload_time = in.readString();
        audit_time = in.readString();
        reason = in.readString();
        match_post_type = in.readInt();
        match_user_count = in.readInt();
        match_start_state = in.readString();
        business_nickname = in.readString();
        business_logo = in.readString();
        match_player = in.readLong();
        watch_num = in.readLong();
    }


    /**
     * Writes 31 values and ignores flags. Any new parceled field must go at the same position here
     * and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(match_id);
        dest.writeString(match_manger_id);
        dest.writeString(match_name);
        dest.writeString(match_category);
        dest.writeString(video_category);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(match_post);
        dest.writeString(match_desc);
        dest.writeString(user_match_sort);
        dest.writeStringList(match_pic_list);
        dest.writeStringList(match_behind_video);
        dest.writeString(match_prize_desc);
        dest.writeStringList(match_prize_pic);
        dest.writeString(public_judges_ratio);
        dest.writeString(professional_judges_ratio);
        dest.writeString(is_score);
        dest.writeInt(is_match_user);
        dest.writeString(score_time);
        dest.writeString(match_state);
        dest.writeString(match_takeoff);
        dest.writeString(upload_time);
        dest.writeString(audit_time);
        dest.writeString(reason);
        dest.writeInt(match_post_type);
        dest.writeInt(match_user_count);
        dest.writeString(match_start_state);
        dest.writeString(business_nickname);
        dest.writeString(business_logo);
        dest.writeLong(match_player);
        dest.writeLong(watch_num);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The CREATOR field that Parcelable requires; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<MatchInfoBean> CREATOR = new Creator<MatchInfoBean>() {
        @Override
        public MatchInfoBean createFromParcel(Parcel in) {
            return new MatchInfoBean(in);
        }

        @Override
        public MatchInfoBean[] newArray(int size) {
            return new MatchInfoBean[size];
        }
    };


    /**
     * Public no-argument constructor for building instances directly; every field starts as null
     * or 0.
     */
    public MatchInfoBean() {

    }
}
