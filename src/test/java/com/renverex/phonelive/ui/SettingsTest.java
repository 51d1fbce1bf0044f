/*
 * Tests the settings screen: clearing the cache, the About screen's version check and its
 * promotion switch. forgetConfig empties both the in-memory config and its saved copy, so the
 * version check has to fetch getConfig again. openAbout does this after logging in and before
 * opening settings, then follows the About row. The promotion switch is checked through the
 * boolean SpUtil keeps under "SaiShangTongAdOpen".
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.AboutUsActivity;
import com.renverex.phonelive.activity.BlackListActivity;
import com.renverex.phonelive.activity.ContactUsActivity;
import com.renverex.phonelive.activity.SettingActivity;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: settings, the cache, About with the version check and the promotion switch.
 */
public class SettingsTest extends AppTestBase {

    /** As before the launcher fetched the config. */
    private static void forgetConfig() {
        // Both copies are cleared; with only one cleared, the other could still serve the version
        // check without a getConfig call.
        AppConfig.getInstance().setConfig(null);
        SpUtil.getInstance().setStringValue("config", "");
    }

    private AboutUsActivity openAbout() throws Exception {
        serve("settings.json");
        loggedIn("1001", "tok");
        forgetConfig();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rlAbout).performClick();
        return start(AboutUsActivity.class, opened(settings, AboutUsActivity.class));
    }

    @Test
    public void clearsCacheAndChecksTheVersion() throws Exception {
        AboutUsActivity about = openAbout();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rlCache).performClick();
        // A dialog shows while the cache is cleared; 2 s of looper time lets the work finish,
        // toast and update the size to "0.00B".
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00B", text(settings, R.id.tvCache));
        settings.findViewById(R.id.rl_blacklist).performClick();
        opened(settings, BlackListActivity.class);

        about.findViewById(R.id.rlVersion).performClick();
        // First check: getConfig is fetched once and its answer gives the "已是最新版本" toast.
        waitForCalls("getConfig", 1);
        settle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Forgotten again, so the second check makes a second getConfig call; this answer leads to
        // the update dialog with its "新增赛区" notes.
        forgetConfig();
        about.findViewById(R.id.rlVersion).performClick();
        waitForCalls("getConfig", 2);
        settle();
        Dialog update = ShadowDialog.getLatestDialog();
        List<String> texts = texts(root(update));
        assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("新增赛区"));
        update.findViewById(R.id.btn_confirm).performClick();
        // Confirming the update gives the download-URL error toast from the app's own strings.
        assertEquals(about.getString(R.string.version_download_url_error), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.rlContact).performClick();
        opened(about, ContactUsActivity.class);
    }

    @Test
    public void promotionSwitchAsksBeforeTurningOff() throws Exception {
        AboutUsActivity about = openAbout();
        Switch promotion = about.findViewById(R.id.adSwitch);
        // The switch starts off.
        assertFalse(promotion.isChecked());
        promotion.setChecked(true);
        // Turning it on is saved at once, with no dialog.
        assertTrue(SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen"));

        promotion.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Turning it off asks first; cancelling puts the switch back on and leaves the saved value
        // true.
        assertTrue(promotion.isChecked());
        assertTrue(SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen"));

        promotion.setChecked(false);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(root(confirm)).toString().contains("确定要关闭内容推广服务"));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Only confirming the dialog saves false.
        assertFalse(SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen"));
    }
}
