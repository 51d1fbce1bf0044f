/*
 * Holds the linked account nicknames and phone number of a user.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class UserOtherInfo implements Serializable {
    public String nickname_wx;//微信昵称
    public String nickname_qq;//QQ昵称
    public String mobile;//手机号
}
