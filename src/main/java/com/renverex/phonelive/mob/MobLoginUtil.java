/*
 * Starts authorization on the ShareSDK platform that the type maps to. The platform's completion,
 * error or cancel each becomes the matching MobCallback call, followed by onFinish. On success the
 * login data is read from the platform's stored user id and name, not from the result map.
 */
package com.renverex.phonelive.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 三方登录（ShareSDK 授权），成功时回调 LoginData
 */
public class MobLoginUtil {

    /**
     * @param type MobConst.TYPE_WX 或 MobConst.TYPE_QQ
     */
    public void execute(final String type, final MobCallback callback) {
        // type must be a key in MobConst.MAP; any other value gives a null platform name.
        Platform platform = ShareSDK.getPlatform(MobConst.MAP.get(type));
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // With a null callback, authorization still runs, but nothing is reported.
                if (callback != null) {
                    PlatformDb db = platform.getDb();
                    callback.onSuccess(new LoginData(type, db.getUserId(), db.getUserName()));
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (callback != null) {
                    callback.onError();
                    callback.onFinish();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (callback != null) {
                    callback.onCancel();
                    callback.onFinish();
                }
            }
        });
        platform.authorize();
    }
}
