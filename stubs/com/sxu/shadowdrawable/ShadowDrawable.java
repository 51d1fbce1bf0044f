/* Stand-in for ShadowDrawable (com.sxu.shadowdrawable): a rounded background with a shadow, written for this app. */
package com.sxu.shadowdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded rectangle in the background colour with a blurred shadow around it. The rectangle is
 * inset so that the shadow fits inside the view's bounds.
 */
public class ShadowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    private ShadowDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mRadius = radius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mPaint.setColor(bgColor);
        mPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    /**
     * 给 view 设置带阴影的圆角背景
     *
     * @param radius       圆角半径 px
     * @param shadowRadius 阴影模糊半径 px
     * @param offsetX      阴影横向偏移 px
     * @param offsetY      阴影纵向偏移 px
     */
    public static void setShadowDrawable(View view, int bgColor, int radius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        //阴影层需要软件绘制
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, radius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        //阴影 = 圆角矩形平移 offset 再外扩 shadowRadius，两者都留在 bounds 内
        mRect.set(bounds.left + Math.max(0, mShadowRadius - mOffsetX), bounds.top + Math.max(0, mShadowRadius - mOffsetY),
                bounds.right - Math.max(0, mShadowRadius + mOffsetX), bounds.bottom - Math.max(0, mShadowRadius + mOffsetY));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
