/*
 * Tracks the soft keyboard's height by listening for global layouts of a parent view. After each
 * layout pass, it compares the root view's height with the bottom of the visible window frame and
 * reports the previous and new heights when they change. start must be called before any reports
 * arrive. The last height is kept in mKeyBoardHeight, which also answers isSoftInputShowed.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.renverex.phonelive.interfaces.KeyBoardHeightChangeListener;

/**
 * 监听软键盘高度: 根布局每次布局后比较可见区域, 高度变化时回调
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mParentView;
    private KeyBoardHeightChangeListener mListener;
    /**
     * One Rect is reused on every layout pass.
     */
    private Rect mRect;
    /**
     * Stays 0 until a keyboard is detected.
     */
    private int mKeyBoardHeight;

    public KeyBoardHeightUtil(Context context, View parentView, KeyBoardHeightChangeListener listener) {
        mParentView = parentView;
        mListener = listener;
        mRect = new Rect();
    }

    /**
     * 开始监听
     */
    public void start() {
        if (mParentView != null) {
            // Without this registration, onGlobalLayout never runs.
            mParentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        View rootView = mParentView.getRootView();
        rootView.getWindowVisibleDisplayFrame(mRect);
        int rootHeight = rootView.getHeight();
        // With a root 2000 px high and a visible bottom at 1200, diff is 800, which is over 400,
        // so the keyboard height is 800. A 130 px difference becomes 0.
        int diff = rootHeight - mRect.bottom;
        // 被遮住的部分超过根布局的 1/5 才认为是软键盘 (小的差值是导航栏)
        int keyBoardHeight = diff > rootHeight / 5 ? diff : 0;
        // Only changes are reported, so repeated layouts at the same height do not call the
        // listener.
        if (keyBoardHeight != mKeyBoardHeight) {
            int previous = mKeyBoardHeight;
            mKeyBoardHeight = keyBoardHeight;
            if (mListener != null) {
                mListener.onKeyBoardHeightChanged(previous, keyBoardHeight);
            }
        }
    }

    /**
     * 软键盘是否在显示
     */
    public boolean isSoftInputShowed() {
        return mKeyBoardHeight > 0;
    }
}
