/* Stand-in for the WeChat friends platform of ShareSDK (cn.sharesdk.wechat.friends): its name. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
