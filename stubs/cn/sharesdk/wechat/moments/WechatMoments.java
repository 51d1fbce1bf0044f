/* Stand-in for the WeChat Moments platform of ShareSDK (cn.sharesdk.wechat.moments): its name. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
