/*
 * Drives the anchor's live-room goods screen against a fake server. The first test loads the
 * groups and the first group's goods, then adds a group through the popup. It checks the limit
 * refusal, a non-numeric price refusal, two saves that each send the current goods, and clearing
 * the group. The second test shows that when the groups fail to load, tapping the group row opens
 * the create-group dialog directly, on both the anchor and the assistant goods screens.
 */
package com.renverex.phonelive.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveAddAdminProdActivity;
import com.renverex.phonelive.activity.LiveAddProdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 35: an anchor manages the live-room goods: groups (at most 5), goods saved and cleared; the group row
 * before any groups have loaded.
 */
public class LiveGoodsTest extends AppTestBase {

    /**
     * Returns the application's most recent popup. Callers read it again after each tap instead of
     * keeping an old reference.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void groupsAndGoodsLoadAddGroupSaveAndClear() throws Exception {
        serve("live_goods.json");
        loggedIn("1001", "tk");
        LiveAddProdActivity goods = start(LiveAddProdActivity.class, new Intent());
        waitForCalls("getGoods", 1);
        // The goods are loaded for group "1", the first group.
        assertEquals("1", server.last("getGoods").get("group_id"));
        // The test waits for the goods row to exist and show its name, since it appears only after
        // the goods answer arrives.
        waitFor(() -> goods.findViewById(R.id.etPrice) != null
                && "水杯".equals(((EditText) goods.findViewById(R.id.etProdName)).getText().toString()));
        assertTrue(texts(goods.findViewById(R.id.tvGroupName)).contains("生活"));

        goods.findViewById(R.id.rlGrouping).performClick();
        PopupWindow popup = popup();
        View content = popup.getContentView();
        // The popup's content is measured and laid out by hand, within 1080 by 1920, so its rows
        // exist before texts() reads them.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        assertTrue(texts(content).contains("百货"));
        popup.getContentView().findViewById(R.id.tvAddGroup).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.btn_confirm).performClick();
        // An empty group name is refused locally with a toast.
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edit)).setText("办公");
        input.findViewById(R.id.btn_confirm).performClick();
        // A successful add loads the group list again, which is the second getGoodsGroup call.
        waitForCalls("getGoodsGroup", 2);
        assertEquals("办公", server.last("addGoodsGroup").get("content"));
        waitFor(() -> !input.isShowing());
        // the groups loaded again, the first one's goods come again too
        waitForCalls("getGoods", 2);

        goods.findViewById(R.id.rlGrouping).performClick();
        popup().getContentView().findViewById(R.id.tvAddGroup).performClick();
        // After one add the group list is at its limit. The add row only shows a toast, and
        // addGoodsGroup stays at one call.
        assertEquals("最多添加5个分组", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls("addGoodsGroup").size());
        popup().dismiss();

        // a price that is no number is refused as none
        type(goods, R.id.etPrice, ".");
        goods.findViewById(R.id.btnSave).performClick();
        assertEquals("第1个商品的价格不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("uploadGoods").size());

        // saving twice sends the goods once each time
        type(goods, R.id.etPrice, "25");
        goods.findViewById(R.id.btnSave).performClick();
        goods.findViewById(R.id.btnSave).performClick();
        waitForCalls("uploadGoods", 2);
        waitFor(() -> ShadowToast.showedToast("保存成功"));
        // The second upload still holds exactly one item, so repeated saves send the current goods
        // rather than piling them up.
        assertEquals(1, JSON.parseArray(server.calls("uploadGoods").get(1).params.get("goods")).size());
        JSONObject sent = JSON.parseArray(server.last("uploadGoods").get("goods")).getJSONObject(0);
        assertEquals("水杯", sent.getString("live_goods_name"));
        // The price 25 is sent formatted to two decimals, as "25.00".
        assertEquals("25.00", sent.getString("live_goods_price"));
        assertEquals("1", server.last("uploadGoods").get("group_id"));

        goods.findViewById(R.id.btnClearAll).performClick();
        // Clearing needs the confirm dialog and applies to the current group, "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("clearGoodsGroup", 1);
        waitFor(() -> ShadowToast.showedToast("清除完成"));
        assertEquals("1", server.last("clearGoodsGroup").get("group_id"));
    }

    @Test
    public void groupRowAfterTheGroupsFailedToLoadOpensTheCreateDialog() throws Exception {
        // This fixture does not serve the goods groups, so the group list fails to load.
        serve("store.json");
        loggedIn("1001", "tk");
        LiveAddProdActivity goods = start(LiveAddProdActivity.class, new Intent());
        waitForCalls("getGoodsGroup", 1);
        goods.findViewById(R.id.rlGrouping).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);

        LiveAddAdminProdActivity admin = start(LiveAddAdminProdActivity.class, new Intent().putExtra("uid", "6001").putExtra("token", "tk6001"));
        waitForCalls("getGoodsGroupAdmin", 1);
        // Old dialogs are cleared first, so the latest dialog can only be the one the admin
        // screen's row opens.
        ShadowDialog.reset();
        admin.findViewById(R.id.rlGrouping).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit) != null);
    }
}
