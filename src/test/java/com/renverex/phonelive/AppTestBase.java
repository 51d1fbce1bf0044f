package com.renverex.phonelive;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.lzy.okgo.OkGo;
import com.renverex.phonelive.utils.ClickUtil;
import com.renverex.phonelive.utils.LiveStorge;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.VideoStorge;
import com.renverex.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: a server stand-in answering from the test's own data, and waits for the
 * app's asynchronous requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    /** Starts the server stand-in with a data file of src/test/resources/data, and points the app at it. */
    protected ApiServer serve(String dataFile) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/data/" + dataFile)) {
            server = ApiServer.start(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
        System.setProperty("api.host", server.url());
        System.setProperty("upload.host", server.url());
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }


    /** A user who agreed to the terms and is logged in as uid with token. */
    protected static void loggedIn(String uid, String token) {
        SpUtil.getInstance().setBooleanValue("isAgree", true);
        AppConfig.getInstance().setLoginInfo(uid, token, true);
    }

    /** Runs the main looper until the condition holds, failing after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the server has been asked count times and the app has taken every answer. */
    protected void waitForCalls(String service, int count) {
        waitFor(() -> server.calls(service).size() >= count
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), list);
            }
        }
    }

    /**
     * The app's singletons outlive a test in the JVM (SpUtil would keep the last test's stored
     * values, EventBus its subscribers): dropped after each test, before the next application starts.
     */
    @After
    public void resetSingletons() {
        for (Class<?> c : new Class<?>[]{SpUtil.class, AppConfig.class, VideoStorge.class, LiveStorge.class}) {
            ReflectionHelpers.setStaticField(c, "sInstance", null);
        }
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", 0L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // a test's outcome for the payment, share and sign-in stand-ins is for that test only
        IpaynowPlugin.setNextOutcome("02");
        OnekeyShare.setNextResult(OnekeyShare.RESULT_CANCEL);
        Platform.setNextUser(null, null);
    }
}
