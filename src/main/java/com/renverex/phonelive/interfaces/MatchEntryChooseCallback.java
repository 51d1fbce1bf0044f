package com.renverex.phonelive.interfaces;

import com.renverex.phonelive.bean.MatchEntryBean;

/**
 * 报名弹窗的回调, 只重写用到的方法
 */
public abstract class MatchEntryChooseCallback {

    /**
     * 确认
     */
    public void onConfirm() {
    }

    /**
     * 确认, 带选中的文字
     */
    public void onConfirmClick(String str) {
    }

    /**
     * 确认, 带选中的文字和位置
     */
    public void onConfirmClick(String str, int pos) {
    }

    /**
     * 确认, isStart 为 true 表示报名已完成
     */
    public void onConfirmClick(boolean isStart) {
    }

    /**
     * 确认, 带填好的报名信息
     */
    public void onConfirmClick(MatchEntryBean matchEntryBean) {
    }
}
