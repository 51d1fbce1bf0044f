/*
 * Tests EditProfileActivity's birthday dialog, sex screen, two-step region picker and home
 * background change, plus a profile reply with nothing in it. Each edit is checked by the fields
 * JSON it sent to updateFields and by the text the editor shows afterwards. Child screens are
 * started from the intents that the editor or the previous picker recorded. Where the editor waits
 * for a result, the test hands that result back by hand.
 */
package com.renverex.phonelive.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.Steps;
import com.renverex.phonelive.activity.CityListActivity;
import com.renverex.phonelive.activity.EditProfileActivity;
import com.renverex.phonelive.activity.EditSexActivity;
import com.renverex.phonelive.activity.ProvinceListActivity;
import com.renverex.phonelive.bean.UserBean;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 26: editing birthday, sex, region and the home background.
 */
public class EditProfileTest extends AppTestBase {

    private EditProfileActivity open() {
        loggedIn("1001", "tok");
        UserBean me = new UserBean();
        // The nickname is set on the public field, and open waits for it to appear on screen
        // before returning the editor.
        me.nick_name = "小明";
        AppConfig.getInstance().setUserBean(me);
        EditProfileActivity edit = start(EditProfileActivity.class, new Intent());
        waitFor(() -> "小明".equals(text(edit, R.id.tvNickname)));
        return edit;
    }

    @Test
    public void editsBirthdaySexAndRegion() throws Exception {
        serve("profile.json");
        EditProfileActivity edit = open();

        tap(edit.findViewById(R.id.rlBirthday));
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2001, 4, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "2001-05-09".equals(text(edit, R.id.tvBirthday)));
        assertEquals("{\"birthday\":\"2001-05-09\"}", server.last("updateFields").get("fields"));

        tap(edit.findViewById(R.id.rlSex));
        Intent toSex = nextStarted(edit);
        EditSexActivity sex = start(EditSexActivity.class, toSex);
        sex.findViewById(R.id.rbFemale).performClick();
        tap(sex.findViewById(R.id.btn_save));
        waitFor(sex::isFinishing);
        // Choosing female sends sex as the number 2.
        assertEquals("{\"sex\":2}", server.last("updateFields").get("fields"));
        // The sex screen's result is delivered to the editor by hand before the editor's label is
        // checked.
        Shadows.shadowOf(edit).receiveResult(toSex, Activity.RESULT_OK, Shadows.shadowOf(sex).getResultIntent());
        assertEquals(edit.getString(R.string.sex_female), text(edit, R.id.tvSex));

        tap(edit.findViewById(R.id.rlAdress));
        // The region is picked in two steps, province list then city list, and the first province
        // row opens the city list.
        ProvinceListActivity province = start(ProvinceListActivity.class, nextStarted(edit));
        clickItem(province.findViewById(R.id.refresh_recycler), 0);
        CityListActivity city = start(CityListActivity.class, nextStarted(province));
        // Two getAreaList calls are expected, the later one carrying the chosen province's id, 44.
        waitForCalls("getAreaList", 2);
        assertEquals("44", server.last("getAreaList").get("id"));
        clickItem(city.findViewById(R.id.refresh_recycler), 0);
        waitFor(city::isFinishing);
        // Province and city are sent together in one updateFields call, and the editor shows them
        // joined with a dot.
        assertEquals("{\"province\":\"广东省\",\"city\":\"深圳市\"}", server.last("updateFields").get("fields"));
        assertEquals("广东省·深圳市", text(edit, R.id.tvAdress));
        // Choosing a city also finished the province list, so both pickers close.
        assertTrue(province.isFinishing());
    }

    @Test
    public void changesHomeBackground() throws Exception {
        serve("profile.json");
        EditProfileActivity edit = open();
        tap(edit.findViewById(R.id.iv_logo));
        Steps.pickFromAlbum(edit);
        // The editor itself finishes once the picked image is uploaded, showing the 修改成功 toast.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.last("uploadHomeBackgroundToqiniu").containsKey("file"));
    }

    @Test
    public void emptyProfileAnswerKeepsTheScreen() throws Exception {
        serve("profile_empty.json");
        loggedIn("1001", "tok");
        EditProfileActivity edit = start(EditProfileActivity.class, new Intent());
        waitForCalls("getFullInfo", 1);
        tap(edit.findViewById(R.id.rlBirthday));
        // With no profile loaded, the birthday row opens no dialog.
        assertNull("no editor before a profile", ShadowDialog.getLatestDialog());
    }
}
