/*
 * Exercises company verification. The chooser opens the form, and the form's fee block stays
 * visible until a payment succeeds. buy() clicks the fee button, checks the plan id, starts the
 * pay screen and sets the stubbed payment plugin's next outcome. The first test cancels the
 * payment, then validates, fills and submits the form with three uploaded photos. The second test
 * pays and sees the block hidden. Before any screen starts, the upload config is pointed at the
 * fake server.
 */
package com.renverex.phonelive.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.CertificatChannelActivity;
import com.renverex.phonelive.activity.ChoosePayWayActivity;
import com.renverex.phonelive.activity.CompanyCertificatActivity;
import com.renverex.phonelive.Steps;
import com.renverex.phonelive.Steps;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Job 30: company verification: the fee block while unpaid, the form's checks, the submission.
 */
public class CompanyTest extends AppTestBase {

    private CompanyCertificatActivity open() throws InterruptedException {
        loggedIn("1001", "tok");
        Steps.uploadConfig(server.url());
        CertificatChannelActivity chooser = start(CertificatChannelActivity.class, new Intent());
        tap(chooser.findViewById(R.id.llCompany));
        CompanyCertificatActivity form = start(CompanyCertificatActivity.class, nextStarted(chooser));
        // open() returns only once the buy button has a click listener, so buy() never taps a
        // button that is not yet wired.
        waitFor(() -> form.findViewById(R.id.tv_btn_buy).hasOnClickListeners());
        return form;
    }

    /** The fee bought from the form's buy button, with the payment answering outcome. */
    private ChoosePayWayActivity buy(CompanyCertificatActivity form, String outcome) {
        form.findViewById(R.id.tv_btn_buy).performClick();
        Intent pay = nextStarted(form);
        // The pay screen is asked for fee plan 99.
        assertEquals("99", pay.getStringExtra("plan_id"));
        ChoosePayWayActivity payWay = start(ChoosePayWayActivity.class, pay);
        // A null outcome leaves the plugin's default, which the first test shows ends as a
        // cancelled trade.
        if (outcome != null) {
            IpaynowPlugin.setNextOutcome(outcome);
        }
        payWay.findViewById(R.id.btnPay).performClick();
        return payWay;
    }

    @Test
    public void unpaidFeeStaysOnOfferAndTheFormSubmits() throws Exception {
        serveWithOrder("company.json");
        CompanyCertificatActivity form = open();
        assertEquals(View.VISIBLE, form.findViewById(R.id.constraintLayout_599).getVisibility());
        buy(form, null);
        waitFor(() -> ShadowToast.showedToast("交易状态:取消"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.constraintLayout_599).getVisibility());

        // Submitting an empty form flags the company name field first.
        form.findViewById(R.id.btnSubmmit).performClick();
        assertEquals("请输入企业名称", ((EditText) form.findViewById(R.id.etComponyName)).getError().toString());
        type(form, R.id.etComponyName, "赛吧文化");
        type(form, R.id.etPrincipal, "王五");
        type(form, R.id.etCardNum, "440301198001011234");
        type(form, R.id.etPhone, "075512345678");
        type(form, R.id.etLicenseCode, "91440300MA5");
        // uploads is the running number of upload calls the server should have seen, 1, 2 and then
        // 3. Each photo's loading dialog must close before the next photo is picked.
        int uploads = 0;
        for (int image : new int[]{R.id.ivIDCardZheng, R.id.ivIDCardFan, R.id.ivLicense}) {
            form.findViewById(image).performClick();
            Steps.pickFromAlbum(form);
            waitForCalls("upload", ++uploads);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        form.findViewById(R.id.btnSubmmit).performClick();
        waitForCalls("uploadBusinessInfo", 1);
        // A successful submission shows an alert, and its positive button closes the form.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        Map<String, String> sent = server.last("uploadBusinessInfo");
        assertEquals("赛吧文化", sent.get("business_name"));
        assertEquals("91440300MA5", sent.get("business_code"));
    }

    @Test
    public void paidFeeHidesTheOffer() throws Exception {
        serveWithOrder("company.json");
        CompanyCertificatActivity form = open();
        // With this outcome the pay screen finishes, and the fee block becomes INVISIBLE rather
        // than GONE.
        ChoosePayWayActivity payWay = buy(form, "00");
        waitFor(payWay::isFinishing);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.constraintLayout_599).getVisibility());
    }
}
