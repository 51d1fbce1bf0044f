/*
 * Draws 24 evenly spaced vertical lines centred on the view's middle, each line's half length
 * being its rate times the usable half height. startRecord posts a frame runnable that every 80 ms
 * shifts all rates one slot right, puts a new random rate at slot 0 and reposts itself while
 * mRunning is true. stopRecord and release take the runnable off the queue; stopRecord also sets
 * every rate back to the resting 0.1 and redraws. Detaching from the window calls release, so no
 * frame stays queued for a view that is gone.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renverex.phonelive.utils.DpUtil;

import java.util.Random;

/**
 * 录音、播放时跳动的声波竖线；停止后是一排短线
 */
public class LineWaveVoiceView extends View {

    private static final int LINE_COUNT = 24;
    private static final long FRAME_TIME = 80;
    //静止时竖线高度占总高度的比例
    private static final float MIN_RATE = 0.1f;

    private final Paint mPaint;
    private final float[] mRates = new float[LINE_COUNT];
    private final Random mRandom = new Random();
    private final float mLineWidth;
    private boolean mRunning;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            //整体右移一格，左边补一个新的幅度，形成流动的波形
            System.arraycopy(mRates, 0, mRates, 1, LINE_COUNT - 1);
            // The new rate lies in [0.1, 1), so a moving line is never shorter than a resting one.
            mRates[0] = MIN_RATE + mRandom.nextFloat() * (1 - MIN_RATE);
            invalidate();
            // The flag is checked after drawing, so a frame already running when stopRecord is
            // called still draws once but does not queue another.
            if (mRunning) {
                postDelayed(this, FRAME_TIME);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineWidth = DpUtil.dp2px(2);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        resetRates();
    }

    public void setLineColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 开始跳动
     */
    public void startRecord() {
        // A second start while running would otherwise start a second chain of frames at double
        // speed.
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Clears any frame still queued before posting, so only one chain runs.
        removeCallbacks(mFrameRunnable);
        post(mFrameRunnable);
    }

    /**
     * 停止跳动，回到静止的短线
     */
    public void stopRecord() {
        mRunning = false;
        removeCallbacks(mFrameRunnable);
        resetRates();
        invalidate();
    }

    public void release() {
        mRunning = false;
        removeCallbacks(mFrameRunnable);
    }

    private void resetRates() {
        for (int i = 0; i < LINE_COUNT; i++) {
            mRates[i] = MIN_RATE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float space = (float) width / LINE_COUNT;
        float centerY = getPaddingTop() + height / 2f;
        // The stroke width is taken off because round caps stick out half a stroke at each end;
        // height 40 px with a 4 px stroke gives maxHalf 18, and the caps reach exactly 20 px each
        // side.
        float maxHalf = (height - mLineWidth) / 2f;
        for (int i = 0; i < LINE_COUNT; i++) {
            // Each line sits in the middle of its slot of width / 24.
            float x = getPaddingLeft() + space * (i + 0.5f);
            // Clamped at 0 for views shorter than the stroke, where maxHalf turns negative.
            float half = Math.max(maxHalf * mRates[i], 0);
            canvas.drawLine(x, centerY - half, x, centerY + half, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
