/*
 * A radio button whose click never flips its checked state, because toggle is emptied, so code
 * decides when to change it through doToggle. The top compound drawable can be given a fixed pixel
 * size from two layout attributes; without both sizes it keeps the bounds it already had.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.renverex.phonelive.R;

/**
 * 开关按钮: 点击不会自己改变选中状态, 由代码调用 doToggle() 切换;
 * 上方图标可以指定大小 (dr_top_width / dr_top_height)
 */
public class DrawableRadioButton2 extends AppCompatRadioButton {

    public DrawableRadioButton2(Context context) {
        this(context, null);
    }

    public DrawableRadioButton2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public DrawableRadioButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableRadioButton2);
        int topWidth = ta.getDimensionPixelSize(R.styleable.DrawableRadioButton2_dr_top_width, 0);
        int topHeight = ta.getDimensionPixelSize(R.styleable.DrawableRadioButton2_dr_top_height, 0);
        ta.recycle();
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 of getCompoundDrawables is the top drawable; it is resized only when it exists
        // and both width and height are positive.
        Drawable top = drawables[1];
        if (top != null && topWidth > 0 && topHeight > 0) {
            top.setBounds(0, 0, topWidth, topHeight);
            // setCompoundDrawables keeps the bounds just set, and the left, right and bottom
            // drawables are passed back unchanged.
            setCompoundDrawables(drawables[0], top, drawables[2], drawables[3]);
        }
    }

    /**
     * 点击时不切换
     */
    @Override
    public void toggle() {
    }

    /**
     * 切换选中状态
     */
    public void doToggle() {
        setChecked(!isChecked());
    }
}
