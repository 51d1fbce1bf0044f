/*
 * Immutable result of a third-party login: the type code, the user's id on that platform and the
 * nickname. MobLoginUtil fills it from the platform's stored user data.
 */
package com.renverex.phonelive.mob;

/**
 * 三方登录得到的账号
 */
public class LoginData {

    private String mType;//MobConst 的类型
    private String mOpenID;
    private String mNickName;

    public LoginData(String type, String openID, String nickName) {
        mType = type;
        mOpenID = openID;
        mNickName = nickName;
    }

    public String getType() {
        return mType;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getNickName() {
        return mNickName;
    }
}
