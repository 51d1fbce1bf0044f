package com.renverex.phonelive.interfaces;

/**
 * 软键盘高度变化监听
 */
public interface KeyBoardHeightChangeListener {

    /**
     * @param previousHeight 变化前的软键盘高度
     * @param height         当前的软键盘高度, 0 表示收起
     */
    void onKeyBoardHeightChanged(int previousHeight, int height);

    /**
     * 软键盘是否在显示
     */
    boolean isSoftInputShowed();
}
