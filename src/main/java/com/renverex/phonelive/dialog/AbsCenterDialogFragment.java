/*
 * A cancelable dialog base whose window DialogUitl.setFullWidth sets up with CENTER gravity;
 * subclasses supply the layout and style.
 */
package com.renverex.phonelive.dialog;

import android.view.Gravity;
import android.view.Window;

import com.renverex.phonelive.utils.DialogUitl;

/**
 * 屏幕中间、铺满宽度的弹窗, 返回键和点击外部可关闭
 */
public abstract class AbsCenterDialogFragment extends AbsDialogFragment {

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        DialogUitl.setFullWidth(window, Gravity.CENTER);
    }
}
