/*
 * A user search result that adds follow state, fan count and description to UserBean.
 */
package com.renverex.phonelive.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchUserBean extends UserBean implements Serializable {

    public Integer isattention;

    public String avatar;

    public String nickname;

    public String uid;

    public String fans;

    public String desc;

    /**
     * Bound through the annotated accessors to the JSON key isattent, while isattention stays a
     * separate nullable Integer.
     */
    private boolean attention;

    @JSONField(name = "isattent")
    public boolean getAttention() {
        return attention;
    }

    @JSONField(name = "isattent")
    public void setAttention(boolean attention) {
        this.attention = attention;
    }

}
