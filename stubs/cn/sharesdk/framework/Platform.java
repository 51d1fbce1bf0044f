/* Stand-in for Platform of ShareSDK (cn.sharesdk.framework): third-party sign-in; nobody is signed in unless a test says who. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * {@link #authorize()} reports to the listener on the main thread: cancelled by default, or
 * complete with the account a test set through {@link #setNextUser(String, String)}.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private static String sNextUserId;
    private static String sNextUserName;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    /**
     * 仅供测试：下一次授权以该账号完成
     */
    public static synchronized void setNextUser(String userId, String userName) {
        sNextUserId = userId;
        sNextUserName = userName;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        final String userId;
        final String userName;
        synchronized (Platform.class) {
            userId = sNextUserId;
            userName = sNextUserName;
            sNextUserId = null;
            sNextUserName = null;
        }
        final PlatformActionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userId != null) {
                mDb.put(userId, userName);
            }
            if (listener == null) {
                return;
            }
            // Authorize never reports onError here; the real Platform does when sign-in fails.
            if (userId == null) {
                listener.onCancel(this, ACTION_AUTHORIZING);
            } else {
                HashMap<String, Object> res = new HashMap<>();
                res.put("userId", userId);
                res.put("nickname", userName);
                listener.onComplete(this, ACTION_AUTHORIZING, res);
            }
        });
    }
}
