package com.renverex.phonelive.organiser;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyCardCodeActivity;
import com.renverex.phonelive.activity.MyCardListActivity;
import com.renverex.phonelive.activity.PlayerInfoActivity;
import com.renverex.phonelive.activity.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: the entry credential list and its QR code; job 43: contestants' real info for an organiser.
 */
public class OrganiserInfoTest extends AppTestBase {

    @Test
    public void credentialListOpensItsQrCode() throws Exception {
        serve("organiser_info.json");
        loggedIn("1001", "tk");
        MyCardListActivity cards = start(MyCardListActivity.class, new Intent());
        waitFor(() -> texts(root(cards)).contains("春季舞蹈赛"));
        assertTrue(texts(root(cards)).contains("主办方：赛事公司"));
        clickItem(root(cards), 0);
        Intent intent = opened(cards, MyCardCodeActivity.class);

        MyCardCodeActivity code = start(MyCardCodeActivity.class, intent);
        waitForCalls("getMyCardQrcode", 1);
        waitFor(() -> ShadowToast.showedToast("凭证还没生成"));
        assertEquals("7", server.last("getMyCardQrcode").get("match_id"));
        assertTrue(texts(root(code)).contains("春季舞蹈赛"));
        code.findViewById(R.id.tv_load).performClick();
        waitForCalls("getMyCardQrcode", 2);
        waitFor(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void contestantsListThenSearchByKeyOpensHomePage() throws Exception {
        serve("organiser_info.json");
        loggedIn("1001", "tk");
        PlayerInfoActivity players = start(PlayerInfoActivity.class, new Intent());
        waitFor(() -> texts(root(players)).contains("姓名：张三"));
        String key = server.last("matchPlayerRealInfo").get("key");
        assertTrue("a blank key lists everyone", key == null || key.isEmpty());

        EditText search = players.findViewById(R.id.etSearch);
        search.setText(" 李四 ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForCalls("matchPlayerRealInfo", 2);
        waitFor(() -> !texts(root(players)).contains("姓名：张三"));
        assertEquals("李四", server.last("matchPlayerRealInfo").get("key"));
        assertTrue(texts(root(players)).contains("机构/学校：一中"));
        clickItem(root(players), 0);
        Intent home = opened(players, UserHomeActivity.class);
        assertEquals("2002", home.getStringExtra("toUid"));
    }
}
