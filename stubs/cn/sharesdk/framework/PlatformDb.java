/* Stand-in for PlatformDb of ShareSDK (cn.sharesdk.framework): the account a platform signed in. */
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;
    private String mUserName;

    void put(String userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
