/* Stand-in for OnekeyShare of ShareSDK (cn.sharesdk.onekeyshare): nothing is shared; the outcome is cancelled unless a test sets another. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * {@link #show(Context)} logs what would be shared and reports the outcome to the callback on the
 * main thread: cancelled, or the one a test set through {@link #setNextResult(int)}.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_CANCEL = 3;

    private static int sNextResult = RESULT_CANCEL;

    private String mPlatform;
    private boolean mDisableSSO;
    private boolean mSilent;
    private String mTitle;
    private String mText;
    private String mUrl;
    private String mImageUrl;
    private Bitmap mImageData;
    private String mSite;
    private String mSiteUrl;
    private PlatformActionListener mCallback;

    /**
     * 仅供测试：下一次分享的结果
     */
    public static synchronized void setNextResult(int result) {
        sNextResult = result;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void disableSSOWhenAuthorize() {
        mDisableSSO = true;
    }

    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * The real OnekeyShare opens its share panel, or shares straight to a set platform, and
     * reports the real outcome. Here no UI appears, and with no platform set the callback gets a
     * null Platform where the library would pass the one that was picked.
     */
    public void show(Context context) {
        final int result;
        synchronized (OnekeyShare.class) {
            result = sNextResult;
            sNextResult = RESULT_CANCEL;
        }
        Log.i(TAG, "share to " + mPlatform + " (sso " + !mDisableSSO + ", silent " + mSilent + "): title=" + mTitle
                + " text=" + mText + " url=" + mUrl + " imageUrl=" + mImageUrl
                + " image=" + (mImageData != null ? mImageData.getWidth() + "x" + mImageData.getHeight() : null)
                + " site=" + mSite + " siteUrl=" + mSiteUrl);
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        final Platform platform = mPlatform != null ? ShareSDK.getPlatform(mPlatform) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == RESULT_COMPLETE) {
                callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
            } else if (result == RESULT_ERROR) {
                callback.onError(platform, Platform.ACTION_SHARE, new Exception("share failed"));
            } else {
                callback.onCancel(platform, Platform.ACTION_SHARE);
            }
        });
    }
}
