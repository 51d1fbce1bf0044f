/*
 * Maps every AppBarLayout offset change to one of three states and calls onStateChanged only when
 * the state differs from the last one reported. An offset of 0 is expanded. An offset whose size
 * reaches the total scroll range is collapsed. Anything in between is idle.
 */
package com.renverex.phonelive.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态监听, 状态变化时才回调 onStateChanged
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * 完全展开
     */
    public static final int EXPANDED = 1;
    /**
     * 完全折叠
     */
    public static final int COLLAPSED = 2;
    /**
     * 中间状态
     */
    public static final int IDLE = 3;

    /**
     * Starts as IDLE, so a first offset that is also idle reports nothing.
     */
    private int mState = IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int state;
        if (verticalOffset == 0) {
            state = EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = COLLAPSED;
        } else {
            state = IDLE;
        }
        if (state != mState) {
            mState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * @param state {@link #EXPANDED}, {@link #COLLAPSED} 或 {@link #IDLE}
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
