/*
 * Robolectric tests of withdrawing match-entry income. The withdraw screen loads the balance and
 * the card, refuses an amount above the balance by toast, fills the whole balance from the all
 * button, and finishes once the request is sent. A second wallet opened with a 0.00 balance must
 * start nothing when withdraw is tapped.
 */
package com.renverex.phonelive.wallet;

import android.content.Intent;
import android.widget.EditText;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 21: withdrawing the match-entry income from the wallet.
 */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawsWithinTheBalance() throws Exception {
        serve("withdraw.json");
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        waitFor(() -> text(wallet, R.id.tvCent).equals("12.50"));
        wallet.findViewById(R.id.tvWithdraw).performClick();
        WithdrawActivity withdraw = start(WithdrawActivity.class, nextStarted(wallet));
        waitFor(() -> text(withdraw, R.id.tvBalance).equals("可提现金额 ￥12.50"));
        assertEquals("招商银行（6789）", text(withdraw, R.id.tvBank));
        // The type comes from the wallet's intent and is forwarded unchanged in the info request.
        assertEquals("entry_yunnan", server.last("getWithdrawInfo").get("type"));

        EditText money = withdraw.findViewById(R.id.etMoney);
        // 12.51 is one cent over the 12.50 balance, the smallest amount that should trigger the
        // over-balance toast.
        money.setText("12.51");
        tap(withdraw.findViewById(R.id.btnSubmit));
        assertEquals(withdraw.getString(R.string.withdraw_money_over), ShadowToast.getTextOfLatestToast());

        // The all button fills in the whole balance, so money is sent as 12.50.
        withdraw.findViewById(R.id.tvAll).performClick();
        tap(withdraw.findViewById(R.id.btnSubmit));
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("12.50", server.last("setWithdraw").get("money"));
    }

    @Test
    public void nothingToWithdrawOpensNothing() throws Exception {
        serve("withdraw.json");
        loggedIn("1001", "tok");
        // The first wallet receives 12.50. The second wallet, started afterwards, expects 0.00
        // from the script's next GetWallet answer.
        MyWalletActivity first = start(MyWalletActivity.class, new Intent());
        waitFor(() -> text(first, R.id.tvCent).equals("12.50"));
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        waitFor(() -> text(wallet, R.id.tvCent).equals("0.00"));
        wallet.findViewById(R.id.tvWithdraw).performClick();
        // null means the zero balance kept the tap from starting any screen.
        assertNull(nextStarted(wallet));
    }
}
