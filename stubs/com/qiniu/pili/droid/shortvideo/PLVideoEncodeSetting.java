/* Stand-in for the Qiniu short-video SDK's PLVideoEncodeSetting: the video encoder's size, bitrate and fps
   (kept; nothing is encoded). */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    /**
     * One level in this stub; the SDK's enum lists many encoding sizes.
     */
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_1088P_2
    }

    private VIDEO_ENCODING_SIZE_LEVEL mEncodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_1088P_2;
    private int mEncodingBitrate;
    private int mEncodingFps;
    private boolean mHWCodecEnabled;

    /**
     * @param context unused by the stand-in, which looks up no encoder
     */
    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        mEncodingSizeLevel = level;
        return this;
    }

    /**
     * @param bitrate bits per second
     */
    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        mEncodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        mEncodingFps = fps;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }
}
