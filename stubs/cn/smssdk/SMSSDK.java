/* Stand-in for SMSSDK of the Mob SMS SDK (cn.smssdk): a code request is answered as sent; no SMS goes anywhere. */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (!sHandlers.contains(handler)) {
            sHandlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    /**
     * 获取验证码，结果在主线程交给已注册的 EventHandler
     */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        // No SMS is sent, unlike the SDK; arguments are ignored and each handler gets
        // RESULT_COMPLETE with null data.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : sHandlers) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
            }
        });
    }
}
