/*
 * Shows one short toast at a time from any thread. Off the main thread the work is posted to a
 * main-looper handler, and each new toast cancels the previous one before showing. Null or empty
 * text is ignored.
 */
package com.renverex.phonelive.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renverex.phonelive.AppContext;

/**
 * 吐司, 新的一条替换正在显示的一条; 可在任意线程调用
 */
public class ToastUtil {

    private static Toast sToast;
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(int res) {
        show(WordUtil.getString(res));
    }

    public static void show(final String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(s);
        } else {
            sHandler.post(() -> showToast(s));
        }
    }

    private static void showToast(String s) {
        // sToast is only read and written inside showToast, which always runs on the main thread.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
