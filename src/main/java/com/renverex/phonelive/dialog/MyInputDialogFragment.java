/*
 * A cancelable dialog using the dialog_my_input layout, laid out full width at the bottom of the
 * screen, with the soft keyboard shown as it opens.
 */
package com.renverex.phonelive.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.renverex.phonelive.R;
import com.renverex.phonelive.utils.DialogUitl;

/**
 * 底部输入框, 打开时弹出键盘
 */
public class MyInputDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_input;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // ADJUST_RESIZE shrinks the window to fit above the keyboard, so the keyboard doesn't
        // cover the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        DialogUitl.setFullWidth(window, Gravity.BOTTOM);
    }
}
