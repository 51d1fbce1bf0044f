/*
 * Robolectric tests of recharging from the wallet. A helper waits for the wallet and its plans,
 * opens the plan sheet, and checks that the recharge button is disabled for one second after the
 * tap. It then picks the first plan, taps plus and follows the pay button to ChoosePayWayActivity.
 * The tests pay with the default method and with Alipay selected, open the pay screen with no
 * plan, and check that plans arriving after a payment event reach the sheet.
 */
package com.renverex.phonelive.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ChoosePayWayActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.event.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: recharging 赛豆 from the wallet: plan sheet, order, payment.
 */
public class RechargeTest extends AppTestBase {

    private ChoosePayWayActivity payForPlan(MyWalletActivity wallet) throws InterruptedException {
        // the user waits for the wallet (and its plans) to load
        waitForCalls("getChargePlan", 1);
        // Waiting for the script's coin figure of 30 and then settling lets pending work finish
        // before the tap.
        waitFor(() -> text(wallet, R.id.tvCoinNum).equals("30"));
        settle();
        wallet.findViewById(R.id.tvRecharge).performClick();
        assertFalse("no second tap for a second", wallet.findViewById(R.id.tvRecharge).isEnabled());
        // One second of main-looper time re-enables the button, so the guard lasts at most one
        // second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(wallet.findViewById(R.id.tvRecharge).isEnabled());
        RecyclerView plans = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The first plan and one plus tap put plan_id 7 and plan_num 2 into the pay screen's
        // intent.
        plans.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        Intent next = nextStarted(wallet);
        assertEquals("7", next.getStringExtra("plan_id"));
        assertEquals(2, next.getIntExtra("plan_num", 0));
        return start(ChoosePayWayActivity.class, next);
    }

    @Test
    public void unpaidOrderSaysSo() throws Exception {
        serveWithOrder("wallet.json");
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        ChoosePayWayActivity pay = payForPlan(wallet);
        pay.findViewById(R.id.btnPay).performClick();
        // In this test no outcome is set, and the plugin's result is a cancel. The screen toasts
        // 取消 and stays open, and the WeChat order carried plan_num 2.
        waitFor(() -> ShadowToast.showedToast("交易状态:取消"));
        assertEquals("2", server.last("getWxOrder").get("plan_num"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paidOrderReloadsTheWallet() throws Exception {
        serveWithOrder("wallet.json");
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        ChoosePayWayActivity pay = payForPlan(wallet);
        // Outcome code 00 gives success: the screen finishes, the Alipay order carries plan_id 7,
        // and the wallet is fetched a second time.
        IpaynowPlugin.setNextOutcome("00");
        pay.findViewById(R.id.rbtnAliPay).performClick();
        pay.findViewById(R.id.btnPay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("交易状态:成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7", server.last("getAliOrder").get("plan_id"));
        waitForCalls("GetWallet", 2);
    }

    @Test
    public void noPlanSendsNoOrder() throws Exception {
        serveWithOrder("wallet.json");
        loggedIn("1001", "tok");
        // An empty intent carries no plan, so tapping pay must request no WeChat order.
        ChoosePayWayActivity pay = start(ChoosePayWayActivity.class, new Intent());
        pay.findViewById(R.id.btnPay).performClick();
        settle();
        assertTrue(server.calls("getWxOrder").isEmpty());
    }

    @Test
    public void plansThatCameLateReachTheSheet() throws Exception {
        // With this script, the first plan request yields no plans, so the sheet's adapter starts
        // empty.
        serve("wallet_plans_late.json");
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        waitForCalls("getChargePlan", 1);
        tap(wallet, R.id.tvRecharge);
        RecyclerView plans = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(0, plans.getAdapter().getItemCount());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        // a payment made elsewhere reloads the wallet and its plans
        EventBus.getDefault().post(new PaySuccessEvent());
        // After the second plan request, one second of looper time lets the recharge tap guard
        // lapse before the next tap.
        waitForCalls("getChargePlan", 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(wallet, R.id.tvRecharge);
        plans = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(1, plans.getAdapter().getItemCount());
    }
}
