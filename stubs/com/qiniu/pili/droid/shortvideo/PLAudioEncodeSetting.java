/* Stand-in for the Qiniu short-video SDK's PLAudioEncodeSetting: the audio encoder setting (kept; nothing
   is encoded). */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {

    private boolean mHWCodecEnabled;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }
}
