/* Stand-in for the watermark module's VideoInfo: only its nested Watermark (the bitmap to stamp) is used. */
package com.watermark_libbrary.watermark.bean;

import android.graphics.Bitmap;

public class VideoInfo {

    /**
     * 水印图片
     */
    public static class Watermark {

        private Bitmap mBitmapWatermark;

        public void setBitmapWatermark(Bitmap bitmap) {
            mBitmapWatermark = bitmap;
        }
    }
}
