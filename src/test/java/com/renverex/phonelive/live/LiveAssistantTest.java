/*
 * Runs the live-room assistant against a fake server. The assistant signs in with the anchor's
 * phone, gets the anchor's token, picks a goods group and sends its goods into the room. A
 * viewer's product card fills in after a 3 s delay, and a second viewer joining in that window
 * does not stop the first from getting it. Buying opens an outside shop page. The test also covers
 * opening goods management, signing in again with a new phone, and destroying the assistant, after
 * which a new viewer gets nothing.
 */
package com.renverex.phonelive.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAddAdminProdActivity;
import com.renverex.phonelive.activity.LiveAdminActivity;
import com.renverex.phonelive.activity.LiveAnchorCenterActivity;
import com.renverex.phonelive.activity.LiveAudienceActivity;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.bean.LiveBean;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 37: from the anchor centre, the assistant signs in with the anchor's phone and sends goods into the room, again to each viewer who joins,
 * and manages the anchor's goods; a viewer buys one.
 */
public class LiveAssistantTest extends AppTestBase {

    @Test
    public void signInByPhoneSendsGoodsToTheRoomAndToANewViewer() throws Exception {
        serve("live_assistant.json");
        loggedIn("1001", "tk");
        LiveAnchorCenterActivity center = start(LiveAnchorCenterActivity.class, new Intent());
        center.findViewById(R.id.rlLiveAdmin).performClick();
        ActivityController<LiveAdminActivity> admin = Robolectric.buildActivity(LiveAdminActivity.class, nextStarted(center)).setup();
        LiveAdminActivity assistant = admin.get();
        // Dismisses the dialog the assistant screen shows when it opens.
        ShadowDialog.getLatestDialog().dismiss();
        assistant.findViewById(R.id.btn_login).performClick();
        // An empty phone number is refused with a toast before any request.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        type(assistant, R.id.edit_phone, "13900000000");
        assistant.findViewById(R.id.btn_login).performClick();
        waitForCalls("getGoodsGroupAdmin", 1);
        assertEquals("13900000000", server.last("getToken").get("mobile"));
        // getToken returns the anchor's token, and the goods calls send that token rather than the
        // logged-in user's "tk".
        assertEquals("tk6001", server.last("getGoodsGroupAdmin").get("token"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(root(ShadowDialog.getLatestDialog())).contains("美妆"));
        // Taps the first group. Its id, 21, is sent when that group's goods are loaded.
        clickItem(root(ShadowDialog.getLatestDialog()), 0);
        waitForCalls("getGoodsAdmin", 1);
        assertEquals("21", server.last("getGoodsAdmin").get("group_id"));
        Dialog prods = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(root(prods)).contains("口红"));

        // The room's anchor uid 6001 matches the anchor the assistant signed in for.
        LiveBean room = new LiveBean();
        room.setUid("6001");
        LiveAudienceActivity viewer = start(LiveAudienceActivity.class, new Intent()
                .putExtra("liveBean", room).putExtra("stream", "6001_1").putExtra("chatRoomId", "9100"));
        View card = viewer.findViewById(R.id.rlProd);
        // The product card starts hidden.
        assertEquals(View.GONE, card.getVisibility());
        waitFor(() -> true);
        // a second viewer joins within the 3 s: each still gets the goods sent to himself
        AppConfig.getInstance().setLoginInfo("1002", "tk", true);
        start(LiveAudienceActivity.class, new Intent().putExtra("liveBean", room).putExtra("stream", "6001_1").putExtra("chatRoomId", "9100"));
        AppConfig.getInstance().setLoginInfo("1001", "tk", true);
        // Moves the main looper 3 s forward so the delayed send fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertTrue(texts(card).contains("口红"));

        // buying on a page of another site opens it without the viewer's mobile number
        SpUtil.getInstance().setStringValue("mobile", "13800000000");
        tap(card);
        tap(root(ShadowDialog.getLatestDialog()), "去购买");
        // The page opens with the goods' URL exactly as stored, even though a mobile number is
        // available.
        assertEquals("http://shop.example.com/lip", opened(viewer, WebViewActivity.class).getStringExtra("url"));

        assistant.findViewById(R.id.btn_admin_product).performClick();
        LiveAddAdminProdActivity goods = start(LiveAddAdminProdActivity.class, nextStarted(assistant));
        // Goods management loads the goods again with the anchor's token.
        waitForCalls("getGoodsAdmin", 2);
        assertEquals("tk6001", server.last("getGoodsAdmin").get("token"));
        waitFor(() -> texts(root(goods)).contains("口红"));

        // signing in again, with another phone, chooses the group again
        type(assistant, R.id.edit_phone, "13900000001");
        assistant.findViewById(R.id.btn_login).performClick();
        waitForCalls("getGoodsGroupAdmin", 2);
        waitFor(() -> texts(root(ShadowDialog.getLatestDialog())).contains("美妆"));
        // A new sign-in shows the group list again, not the previous goods.
        assertTrue(!texts(root(ShadowDialog.getLatestDialog())).contains("口红"));

        // once the assistant is closed, a viewer who joins gets nothing from it
        admin.destroy();
        View later = start(LiveAudienceActivity.class, new Intent().putExtra("liveBean", room)
                .putExtra("stream", "6001_1").putExtra("chatRoomId", "9100")).findViewById(R.id.rlProd);
        // Even after the 3 s delay, a viewer who joins once the assistant is destroyed keeps the
        // card hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, later.getVisibility());
    }
}
