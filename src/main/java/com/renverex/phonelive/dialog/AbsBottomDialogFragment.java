/*
 * A cancelable dialog base whose window DialogUitl.setFullWidthFromBottom sets up; subclasses
 * still supply the layout and style.
 */
package com.renverex.phonelive.dialog;

import android.view.Window;

import com.renverex.phonelive.utils.DialogUitl;

/**
 * 从底部滑出、铺满宽度的弹窗, 返回键和点击外部可关闭
 */
public abstract class AbsBottomDialogFragment extends AbsDialogFragment {

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        DialogUitl.setFullWidthFromBottom(window);
    }
}
