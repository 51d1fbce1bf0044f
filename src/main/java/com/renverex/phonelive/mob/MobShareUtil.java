/*
 * Shares a ShareData to one fixed platform through OnekeyShare in silent mode, so no edit page is
 * shown. It writes the chosen type onto the data and copies the title, description, image URL and
 * link into the share. Each of the three platform outcomes maps to a MobCallback method followed
 * by onFinish, and on success the same data object is handed back.
 */
package com.renverex.phonelive.mob;

import android.support.v4.app.FragmentManager;

import com.mob.MobSDK;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享到三方平台（OnekeyShare），成功时回调分享的 ShareData
 */
public class MobShareUtil {

    /**
     * @param type            MobConst 的类型
     * @param fragmentManager 调用页面的 FragmentManager；直接分享到指定平台，不另开界面
     */
    public void execute(String type, final ShareData data, final MobCallback callback, FragmentManager fragmentManager) {
        // The caller's object is changed in place, so after the call it keeps this type, and
        // onSuccess can report which platform was used.
        data.setType(type);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(MobConst.MAP.get(type));
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 静默分享，不弹出编辑页
        oks.setSilent(true);
        oks.setTitle(data.getTitle());
        oks.setText(data.getDes());
        oks.setImageUrl(data.getImgUrl());
        oks.setUrl(data.getWebUrl());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (callback != null) {
                    callback.onSuccess(data);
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
        oks.show(MobSDK.getContext());
    }
}
