package com.renverex.phonelive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.lzy.okgo.OkGo;
import com.renverex.phonelive.utils.AESUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Dispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Base of the app's tests: a server stand-in answering from the test's own data, waits for the
 * app's asynchronous requests, and the user's taps and looks on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    /** Starts the server stand-in with a data file of src/test/resources/data, and points the app at it. */
    protected ApiServer serve(String dataFile) throws IOException {
        return serveData(read(dataFile));
    }

    /** Serves the data file with its "{{order}}" replaced by an order encrypted as the server does. */
    protected ApiServer serveWithOrder(String dataFile) throws Exception {
        // This is the plain order the payment screen gets once decrypted. A data file without
        // "{{order}}" is served unchanged.
        String order = "{\"funcode\":\"WP001\",\"appId\":\"app\",\"appKey\":\"key\",\"mhtOrderNo\":\"N1\","
                + "\"mhtOrderAmt\":\"600\",\"payChannelType\":\"13\"}";
        return serveData(read(dataFile).replace("{{order}}", AESUtil.Encrypt(order)));
    }

    private static String read(String dataFile) throws IOException {
        try (InputStream in = AppTestBase.class.getResourceAsStream("/data/" + dataFile)) {
            // With the "\A" delimiter the whole file is one token. An empty file makes next()
            // throw, and a file missing from data gives a null stream, which Scanner rejects.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private ApiServer serveData(String data) throws IOException {
        server = ApiServer.start(data);
        System.setProperty("api.host", server.url());
        System.setProperty("upload.host", server.url());
        return server;
    }

    /**
     * Cancels the app's requests still running, then stops the server: a request that ran on would
     * answer, or fail, into the next test. A cancelled request answers nothing.
     */
    @After
    public void stopServer() {
        // Cancelling comes first: only waiting could let a request answer after the server has
        // stopped.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 30000;
        // This waits up to 30 s for cancelled calls to leave the dispatcher; after that the server
        // is stopped anyway.
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            sleep(10);
        }
        // The server is null when the test served no data.
        if (server != null) {
            server.stop();
        }
    }


    /** A user who agreed to the terms and is logged in as uid with token. */
    protected static void loggedIn(String uid, String token) {
        // Both values live in the app's singletons, which resetSingletons drops after the test.
        SpUtil.getInstance().setBooleanValue("isAgree", true);
        AppConfig.getInstance().setLoginInfo(uid, token, true);
    }

    /** Runs the main looper until the condition holds, failing after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before the looper runs. One that already holds returns after
        // the single idle below.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
        // One more idle after the condition holds lets work posted by the last answer run.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the server has been asked count times and the app has taken every answer. */
    protected void waitForCalls(String service, int count) {
        // The call count can be reached while an answer is still in flight; zero running calls
        // means every request has finished.
        waitFor(() -> server.calls(service).size() >= count
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Runs the main looper for 300 ms (wall clock), for the answers of a list screen to be shown. */
    protected static void settle() {
        // This uses wall clock, not looper time: the looper is idled again and again until 300 ms
        // have really passed.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Work the screen posted while starting runs before it is handed to the test.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The activity started last through the application (not an activity), or null. */
    protected static Intent nextAppStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the array keeps the intent. getNextStartedActivity
        // takes the intent off the queue, so the call that finds it must also keep it.
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** The screen started last must be cls; returns its intent. */
    protected static Intent opened(Activity from, Class<?> cls) {
        return assertOpened(nextStarted(from), cls);
    }

    /** The screen started last through the application must be cls; returns its intent. */
    protected static Intent appOpened(Class<?> cls) {
        return assertOpened(nextAppStarted(), cls);
    }

    private static Intent assertOpened(Intent intent, Class<?> cls) {
        assertNotNull("nothing opened", intent);
        // An intent with no component fails here on getComponent() instead of on the assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<String> list) {
        // An invisible or gone view is skipped with its whole subtree. Empty texts are not listed.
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

    /** The text of the activity's TextView id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types text into the activity's EditText id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first visible view under root showing exactly text, or null. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and case sensitive. The first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user does: after the pause the app's double-tap guard (ClickUtil, wall
     * clock) asks for since the last tap it let through, so no earlier tap swallows it; then lets
     * the main looper run.
     */
    protected static void tap(View view) {
        // Example: last 10000, interval 500, now 10200 gives a 300 ms sleep. A deadline already
        // past gives 0.
        long last = ReflectionHelpers.getStaticField(ClickUtil.class, "sLastClickTime");
        long interval = ReflectionHelpers.getStaticField(ClickUtil.class, "INTERVAL");
        sleep(Math.max(0, last + interval - System.currentTimeMillis()));
        view.performClick();
        // The condition already holds, so this runs the main looper exactly once.
        waitFor(() -> true);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the text under root (or the nearest clickable view holding it). */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        // Some ancestor must have a click listener; otherwise the walk leaves the view tree and
        // fails on the cast or on null.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Picks an item of the option sheet shown last (DialogUitl.showStringArrayDialog). */
    protected static void choose(String item) {
        tap(root(ShadowDialog.getLatestDialog()), item);
    }

    /** The list row (a RecyclerView's child) holding the view. */
    protected static View row(View view) {
        // The view must sit inside a RecyclerView, else the walk leaves the view tree and fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row at position of the first shown list under root, once loaded, laid out at phone size. */
    protected static View row(View root, int position) {
        waitFor(() -> {
            RecyclerView list = findList(root);
            // This waits until the list holds more than position items; a position never reached
            // times out.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position;
        });
        RecyclerView list = findList(root);
        // The list is measured and laid out by hand at 1080x1920 so its rows get view holders. A
        // row below that height may have none, and itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void clickItem(View root, int position) {
        row(root, position).performClick();
    }

    private static RecyclerView findList(View view) {
        // isShown skips lists with any hidden ancestor, such as a page not on screen.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The app's singletons outlive a test in the JVM (SpUtil would keep the last test's stored
     * values, EventBus its subscribers): dropped after each test, before the next application starts.
     */
    @After
    public void resetSingletons() {
        // With sInstance null, the next access builds a fresh instance from the new application.
        for (Class<?> c : new Class<?>[]{SpUtil.class, AppConfig.class, VideoStorge.class, LiveStorge.class}) {
            ReflectionHelpers.setStaticField(c, "sInstance", null);
        }
        // A tap time left over from the last test would make tap() wait on it.
        ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", 0L);
        // A new default EventBus drops the subscribers of screens from the finished test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // a test's outcome for the payment, share and sign-in stand-ins is for that test only
        IpaynowPlugin.setNextOutcome("02");
        OnekeyShare.setNextResult(OnekeyShare.RESULT_CANCEL);
        Platform.setNextUser(null, null);
    }
}
