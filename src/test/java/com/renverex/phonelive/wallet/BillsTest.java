/*
 * Robolectric tests of the wallet's bill screens against a scripted server. A helper logs in,
 * starts the wallet and waits for its first GetWallet call, and each test follows a wallet tap
 * from there. One test checks that rows from all three bill tabs arrive. Another scrolls the
 * withdrawal list inside a 300-pixel window to check that recycled rows recolour their status. A
 * third checks the income month sent to the server: first the current month, then January picked
 * in a sheet's number pickers.
 */
package com.renverex.phonelive.wallet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.BillActivity;
import com.renverex.phonelive.activity.EntryFeeActivity;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.adapter.WithdrawRecordAdapter;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 22: the bills (charges, withdrawals, spending) and a month's income.
 */
public class BillsTest extends AppTestBase {

    /**
     * Each test calls serve before this helper, so the script is in place before the wallet's
     * first request.
     */
    private MyWalletActivity wallet() {
        loggedIn("1001", "tok");
        MyWalletActivity wallet = start(MyWalletActivity.class, new Intent());
        waitForCalls("GetWallet", 1);
        return wallet;
    }

    @Test
    public void billsListThreeLogs() throws Exception {
        serve("bills.json");
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.llBill).performClick();
        BillActivity bill = start(BillActivity.class, nextStarted(wallet));
        // the three tabs load apart: each log's rows, once all have come
        List<String> logs = Arrays.asList("已支付", "微信充值", "+60赛豆", "零钱提现-到招商银行(1234)", "-12.50", "-20赛豆");
        // containsAll ignores order and tab, so rows from any tab may arrive in any order.
        waitFor(() -> texts(bill.findViewById(R.id.viewPager)).containsAll(logs));
    }

    @Test
    public void withdrawalRowsShowShortAccountsAndKeepTheirOwnStatusColour() throws Exception {
        serve("bills.json");
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.llBill).performClick();
        BillActivity bill = start(BillActivity.class, nextStarted(wallet));
        // Waiting for a withdrawal row ensures the withdrawal tab has loaded before its list is
        // searched.
        waitFor(() -> texts(bill.findViewById(R.id.viewPager)).contains("零钱提现-到招商银行(123)"));
        RecyclerView list = null;
        // Keeps the last RecyclerView in the pager whose adapter is a WithdrawRecordAdapter. If
        // none matches, list stays null and measure throws.
        for (RecyclerView each : find((ViewGroup) bill.findViewById(R.id.viewPager), RecyclerView.class)) {
            if (each.getAdapter() instanceof WithdrawRecordAdapter) {
                list = each;
            }
        }
        // a short screen, scrolled down: the red "审核中" row's view is reused for "已到账" rows
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        int red = bill.getResources().getColor(R.color.color_text_red);
        // Twelve steps of 100 pixels scroll up to 1200 pixels. After each step, every visible row
        // must be red exactly when its status starts with 审核中, so a reused red view showing
        // another status fails.
        for (int step = 0; step < 12; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView status = list.getChildAt(i).findViewById(R.id.tvStatus);
                assertEquals(status.getText().toString().startsWith("审核中"), status.getCurrentTextColor() == red);
            }
        }
    }

    @Test
    public void incomeOfAChosenMonth() throws Exception {
        serve("bills.json");
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.tvEntryFee).performClick();
        EntryFeeActivity income = start(EntryFeeActivity.class, nextStarted(wallet));
        // Calendar.MONTH counts from 0, so a month value of 2 is sent as 03, after the year and a
        // dash.
        waitFor(() -> text(income, R.id.tvBalance).equals("12.50"));
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                server.last("matchEntranceIncomeLog").get("month"));
        assertTrue(texts(income.findViewById(R.id.refreshView)).contains("报名收入"));

        // the user picks January of this year
        income.findViewById(R.id.rlSelectTime).performClick();
        ViewGroup sheet = (ViewGroup) root(ShadowDialog.getLatestDialog());
        // The second picker in the sheet is taken as the month. Its change listener is called
        // directly with new value 0, which the assertions below treat as January.
        NumberPicker month = find(sheet, NumberPicker.class).get(1);
        Shadows.shadowOf(month).getOnValueChangeListener().onValueChange(month, month.getValue(), 0);
        // The OK button is found by comparing its text with the platform's ok string, and every
        // match is clicked.
        for (TextView button : find(sheet, TextView.class)) {
            if (button.getText().toString().equals(income.getString(android.R.string.ok))) {
                button.performClick();
            }
        }
        // Confirming sends a second income request for January. The date label then reads in 年月
        // form with a padded month.
        waitForCalls("matchEntranceIncomeLog", 2);
        assertEquals(now.get(Calendar.YEAR) + "-01", server.last("matchEntranceIncomeLog").get("month"));
        assertEquals(now.get(Calendar.YEAR) + "年01月", text(income, R.id.tvDate));
    }

    /**
     * Searches depth-first in child order. The group passed in is not itself tested, and the
     * children of a matching view are not searched.
     */
    private static <T> List<T> find(ViewGroup group, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            } else if (child instanceof ViewGroup) {
                list.addAll(find((ViewGroup) child, type));
            }
        }
        return list;
    }
}
