/*
 * Draws segmented recording progress as a bar: background, a filled part for recorded time scaled
 * against the maximum duration, a thin mark ending at each closed segment, and, while recorded
 * time is under the minimum, a mark at that minimum. The host feeds total recorded time with
 * setProgress, calls clipComplete when a segment ends to store a split at that time, and
 * deleteLast to drop the newest split and roll progress back to the previous one. Until a positive
 * maximum is set only the background is drawn.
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
import com.renverex.phonelive.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制的进度条：已录时长、每段的分隔线、最短时长的标记
 */
public class RecordProgressView extends View {

    private final Paint mBgPaint;
    private final Paint mProgressPaint;
    private final Paint mSplitPaint;
    private final Paint mMinPaint;
    private final float mSplitWidth;
    //每段结束时的总时长
    private final List<Integer> mSplits = new ArrayList<>();
    private int mMaxDuration;
    private int mMinDuration;
    private int mProgress;

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSplitWidth = DpUtil.dp2px(2);
        mBgPaint = new Paint();
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.record_progress_bg));
        mProgressPaint = new Paint();
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.record_progress));
        mSplitPaint = new Paint();
        mSplitPaint.setColor(ContextCompat.getColor(context, R.color.record_progress_split));
        mMinPaint = new Paint();
        mMinPaint.setColor(ContextCompat.getColor(context, R.color.record_progress_split));
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
        invalidate();
    }

    /**
     * @param progress 已录的总时长（毫秒）
     */
    public void setProgress(int progress) {
        // Negative values are stored as 0.
        mProgress = Math.max(progress, 0);
        invalidate();
    }

    /**
     * 一段录完，在当前位置加分隔线
     */
    public void clipComplete() {
        // A split is added only after some progress and only past the last split, so a repeated
        // call or an empty segment adds nothing and splits stay strictly increasing.
        if (mProgress > 0 && (mSplits.isEmpty() || mSplits.get(mSplits.size() - 1) < mProgress)) {
            mSplits.add(mProgress);
            invalidate();
        }
    }

    /**
     * 删掉最后一段，进度退回上一条分隔线
     */
    public void deleteLast() {
        if (!mSplits.isEmpty()) {
            mSplits.remove(mSplits.size() - 1);
        }
        // With splits 3000 and 7000 and progress 8000, progress becomes 3000 and the unclosed time
        // after 7000 is discarded too; with no split left it becomes 0.
        mProgress = mSplits.isEmpty() ? 0 : mSplits.get(mSplits.size() - 1);
        invalidate();
    }

    /**
     * Splits and progress are reset, while the maximum and minimum durations are kept.
     */
    public void release() {
        mSplits.clear();
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mBgPaint);
        if (mMaxDuration <= 0) {
            return;
        }
        // Progress is capped at the maximum; width 600, maximum 15000 and progress 5000 give a
        // fill 200 px wide.
        float progressX = width * Math.min(mProgress, mMaxDuration) / (float) mMaxDuration;
        canvas.drawRect(0, 0, progressX, height, mProgressPaint);
        for (int split : mSplits) {
            float x = width * Math.min(split, mMaxDuration) / (float) mMaxDuration;
            // Each split mark ends at its position, drawn to the left of it.
            canvas.drawRect(x - mSplitWidth, 0, x, height, mSplitPaint);
        }
        //没录够最短时长时标出位置
        if (mMinDuration > 0 && mProgress < mMinDuration) {
            // The minimum mark starts at its position and extends to the right.
            float x = width * mMinDuration / (float) mMaxDuration;
            canvas.drawRect(x, 0, x + mSplitWidth, height, mMinPaint);
        }
    }
}
