/*
 * Gives live-room product dialogs the dialog2 style, always cancelable, with an empty window
 * setup, plus a helper that reads a list from the fragment arguments.
 */
package com.renverex.phonelive.dialog;

import android.view.Window;

import com.renverex.phonelive.R;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间商品的弹窗 (分组、商品). AbsDialogFragment1 自己把窗口设成底部铺满宽度, 按 canCancel 可关闭,
 * 不调用 getDialogStyle / setWindowAttributes
 */
public abstract class AbsLiveProdDialogFragment extends AbsDialogFragment1 {

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
    }

    /**
     * 参数里 key 的列表, 没有时为 null
     */
    @SuppressWarnings("unchecked")
    protected <T extends Serializable> List<T> getListArgument(String key) {
        // Returns null when there is no arguments bundle. The cast is unchecked, so a wrong
        // element type only shows up as a ClassCastException where the list is used.
        return getArguments() == null ? null : (List<T>) getArguments().getSerializable(key);
    }
}
