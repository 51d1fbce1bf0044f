/*
 * Draws one ring whose radius and stroke width onDraw derives from a rate clamped to 0..100;
 * setRate stores the rate and redraws, and reset puts it back to 100, the resting look.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renverex.phonelive.R;

/**
 * 录制按钮外的圆环；录制时随 setRate(100~0) 呼吸：rate 越小圆环越大越细
 */
public class VideoRecordBtnView extends View {

    private static final int MAX_RATE = 100;

    private final Paint mPaint;
    private int mRate = MAX_RATE;

    public VideoRecordBtnView(Context context) {
        this(context, null);
    }

    public VideoRecordBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(context, R.color.record_btn_ring));
    }

    /**
     * @param rate 0~100
     */
    public void setRate(int rate) {
        // Out-of-range input is clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        mRate = Math.max(0, Math.min(MAX_RATE, rate));
        invalidate();
    }

    /**
     * 回到静止的样子
     */
    public void reset() {
        setRate(MAX_RATE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the shorter side so the ring fits. A size of zero, as before layout, skips drawing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float maxRadius = size / 2f;
        //静止时圆环占外圈的 80%，宽 1/8；rate 为 0 时铺到最外圈，宽 1/16
        float grow = (MAX_RATE - mRate) / (float) MAX_RATE;
        float strokeWidth = maxRadius * (0.25f - 0.125f * grow);
        float outer = maxRadius * (0.8f + 0.2f * grow);
        mPaint.setStrokeWidth(strokeWidth);
        // The stroke is centred on the path, so the radius is outer minus half the stroke; this
        // puts the stroke's outer edge exactly at outer.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, outer - strokeWidth / 2f, mPaint);
    }
}
