/*
 * Follows two rows of an organiser's Me tab through answers served from organiser_info.json. The
 * first test opens the entry credential list and then a credential's QR code screen, where the
 * code is not yet generated and a reload must stay silent. The second test lists contestants' real
 * info with a blank key, searches with a padded key, and opens a contestant's home page. Both
 * tests reach their screen through fromMeTab, which waits for the profile load before clicking the
 * row.
 */
package com.renverex.phonelive.organiser;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.MyCardCodeActivity;
import com.renverex.phonelive.activity.MyCardListActivity;
import com.renverex.phonelive.activity.PlayerInfoActivity;
import com.renverex.phonelive.activity.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the Me tab, job 9: the entry credential list and its QR code; job 43: contestants' real info for
 * an organiser.
 */
public class OrganiserInfoTest extends AppTestBase {

    /** Opens the Me tab's row of a company-verified organiser; returns the screen it starts. */
    private Intent fromMeTab(int row, Class<?> screen) {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_me).performClick();
        // The row is clicked only after the profile answer is in, because that answer decides what
        // the row opens.
        waitForCalls("getFullInfo", 1);
        main.findViewById(row).performClick();
        return opened(main, screen);
    }

    @Test
    public void credentialListOpensItsQrCode() throws Exception {
        serve("organiser_info.json");
        loggedIn("1001", "tk");
        MyCardListActivity cards = start(MyCardListActivity.class, fromMeTab(R.id.llCard, MyCardListActivity.class));
        waitFor(() -> texts(root(cards)).contains("春季舞蹈赛"));
        assertTrue(texts(root(cards)).contains("主办方：赛事公司"));
        clickItem(root(cards), 0);
        Intent intent = opened(cards, MyCardCodeActivity.class);

        MyCardCodeActivity code = start(MyCardCodeActivity.class, intent);
        waitForCalls("getMyCardQrcode", 1);
        // The first QR answer yields the "凭证还没生成" toast, and the test waits for that toast instead
        // of assuming when the answer arrives.
        waitFor(() -> ShadowToast.showedToast("凭证还没生成"));
        assertEquals("7", server.last("getMyCardQrcode").get("match_id"));
        assertTrue(texts(root(code)).contains("春季舞蹈赛"));
        // The toast count is recorded so the reload below can prove it adds no toast of its own.
        int toasts = ShadowToast.shownToastCount();
        // tv_load asks for the code again, which is the second getMyCardQrcode call.
        code.findViewById(R.id.tv_load).performClick();
        waitForCalls("getMyCardQrcode", 2);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void contestantsListThenSearchByKeyOpensHomePage() throws Exception {
        serve("organiser_info.json");
        loggedIn("1001", "tk");
        PlayerInfoActivity players = start(PlayerInfoActivity.class, fromMeTab(R.id.llPlayerInfo, PlayerInfoActivity.class));
        waitFor(() -> texts(root(players)).contains("姓名：张三"));
        // The first load of the list sends the key as null or empty, which the server treats as
        // listing everyone.
        String key = server.last("matchPlayerRealInfo").get("key");
        assertTrue("a blank key lists everyone", key == null || key.isEmpty());

        EditText search = players.findViewById(R.id.etSearch);
        // Surrounding spaces are deliberate: the key checked below is "李四" without them.
        search.setText(" 李四 ");
        // The search runs on the Enter key, with no separate search button involved.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForCalls("matchPlayerRealInfo", 2);
        // Waiting until the first list's entry disappears shows the results replaced the list
        // rather than being appended to it.
        waitFor(() -> !texts(root(players)).contains("姓名：张三"));
        assertEquals("李四", server.last("matchPlayerRealInfo").get("key"));
        assertTrue(texts(root(players)).contains("机构/学校：一中"));
        clickItem(root(players), 0);
        Intent home = opened(players, UserHomeActivity.class);
        // The first row of the filtered list opens that contestant's home, carrying uid 2002.
        assertEquals("2002", home.getStringExtra("toUid"));
    }
}
