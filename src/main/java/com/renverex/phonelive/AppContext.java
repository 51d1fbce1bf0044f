package com.renverex.phonelive;

import android.app.Application;

import com.renverex.phonelive.utils.SpUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application. sInstance is set first thing, before anything touches AppConfig.
 */
public class AppContext extends Application {

    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate and before the agreement check, so anything started
        // from here can already use sInstance.
        sInstance = this;
        // SDKs start only once the user has agreed to the terms, here on later runs and from
        // LauncherActivity on the first.
        if (SpUtil.getInstance().getBooleanValue("isAgree")) {
            // Runs only if the agreement flag was stored on an earlier run. It is false on a first
            // install until the user agrees.
            initAfterAgree();
        }
    }

    /**
     * Starts the SDKs that need the user's agreement: statistics (its key is the manifest's
     * UMENG_APPKEY).
     */
    public void initAfterAgree() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
