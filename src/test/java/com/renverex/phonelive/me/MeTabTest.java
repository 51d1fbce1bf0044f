/*
 * Tests the Me tab of MainActivity: the profile values it shows, the rows that lead to other
 * screens, changing the avatar, and a profile reply with nothing in it. The meTab helper logs in
 * with an empty stored user, switches to the tab and waits for the nickname 小明. The last test
 * destroys the screen and posts MainMeEvent, then checks that no further getFullInfo call goes
 * out.
 */
package com.renverex.phonelive.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.Steps;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.ModifyAvatarActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.MainMeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 24: the Me tab shows the profile and leads on; job 28: changing the avatar from it.
 */
public class MeTabTest extends AppTestBase {

    /**
     * The screen that meTab starts, kept so each test can tap it and read from it after the helper
     * returns.
     */
    private MainActivity main;

    private View meTab() {
        loggedIn("1001", "tok");
        // The stored user starts empty, so the nickname the wait looks for has to come from the
        // loaded profile.
        AppConfig.getInstance().setUserBean(new UserBean());
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_me).performClick();
        waitFor(() -> "小明".equals(text(main, R.id.tv_Nickname)));
        return main.findViewById(R.id.drawer_layout);
    }

    @Test
    public void showsProfileAndLeadsOn() throws Exception {
        serve("me.json");
        List<String> texts = texts(meTab());
        // The profile is requested for the logged-in user's own id, 1001.
        assertEquals("1001", server.last("getFullInfo").get("touid"));
        for (String shown : new String[]{"SID：88001", "1.2w", "20岁", "广东·深圳", "我要认证", "爱跳舞", "作品 2", "参赛 1"}) {
            assertTrue(shown, texts.contains(shown));
        }
        // The coin count is checked on its own view, tvCoinNum, as 12 followed by 赛豆.
        assertEquals("12 赛豆", text(main, R.id.tvCoinNum));

        tap(main, R.id.llMyWallet);
        opened(main, MyWalletActivity.class);
        // no verification yet: the anchor centre sends the user to verify first
        tap(main, R.id.llMyLive);
        opened(main, CertificatChannelActivity.class);
        tap(main, R.id.llToShareCode);
        // A missing share code opens no screen and shows a toast instead.
        assertNull(nextStarted(main));
        assertEquals("分享码不存在！请联系客服", ShadowToast.getTextOfLatestToast());
        // the drawer menu takes the whole screen: the tabs hide
        main.findViewById(R.id.iv_menu).performClick();
        waitFor(() -> main.findViewById(R.id.ll_bottom).getVisibility() == View.GONE);
    }

    @Test
    public void changesAvatar() throws Exception {
        serve("me.json");
        meTab();
        main.findViewById(R.id.iv_Avatar).performClick();
        ModifyAvatarActivity avatar = start(ModifyAvatarActivity.class, nextStarted(main));
        avatar.findViewById(R.id.btn_change).performClick();
        Steps.pickFromAlbum(avatar);
        waitFor(avatar::isFinishing);
        assertTrue(server.last("updateAvatar").containsKey("file"));
        // The stored user's avatar thumb now points to the uploaded file's address on the test
        // server.
        assertEquals(server.url() + "/files/a_t.jpg", AppConfig.getInstance().getUserBean().getAvatarThumb());
    }

    @Test
    public void emptyProfileCopiesNothingAndAClosedScreenStopsReloading() throws Exception {
        serve("profile_empty.json");
        loggedIn("1001", "tok");
        AppConfig.getInstance().setUserBean(new UserBean());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        main.findViewById(R.id.tv_me).performClick();
        waitForCalls("getFullInfo", 1);
        tap(main, R.id.iv_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty profile gives nothing to copy, so the clipboard stays without a primary clip.
        assertFalse(clipboard.hasPrimaryClip());

        // Once the screen is destroyed, posting MainMeEvent must not reload the profile, so the
        // getFullInfo count stays at 1.
        controller.destroy();
        EventBus.getDefault().post(new MainMeEvent());
        settle();
        assertEquals(1, server.calls("getFullInfo").size());
    }
}
