/* Stand-in for MobSDK (com.mob): the Mob services' app context and the user's privacy-policy answer. */
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static Context sContext;
    private static boolean sPolicyGranted;

    /**
     * The app context, found on first use as the SDK does at start-up (no init call needed).
     */
    public static synchronized Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sContext = (Context) app;
            } catch (Exception e) {
                return null;
            }
        }
        return sContext;
    }

    /**
     * 提交用户对隐私协议的授权结果
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        synchronized (MobSDK.class) {
            sPolicyGranted = granted;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }
}
