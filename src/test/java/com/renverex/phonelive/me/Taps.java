package com.renverex.phonelive.me;

import android.view.View;

/**
 * Taps on screens that ignore a tap within 500 ms (wall clock) of the last one (ClickUtil): the
 * user's pause first, so an earlier tap, in this test or the one before, doesn't swallow it.
 */
public final class Taps {

    private Taps() {
    }

    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }
}
