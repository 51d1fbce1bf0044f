/* Stand-in for the Qiniu short-video SDK's PLFaceBeautySetting: beauty, whitening and redness levels
   (0..1; kept, no image is processed). */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    private float mBeautyLevel;
    private float mWhiten;
    private float mRedden;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        mBeautyLevel = beautyLevel;
        mWhiten = whiten;
        mRedden = redden;
    }

    public void setBeautyLevel(float beautyLevel) {
        mBeautyLevel = beautyLevel;
    }

    public void setWhiten(float whiten) {
        mWhiten = whiten;
    }

    public void setRedden(float redden) {
        mRedden = redden;
    }
}
