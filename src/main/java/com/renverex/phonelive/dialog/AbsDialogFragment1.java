/*
 * Base for dialog fragments shown as a bottom sheet. It builds a title-less dialog that spans the
 * screen width, sits at the bottom with a transparent background, and lets subclasses pick the
 * layout and whether the dialog can be dismissed. The content view is inflated once and kept in
 * mRootView, so later onCreateView calls reuse it. When the host is LiveActivity, each instance
 * registers itself there once its activity is created and unregisters in onDestroy.
 */
package com.renverex.phonelive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.utils.ClickUtil;

public abstract class AbsDialogFragment1 extends DialogFragment {
    protected Context mContext;
    protected View mRootView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            mContext = getActivity();
            // Must be requested before the dialog gets its content, which happens after
            // onCreateDialog returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
            // One answer from the subclass drives all three settings, so back press and outside
            // touch are either both allowed or both blocked.
            boolean cancel = canCancel();
            setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancel);//点击外部是否取消弹窗
            dialog.setCancelable(cancel);//返回键是否取消弹窗
            Window window = dialog.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                // Zeroed padding and a transparent background let the MATCH_PARENT width reach
                // both screen edges, with only the layout's own background showing.
                view.setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充满屏
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
                params.gravity = Gravity.BOTTOM;//底部显示
                params.windowAnimations = android.R.style.Animation_InputMethod;//动画
                window.setAttributes(params);
            }

        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to the container of an earlier view lifecycle, and a
        // View can have only one parent, so it is detached before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            // initViews runs only on first inflation, not when the cached view is reused.
            initViews(mRootView);
        }
        return mRootView;
    }


    /**
     * 设置弹窗Style，布局新增可以改变颜色
     *
     * @return 需要新建一个style
     */
    @StyleRes
    protected abstract int getDialogStyle();


    /**
     * 设置弹窗显示布局文件
     *
     * @return 布局文件
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化
     * @param view 获取布局View
     */
    public void initViews(View view) {
    }

    /**
     * 是否可以被取消
     *
     * @return true
     */
    protected abstract boolean canCancel();


    protected abstract void setWindowAttributes(Window window);


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext stays null if onCreateDialog got no dialog; instanceof is then false, so
        // registration is skipped.
        if (mContext instanceof LiveActivity) {
            ((LiveActivity) mContext).addDialogFragment(this);
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onActivityCreated, using the same instanceof check.
        if (mContext instanceof LiveActivity) {
            ((LiveActivity) mContext).removeDialogFragment(this);
        }
        super.onDestroy();

    }
}
