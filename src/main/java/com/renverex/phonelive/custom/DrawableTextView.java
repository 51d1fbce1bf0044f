/*
 * A text view whose top compound drawable is sized from two attributes, each falling back to the
 * drawable's intrinsic size when missing or zero. The constructor reads both sizes and then pushes
 * the XML top drawable through setTopDrawable, the same path later calls use, so every top
 * drawable gets the same sizing rule.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renverex.phonelive.R;

/**
 * 上方图标可以指定大小的 TextView (dt_top_width / dt_top_height, 不指定时用图片原大小)
 */
public class DrawableTextView extends AppCompatTextView {

    private int mTopWidth;
    private int mTopHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mTopWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_dt_top_width, 0);
        mTopHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_dt_top_height, 0);
        ta.recycle();
        setTopDrawable(getCompoundDrawables()[1]);
    }

    /**
     * 换上方的图标
     */
    public void setTopDrawable(Drawable drawable) {
        if (drawable != null) {
            // Each side falls back on its own: a width attribute of 40 px and no height give
            // bounds 40 px wide and the drawable's intrinsic height.
            int width = mTopWidth > 0 ? mTopWidth : drawable.getIntrinsicWidth();
            int height = mTopHeight > 0 ? mTopHeight : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
        }
        Drawable[] drawables = getCompoundDrawables();
        // Left, right and bottom drawables are kept as they are; passing null removes only the top
        // drawable.
        setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
    }
}
