/* Stand-in for the watermark module's TextureRender: only the watermark position setting is used; it
   renders nothing. */
package com.watermark_libbrary.watermark.mediacodec;

import android.graphics.Rect;

public class TextureRender {

    //水印在画面上的位置和大小（像素），所有剪辑共用
    private static final Rect sWaterMarkRect = new Rect();

    private TextureRender() {
    }

    public static void setWaterMarkPosition(int x, int y, int width, int height) {
        sWaterMarkRect.set(x, y, x + width, y + height);
    }
}
