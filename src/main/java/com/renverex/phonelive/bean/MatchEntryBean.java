/*
 * Holds one entry of a match sign-up form, and it also serves as a field definition, depending on
 * which constructor fills it. The constructors taking id, type, required, the two names and value
 * describe a form field, optionally with Option choices. The two six-argument constructors fill
 * personal details instead: one with a String sex, desc, IDnum and place, the other with an int
 * gender, birthday, organization and address. Fields the chosen constructor does not set stay null
 * or 0.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事报名表单提交bean
 */
public class MatchEntryBean implements Serializable {

    public int gender;
    public String name;
    public String mobile;
    public String birthday;
    public String organization;
    public String address;

    public String sex;
    public String desc;
    public String IDnum;
    public String place;

    /**
     * id : 1
     * type : text
     * required : 0
     * field_chinese_name : 中文名
     * field_english_name : aaa
     * value :
     * option : []
     */

    public String id;
    public String type;
    public int required;
    public String field_chinese_name;
    public String field_english_name;
    public String value;
    public String uid;
    public String age;
    public String email;
    public String memberid;

    public List<Option> option;
    public String avatar;

    public MatchEntryBean(String id, String type, int required, String field_chinese_name, String field_english_name, String value) {
        this.id = id;
        this.type = type;
        this.required = required;
        this.field_chinese_name = field_chinese_name;
        this.field_english_name = field_english_name;
        this.value = value;
    }

    /**
     * Same as the constructor above plus option. Here option comes before value, so the arguments
     * must follow this order.
     */
    public MatchEntryBean(String id, String type, int required, String field_chinese_name, String field_english_name, List<Option> option, String value) {
        this.id = id;
        this.type = type;
        this.required = required;
        this.field_chinese_name = field_chinese_name;
        this.field_english_name = field_english_name;
        this.value = value;
        this.option = option;
    }

    /**
     * Prints only name, gender, birthday, mobile, organization and address, so form field data
     * such as id, value and option never appears in this output.
     */
    @Override
    public String toString() {
        return "MatchEntryBean{" +
                "name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", mobile='" + mobile + '\'' +
                ", organization='" + organization + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public MatchEntryBean() {
    }

    public MatchEntryBean(String name, String mobile, String sex, String desc, String IDnum, String place) {
        this.name = name;
        this.mobile = mobile;
        this.sex = sex;
        this.desc = desc;
        this.IDnum = IDnum;
        this.place = place;
    }

    /**
     * The two six-argument constructors differ only by the int gender in the second slot, and that
     * parameter type is how Java picks between them.
     */
    public MatchEntryBean(String name, int gender, String birthday, String mobile, String organization, String address) {
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.mobile = mobile;
        this.organization = organization;
        this.address = address;
    }

    /**
     * One choice, built with text first and value second.
     */
    public static class Option implements Serializable {
        public String text;
        public String value;

        public Option(String text, String value) {
            this.text = text;
            this.value = value;
        }
    }

}
