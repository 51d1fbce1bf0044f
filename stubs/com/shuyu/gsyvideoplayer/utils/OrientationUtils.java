/* Stand-in for GSYVideoPlayer's OrientationUtils: turns the activity between portrait and landscape on a
   click, and follows the device's orientation sensor while enabled and the player is playing. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mVideoPlayer;
    private final OrientationEventListener mListener;
    private boolean mIsLand;
    //点击切换后，等设备也转到同一方向再跟随传感器
    private boolean mClicked;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mVideoPlayer = player;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                follow(rotation);
            }
        };
        setEnable(true);
    }

    private void follow(int rotation) {
        if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN || !mVideoPlayer.isInPlayingState()) {
            return;
        }
        boolean land;
        // Both landscape ranges request plain landscape here, so the screen never turns to reverse
        // landscape. The library requests reverse landscape for one of the two sides.
        if ((rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300)) {
            land = true;
        } else if (rotation < 30 || rotation > 330) {
            land = false;
        } else {
            return;
        }
        if (mClicked) {
            if (land == mIsLand) {
                mClicked = false;
            }
            return;
        }
        if (land != mIsLand) {
            setLand(land);
        }
    }

    private void setLand(boolean land) {
        mIsLand = land;
        mActivity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 是否跟随传感器旋转
     */
    public void setEnable(boolean enable) {
        if (enable) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    /**
     * 点击全屏按钮：竖屏转横屏，横屏转竖屏
     */
    public void resolveByClick() {
        mClicked = true;
        setLand(!mIsLand);
    }

    /**
     * 横屏时回到竖屏
     */
    public void backToProtVideo() {
        if (mIsLand) {
            mClicked = true;
            setLand(false);
        }
    }

    public void releaseListener() {
        mListener.disable();
    }
}
