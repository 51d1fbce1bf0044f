package com.renverex.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户信息
 * One bean for every user shape the server sends: the base info, the full profile (counts, medals,
 * coins), rank rows (coin_all) and certificate rows (match_name, votes, sort, sort_text). Field
 * names are the JSON keys; a key the answer leaves out stays null or 0.
 * Parcelable so a user can travel in an Intent, Serializable like the beans that hold it.
 */
public class UserBean implements Parcelable, Serializable {

    /**
     * Public fields are filled straight from the JSON keys. Missing keys keep their default.
     */
    public String id;
    public String avatar;
    private String avatarThumb;
    /**
     * The profile answers send nick_name, the list and rank answers nickname.
     */
    public String nick_name;
    /**
     * Readers try nickname first and fall back to nick_name.
     */
    public String nickname;
    /**
     * The name the chat screen reads; callers copy nick_name into it before opening the chat.
     */
    private String userNiceName;
    public int sex;//1男 2女
    public String signature;
    private String birthday;
    private String province;
    private String city;
    public String age;
    public String goodnum;
    public int level;
    public String mobile;
    public String home_background;
    public int real_name_auth;//1个人认证 2企业认证
    public int isattent;//1已关注
    public long follows;
    public long fans;
    public long gifts;
    public long matchs;
    public MedalCountBean medal_count;
    /**
     * These counts are sent as text, unlike follows and fans.
     */
    public String my_video_count;
    public String my_match_video_count;
    public String my_collect_video_count;
    public String u_coin;//赛豆
    public String coin_all;
    public String share_url;
    private String wallet_url;
    public String app_url;

    /**
     * Entry and certificate fields, set when the user comes as a match entrant.
     */
    public String title;
    /**
     * contestants_number is text, while current_ranking is a number.
     */
    public String contestants_number;
    public int current_ranking;
    public String match_name;
    /**
     * Votes as text here. sort, just below, is a number with sort_text as its text form.
     */
    public String votes;
    public int sort;
    public String sort_text;

    /**
     * Empty bean. Fields are filled afterwards, from JSON or by callers.
     */
    public UserBean() {
    }

    /**
     * Used by CREATOR. It goes through readFromParcel so the field order is kept in one place.
     */
    protected UserBean(Parcel in) {
        readFromParcel(in);
    }

    public String getId() {
        return id;
    }

    /**
     * Not used when parsing: avatar is filled through the field, so a subclass that declares its
     * own avatar field (SearchUserBean) still gets the value.
     */
    @JSONField(deserialize = false)
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public int getIsattent() {
        return isattent;
    }

    public long getFollows() {
        return follows;
    }

    public long getFans() {
        return fans;
    }

    public String getWallet_url() {
        return wallet_url;
    }

    public void setWallet_url(String wallet_url) {
        this.wallet_url = wallet_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and types must mirror readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(nick_name);
        dest.writeString(nickname);
        dest.writeString(userNiceName);
        // An int read as a long, or the reverse, shifts every later field.
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeString(birthday);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(age);
        dest.writeString(goodnum);
        dest.writeInt(level);
        dest.writeString(mobile);
        dest.writeString(home_background);
        dest.writeInt(real_name_auth);
        dest.writeInt(isattent);
        dest.writeLong(follows);
        dest.writeLong(fans);
        dest.writeLong(gifts);
        dest.writeLong(matchs);
        // Written as Serializable, so MedalCountBean must stay Serializable. A null is written and
        // read back as null.
        dest.writeSerializable(medal_count);
        dest.writeString(my_video_count);
        dest.writeString(my_match_video_count);
        dest.writeString(my_collect_video_count);
        dest.writeString(u_coin);
        dest.writeString(coin_all);
        dest.writeString(share_url);
        dest.writeString(wallet_url);
        dest.writeString(app_url);
        // The entry fields come last. A new field has to go into both methods at the same place.
        dest.writeString(title);
        dest.writeString(contestants_number);
        dest.writeInt(current_ranking);
        dest.writeString(match_name);
        dest.writeString(votes);
        dest.writeInt(sort);
        dest.writeString(sort_text);
    }

    /**
     * Must read the same fields, with the same types and in the same order, as writeToParcel
     * writes them. A gap or a swap misreads every field after it.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        nick_name = in.readString();
        nickname = in.readString();
        userNiceName = in.readString();
        sex = in.readInt();
        signature = in.readString();
        birthday = in.readString();
        province = in.readString();
        city = in.readString();
        age = in.readString();
        goodnum = in.readString();
        level = in.readInt();
        mobile = in.readString();
        home_background = in.readString();
        real_name_auth = in.readInt();
        isattent = in.readInt();
        follows = in.readLong();
        fans = in.readLong();
        gifts = in.readLong();
        matchs = in.readLong();
        // The cast fails if anything other than a MedalCountBean was written here.
        medal_count = (MedalCountBean) in.readSerializable();
        my_video_count = in.readString();
        my_match_video_count = in.readString();
        my_collect_video_count = in.readString();
        u_coin = in.readString();
        coin_all = in.readString();
        share_url = in.readString();
        wallet_url = in.readString();
        app_url = in.readString();
        title = in.readString();
        contestants_number = in.readString();
        current_ranking = in.readInt();
        match_name = in.readString();
        votes = in.readString();
        sort = in.readInt();
        sort_text = in.readString();
    }

    /**
     * Parcelable requires this. A UserBean passed as an Intent extra is rebuilt through it.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
