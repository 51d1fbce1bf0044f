/*
 * Holds the full detail of one match and moves part of it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same 27 values in the same
 * order, and CREATOR rebuilds instances through that constructor. Every other field comes back as
 * null, 0 or false after a parcel round trip; this includes appsharetitle, the vote window, the
 * live data, the form data and the tags. The nested static classes describe the sign-up form JSON,
 * tags, tag content and ad banners. The outer class itself is not Serializable.
 */
package com.renverex.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事信息
 */
public class MainMatchDetailBean implements Parcelable {
    /**
     * Like every field that writeToParcel does not list, this one is not parceled, although
     * toString still prints it.
     */
    public String appsharetitle;

    /**
     * Parcelable needs this static CREATOR field. createFromParcel hands the parcel to the
     * protected constructor, which has to read exactly what writeToParcel wrote; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<MainMatchDetailBean> CREATOR = new Creator<MainMatchDetailBean>() {
        @Override
        public MainMatchDetailBean createFromParcel(Parcel in) {
            return new MainMatchDetailBean(in);
        }

        @Override
        public MainMatchDetailBean[] newArray(int size) {
            return new MainMatchDetailBean[size];
        }
    };

    public String match_id;
    public String match_manger_id;
    public String match_name;
    public String match_name_second;
    public String match_manger_name;
    /**
     * start_time, end_time and entrance_fee are parceled as longs, but vote_start_time and
     * vote_end_time, declared between them, are not.
     */
    public long start_time;
    public long vote_start_time;
    public long vote_end_time;
    public long end_time;
    public long entrance_fee;
    public String entrance_fee_tormb;
    public String match_post;//封面地址
    public String match_desc;//描述
    public long entrance_coin;
    public String match_shop;//商品ID
    public String match_shop_name;//商品名称
    public long match_player;//报名人数
    public long match_works;
    public long watch_num;//观看人数
    public long votes;//热力值
    /**
     * This field and the object-list fields below it, such as match_ad_banner, are not written to
     * the parcel, so they come back null.
     */
    public UserBean match_manger_info;
    /**
     * Each string list goes through writeStringList and createStringArrayList. A null list is
     * written with a -1 length and read back as null, and an empty list stays empty.
     */
    public List<String> match_sponsor;
    public List<String> match_supporter;
    public List<String> match_association;
    public String match_rule;//比赛规则
    public String match_prize_rule;//奖励规则
    public String match_prize_desc;//奖项描述
    public String match_winner_list;//获奖名单
    public List<String> match_category;
    public List<MatchAdBanner> match_ad_banner;
    /**
     * The two booleans are parceled as single bytes, 1 for true and 0 for false; on reading, any
     * nonzero byte counts as true.
     */
    public boolean is_fan;
    public boolean is_match_user;//是否已报名
    /**
     * is_match_user_video : 1
     * work_type : 1
     * match_btn_state : 1
     * match_btn_text : 按钮文案
     */

    public int is_match_user_video;
    public int type;//是否可以上传视频
    public String image_url;//首页展示跳转地址
    public String url;
    public int work_type;
    public long hot_point;

    /**
     * match_btn_state and match_btn_text are not parceled either, so an instance rebuilt from a
     * parcel has 0 and null here.
     */
    public int match_btn_state;
    public String match_btn_text;

    public LiveBean liveData;
    public List<LiveBean> live;
    public String post;
    public String liveUid;
    public int is_show;
    public int live_status;//是否开播
    public long user_fans_count;
    public int scene;
    public int is_need_entrance_table;//是否有报名表单

    /**
     * AppText here resolves to the member class MainMatchDetailBean.AppText, which has only isshow
     * and text. It does not resolve to UserEntranceJsonData.AppText, which also has align.
     */
    public AppText apptext;
    public int is_upload_video;//是否要上传视频
    /**
     * userEntranceJsonData and the user_entrance_json_data string are independent fields; nothing
     * in this class keeps one in step with the other, and neither is parceled.
     */
    public UserEntranceJsonData userEntranceJsonData;
    public String user_entrance_json_data;
    public List<MatchTag> match_tag;

    public MainMatchDetailBean() {
    }

    /**
     * Reads the parcel in the exact order writeToParcel wrote it: five strings, then start_time,
     * end_time and entrance_fee as longs, and so on down to the two flag bytes. Adding, removing
     * or reordering a field on one side without the other shifts every later read.
     */
    protected MainMatchDetailBean(Parcel in) {
        match_id = in.readString();
        match_manger_id = in.readString();
        match_name = in.readString();
        match_name_second = in.readString();
        match_manger_name = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        entrance_fee = in.readLong();
        match_post = in.readString();
        match_desc = in.readString();
        entrance_coin = in.readLong();
        match_shop = in.readString();
        match_shop_name = in.readString();
        match_player = in.readLong();
        match_works = in.readLong();
        watch_num = in.readLong();
        votes = in.readLong();
        match_sponsor = in.createStringArrayList();
        match_supporter = in.createStringArrayList();
        match_association = in.createStringArrayList();
        match_rule = in.readString();
        match_prize_rule = in.readString();
        match_prize_desc = in.readString();
        match_winner_list = in.readString();
        match_category = in.createStringArrayList();
        is_fan = in.readByte() != 0;
        is_match_user = in.readByte() != 0;
    }

    /**
     * Prints every field, including those the parcel drops. The nested types in this class define
     * no toString, so they and lists of them print as class name and hash code.
     */
    @Override
    public String toString() {
        return "MainMatchDetailBean{" +
                "appsharetitle='" + appsharetitle + '\'' +
                ", match_id='" + match_id + '\'' +
                ", match_manger_id='" + match_manger_id + '\'' +
                ", match_name='" + match_name + '\'' +
                ", match_name_second='" + match_name_second + '\'' +
                ", match_manger_name='" + match_manger_name + '\'' +
                ", start_time=" + start_time +
                ", vote_start_time=" + vote_start_time +
                ", vote_end_time=" + vote_end_time +
                ", end_time=" + end_time +
                ", entrance_fee=" + entrance_fee +
                ", entrance_fee_tormb='" + entrance_fee_tormb + '\'' +
                ", match_post='" + match_post + '\'' +
                ", match_desc='" + match_desc + '\'' +
                ", entrance_coin=" + entrance_coin +
                ", match_shop='" + match_shop + '\'' +
                ", match_shop_name='" + match_shop_name + '\'' +
                ", match_player=" + match_player +
                ", match_works=" + match_works +
                ", watch_num=" + watch_num +
                ", votes=" + votes +
                ", match_manger_info=" + match_manger_info +
                ", match_sponsor=" + match_sponsor +
                ", match_supporter=" + match_supporter +
                ", match_association=" + match_association +
                ", match_rule='" + match_rule + '\'' +
                ", match_prize_rule='" + match_prize_rule + '\'' +
                ", match_prize_desc='" + match_prize_desc + '\'' +
                ", match_winner_list='" + match_winner_list + '\'' +
                ", match_category=" + match_category +
                ", match_ad_banner=" + match_ad_banner +
                ", is_fan=" + is_fan +
                ", is_match_user=" + is_match_user +
                ", is_match_user_video=" + is_match_user_video +
                ", work_type=" + work_type +
                ", hot_point=" + hot_point +
                ", user_fans_count=" + user_fans_count +
                ", scene=" + scene +
                ", match_tag=" + match_tag +
                ", match_btn_state=" + match_btn_state +
                ", match_btn_text='" + match_btn_text + '\'' +
                ", live=" + live +
                ", live_status=" + live_status +
                ", liveData=" + liveData +
                ", is_show=" + is_show +
                ", post='" + post + '\'' +
                ", liveUid='" + liveUid + '\'' +
                ", image_url='" + image_url + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", apptext=" + apptext +
                ", is_upload_video=" + is_upload_video +
                ", is_need_entrance_table=" + is_need_entrance_table +
                ", user_entrance_json_data='" + user_entrance_json_data + '\'' +
                ", userEntranceJsonData=" + userEntranceJsonData +
                '}';
    }

    /**
     * Returns 0 because none of the values written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 27 values and ignores flags. This sequence is a contract with the Parcel constructor,
     * so any new parceled field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(match_id);
        dest.writeString(match_manger_id);
        dest.writeString(match_name);
        dest.writeString(match_name_second);
        dest.writeString(match_manger_name);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeLong(entrance_fee);
        dest.writeString(match_post);
        dest.writeString(match_desc);
        dest.writeLong(entrance_coin);
        dest.writeString(match_shop);
        dest.writeString(match_shop_name);
        dest.writeLong(match_player);
        dest.writeLong(match_works);
        dest.writeLong(watch_num);
        dest.writeLong(votes);
        dest.writeStringList(match_sponsor);
        dest.writeStringList(match_supporter);
        dest.writeStringList(match_association);
        dest.writeString(match_rule);
        dest.writeString(match_prize_rule);
        dest.writeString(match_prize_desc);
        dest.writeString(match_winner_list);
        dest.writeStringList(match_category);
        dest.writeByte((byte) (is_fan ? 1 : 0));
        dest.writeByte((byte) (is_match_user ? 1 : 0));
    }

    /**
     * Describes the sign-up form JSON: an agreement line, an upload hint, a text block and the
     * list of form fields. Each field has the same name as its type, which Java allows. Inside
     * this class the simple name means the field in expressions and the nested class in type
     * positions.
     */
    public static class UserEntranceJsonData implements Serializable {
        /**
         * isshow : 1
         * link : http://czhm
         * name : 我已阅读并接受《赛事协议》
         */

        public Agreement Agreement;
        /**
         * align : left
         * isshow : 1
         * text : 按要求上传视频
         */

        public UploadText UploadText;

        /**
         * Inside UserEntranceJsonData, the nested AppText shadows the outer
         * MainMatchDetailBean.AppText, so this field has an align member.
         */
        public AppText AppText;
        public List<AppForm> AppForm;

        public static class Agreement implements Serializable {
            public int isshow;
            public String link;
            public String name;
        }

        public static class UploadText implements Serializable {
            public String align;
            public int isshow;
            public String text;
        }

        public static class AppText implements Serializable {
            public String align;
            public int isshow;
            public String text;
        }

        /**
         * One form field definition. size, required and id are ints, and option holds value and
         * text pairs of the lowercase nested option class, which shares its name with the field.
         */
        public static class AppForm implements Serializable {
            /**
             * field_english_name : name
             * field_chinese_name : 姓名
             * type : text
             * size : 50
             * required : 1
             * placeholder : 请输入真实姓名
             * value :
             * option : []
             * filetype : jpg,jpeg,png,gif
             */

            public String field_english_name;
            public String field_chinese_name;
            public String type;
            public int size;
            public int required;
            public String placeholder;
            public String value;
            public String filetype;
            public List<option> option;

            public int id;

            public static class option implements Serializable {
                public String value;
                public String text;
            }
        }
    }

    /**
     * Every value, including sort and is_show_system_result, is a String. Compared as text, a sort
     * of 10 orders before 9, so numeric ordering needs parsing first.
     */
    public static class MatchTag implements Serializable {

        /**
         * tag_id : 1
         * tag_name : 十佳歌手
         * is_show_system_result : 0
         * tag_type : 1
         * sort : 1
         */

        public String tag_id;
        public String tag_name;
        public String is_show_system_result;
        public String tag_type;
        public String sort;
        public String tag_content;
    }

    /**
     * Mixes String fields with one int, imageId; only video_id, type and data appear in the sample
     * above.
     */
    public static class MatchTagContent implements Serializable {

        /**
         * video_id : 6
         * type : 2
         * data : 2323
         */

        public String video_id;
        public String video_href;
        public String thumb;
        public String type;
        public String data;
        public int imageId;
    }

    /**
     * An ad banner entry of three strings; MatchInfoBean reuses this type for its own
     * match_ad_banner list.
     */
    public static class MatchAdBanner implements Serializable {
        public String type;
        public String thumb;
        public String url;
    }

    /**
     * Unlike the class of the same name inside UserEntranceJsonData, this one has no align field
     * and does not implement Serializable.
     */
    public static class AppText {

        public int isshow;
        public String text;
    }
}
