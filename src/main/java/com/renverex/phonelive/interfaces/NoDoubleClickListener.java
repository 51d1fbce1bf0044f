/*
 * Passes a click on only when at least one second has gone by since the last click that was passed
 * on. An ignored click does not reset the timer. One instance shared through addViews throttles
 * all of its views together.
 */
package com.renverex.phonelive.interfaces;

import android.view.View;

/**
 * 防止连续点击: 距上一次有效点击不到 1 秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // mLastClickTime starts at 0, so the first click always passes. For clicks at 5000 ms and
        // 5600 ms, only the first is passed on.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    /**
     * 把这些 View 的点击都交给本监听, null 跳过
     */
    public void addViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
