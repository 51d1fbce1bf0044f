/*
 * Covers signing up for a match: the detail screen's join button, the JoinMatchMeituDialogFragment
 * form sheet, and what follows the submit. A coin fee that the user cannot cover leads to the
 * wallet, and a cash fee leads to the payment screen. Helpers find the sheet by its fragment tag
 * and read its inputs by row position. A third test drives SignUpActivity through a failed photo
 * upload. It then checks that destroying that screen leaves SMSSDK's static handler list at its
 * starting size.
 */
package com.renverex.phonelive.match;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.Steps;
import com.renverex.phonelive.activity.ChoosePayWayAppFormActivity;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.MyWalletActivity;
import com.renverex.phonelive.activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: signing up for a match from its detail page and paying the entry fee.
 */
public class SignUpTest extends AppTestBase {

    /**
     * Starts the detail screen for a match id and returns once the title text is non-empty, so
     * later taps act on a screen that has shown its match.
     */
    static MatchDetailActivity2 openMatch(String matchId) {
        MatchDetailActivity2 activity = start(MatchDetailActivity2.class,
                new Intent().putExtra("match_id", matchId));
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    private static Dialog sheet(MatchDetailActivity2 activity, String tag) {
        // The sheet is a DialogFragment, so it is found through the fragment manager by tag, and a
        // missing one fails here with a message instead of as a null dialog later.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("the sign-up sheet is open", fragment);
        return fragment.getDialog();
    }

    /** The form's input rows, in order. */
    private static EditText row(Dialog sheet, int index) {
        // Rows are the direct children of layout_content, so index 0 is the form's first row;
        // within a row, the first EditText child is returned.
        ViewGroup row = (ViewGroup) ((LinearLayout) sheet.findViewById(R.id.layout_content)).getChildAt(index);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return (EditText) row.getChildAt(i);
            }
        }
        // A row with no EditText child gives null.
        return null;
    }

    @Test
    public void coinFeeSignUpGoesToWalletWhenTooFewCoins() throws Exception {
        serve("signup_coin.json");
        loggedIn("1001", "t1");
        MatchDetailActivity2 early = openMatch("5");
        early.findViewById(R.id.tv_cansai).performClick();
        // The first opening of match 5 is expected to refuse the join with this toast; the second
        // opening, below, is expected to open the sheet.
        assertEquals("比赛未开始，暂不能参加比赛", ShadowToast.getTextOfLatestToast());

        MatchDetailActivity2 activity = openMatch("5");
        activity.findViewById(R.id.tv_cansai).performClick();
        waitFor(() -> true);
        Dialog sheet = sheet(activity, "JoinMatchMeituDialogFragment");
        sheet.findViewById(R.id.btn_confirm).performClick();
        // An empty name is caught on the form itself, as an error on row 0.
        assertEquals("请输入真实姓名", String.valueOf(row(sheet, 0).getError()));
        row(sheet, 0).setText("王小明");
        row(sheet, 1).setText("13800000000");
        // Row 2 is filled by clicking it and choosing 男 from the choices it shows.
        row(sheet, 2).performClick();
        choose("男");
        tap(sheet.findViewById(R.id.btn_confirm));

        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        // The fee dialog states the amount of 10 before the entry request is sent, and the
        // positive button sends it.
        assertEquals("您将需要支付报名费：10赛豆", shadowOf(fee).getMessage().toString());
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCalls("userEntranceMatch", 1);
        // With too few coins the screen goes on to MyWalletActivity with a toast, and the request
        // still carried match_id 5 and the typed name in its data.
        Intent next = waitForStarted(activity);
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("赛豆不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("5", server.last("userEntranceMatch").get("match_id"));
        assertTrue(server.last("userEntranceMatch").get("data").contains("王小明"));
    }

    @Test
    public void cashFeeGoesThroughPaymentWhichAnswersUnpaid() throws Exception {
        serve("signup_cash.json");
        loggedIn("1001", "t1");
        // The activity is built through a controller rather than start, so it can be recreated
        // below the way a rotation would recreate it.
        ActivityController<MatchDetailActivity2> controller = Robolectric.buildActivity(MatchDetailActivity2.class,
                new Intent().putExtra("match_id", "6")).setup();
        waitFor(() -> text(controller.get(), R.id.tv_title).length() > 0);
        controller.get().findViewById(R.id.tv_cansai).performClick();
        waitFor(() -> true);
        sheet(controller.get(), "JoinMatchMeituDialogFragment");
        // turning the phone recreates the screen: the form, which lost its match, closes
        MatchDetailActivity2 activity = controller.recreate().get();
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("JoinMatchMeituDialogFragment"));
        activity.findViewById(R.id.tv_cansai).performClick();
        waitFor(() -> true);
        Dialog sheet = sheet(activity, "JoinMatchMeituDialogFragment");
        // The cash fee shows on the sheet as ￥19.9.
        assertTrue(texts(root(sheet)).contains("￥19.9"));
        row(sheet, 0).setText("李华");
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitForCalls("entranceMatch", 1);
        // The content parameter is a JSON array with one object per form field, in row order, and
        // each object's value holds the answer.
        JSONArray form = JSON.parseArray(server.last("entranceMatch").get("content"));
        assertEquals("李华", form.getJSONObject(0).getString("value"));
        // the optional group left unchosen
        assertEquals("", form.getJSONObject(1).getString("value"));

        Intent pay = waitForStarted(activity);
        assertEquals(ChoosePayWayAppFormActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is started from the recorded intent, and its pay button is expected
        // to call getMatchNowPayWx for match 6 and then finish with the 交易状态:取消 toast.
        ChoosePayWayAppFormActivity payScreen = start(ChoosePayWayAppFormActivity.class, pay);
        payScreen.findViewById(R.id.btnPay).performClick();
        waitForCalls("getMatchNowPayWx", 1);
        assertEquals("6", server.last("getMatchNowPayWx").get("match_id"));
        waitFor(payScreen::isFinishing);
        assertEquals("交易状态:取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaFormDropsAPhotoItCouldNotUploadAndLetsGoOfTheSmsSdk() throws Exception {
        serve("signup_cash.json");
        loggedIn("1001", "t1");
        // SMSSDK keeps its handlers in the static list sHandlers. Its size is read before the
        // screen exists and compared after destroy, so a handler the screen registers and never
        // removes shows up as growth.
        List<?> smsHandlers = ReflectionHelpers.getStaticField(SMSSDK.class, "sHandlers");
        int handlers = smsHandlers.size();
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class,
                new Intent().putExtra("match_id", "9").putExtra("code", "530100").putExtra("city", "昆明市")).setup();
        SignUpActivity form = controller.get();
        // no upload config yet: the photo's upload fails
        tap(row(root(form), 0).findViewById(R.id.iv_pic));
        Steps.pickFromAlbum(form);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // The failed photo is not counted: the counter stays at 0/3 and the list holds a single
        // item.
        assertEquals("添加个人图片(最多3张（0/3）)", text(form, R.id.tv_photo_num));
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The full pause, stop and destroy sequence runs, so the screen's teardown has run before
        // the handler count is compared.
        controller.pause().stop().destroy();
        assertEquals(handlers, smsHandlers.size());
    }
}
