/*
 * onCreateDialog runs the whole setup in a fixed order: inflate getLayoutId, create a Dialog with
 * getDialogStyle, apply canCancel, call setWindowAttributes if there is a window, then call
 * initViews on the root. mContext and mRootView are set there, so subclasses can use them from
 * initViews on.
 */
package com.renverex.phonelive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.renverex.phonelive.utils.ClickUtil;

/**
 * 弹窗基类: 用 getDialogStyle() 的样式创建 Dialog, 内容是 getLayoutId() 的布局,
 * 是否可取消由 canCancel() 决定, 窗口位置/大小/动画在 setWindowAttributes() 里设置
 */
public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, so the root's own layout_ size attributes are not applied;
        // window sizing is left to setWindowAttributes.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        boolean cancel = canCancel();
        // DialogFragment 会把自己的 cancelable 再设给 Dialog, 两处都要设
        setCancelable(cancel);
        dialog.setCancelable(cancel);
        // Touching outside follows the same cancel flag.
        dialog.setCanceledOnTouchOutside(cancel);
        Window window = dialog.getWindow();
        // When the Dialog has no window, window setup is skipped.
        if (window != null) {
            setWindowAttributes(window);
        }
        // Runs last, after the content and window are set.
        initViews(mRootView);
        return dialog;
    }

    /**
     * 弹窗样式
     */
    @StyleRes
    protected abstract int getDialogStyle();

    /**
     * 弹窗布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 布局加载后调用, 子类按需重写
     */
    public void initViews(View view) {
    }

    /**
     * 返回键和点击外部是否关闭弹窗
     */
    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected boolean canClick() {
        // Delegates to ClickUtil.canClick; subclasses check it before acting on a click.
        return ClickUtil.canClick();
    }
}
