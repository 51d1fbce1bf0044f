/*
 * Defines the short type codes used for sharing and third-party login. An unmodifiable map links
 * each code to the ShareSDK platform name that MobLoginUtil and MobShareUtil look up.
 */
package com.renverex.phonelive.mob;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享、三方登录的类型
 */
public class MobConst {

    public static final String TYPE_WX = "wx";//微信好友
    public static final String TYPE_WX_PYQ = "wchat";//微信朋友圈
    public static final String TYPE_QQ = "qq";//QQ
    public static final String TYPE_QZONE = "qzone";//QQ空间

    /**
     * 类型 → ShareSDK 平台名
     */
    public static final Map<String, String> MAP;

    static {
        Map<String, String> map = new HashMap<>();
        map.put(TYPE_WX, Wechat.NAME);
        map.put(TYPE_WX_PYQ, WechatMoments.NAME);
        map.put(TYPE_QQ, QQ.NAME);
        map.put(TYPE_QZONE, QZone.NAME);
        // The public static map is wrapped so it cannot be changed at runtime. A code that is not
        // a key looks up as null.
        MAP = Collections.unmodifiableMap(map);
    }
}
