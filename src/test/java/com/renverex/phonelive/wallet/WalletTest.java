/*
 * One Robolectric test reads the wallet's figures from the script and checks which income rows
 * show for a personally verified user. It then follows the withdraw tap and the payment-management
 * tap to the screens they open.
 */
package com.renverex.phonelive.wallet;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificationActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.activity.PayManagerActivity;
import com.renverex.phonelive.activity.WithdrawActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 19: the wallet's figures, the income rows by verification, and payment management.
 */
public class WalletTest extends AppTestBase {

    @Test
    public void showsFiguresAndIncomeRowsByVerification() throws Exception {
        serve("wallet.json");
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        waitFor(() -> text(wallet, R.id.tvCoinNum).equals("30"));
        // Figures appear as the script sends them. Only the entrance rows add a prefix: a yen sign
        // for money and 总赛豆 for coins.
        assertEquals("12.50", text(wallet, R.id.tvCent));
        assertEquals("5", text(wallet, R.id.tvCoinFreea));
        assertEquals("￥12.50", text(wallet, R.id.tvCentMatchEntrance));
        assertEquals("总赛豆125", text(wallet, R.id.tvCoinMatchEntrance));
        assertEquals("总赛豆30", text(wallet, R.id.tvCoinMatchPresent));
        // personal verification: live income shows, match-entry income doesn't
        waitFor(() -> wallet.findViewById(R.id.rlLive).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.rlEntry).getVisibility());

        wallet.findViewById(R.id.tvWithdraw).performClick();
        Intent withdraw = opened(wallet, WithdrawActivity.class);
        // Withdraw passes type entry_yunnan, the same type that WithdrawTest expects in
        // getWithdrawInfo.
        assertEquals("entry_yunnan", withdraw.getStringExtra("type"));

        wallet.findViewById(R.id.llPayManager).performClick();
        PayManagerActivity manager = start(PayManagerActivity.class, nextStarted(wallet));
        // Once loaded, the management screen's status reads 已实名认证, and tapping the verification
        // row opens CertificationActivity.
        waitFor(() -> text(manager, R.id.tvStatus).equals("已实名认证"));
        manager.findViewById(R.id.llRenZheng).performClick();
        opened(manager, CertificationActivity.class);
    }
}
