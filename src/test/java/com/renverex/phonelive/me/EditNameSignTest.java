/*
 * Tests editing the nickname and the signature on child screens opened from EditProfileActivity.
 * The save helper opens a child from a row, types a value and saves. When the child finishes, the
 * helper hands the child's result intent back to the editor, as the system would on return. One
 * test checks what updateFields received and what the screen and the stored user show afterwards.
 * The other checks that blank values are refused with a toast and that nothing is sent.
 */
package com.renverex.phonelive.me;

import android.app.Activity;
import android.content.Intent;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.EditNameActivity;
import com.renverex.phonelive.activity.EditProfileActivity;
import com.renverex.phonelive.activity.EditSignActivity;
import com.renverex.phonelive.bean.UserBean;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 27: nickname and signature, edited from the profile editor and handed back to it.
 */
public class EditNameSignTest extends AppTestBase {

    /**
     * The editor under test: open sets it and save reads it, so open must run before any save.
     */
    private EditProfileActivity edit;

    private EditProfileActivity open() {
        loggedIn("1001", "tok");
        UserBean me = new UserBean();
        me.setUserNiceName("小明");
        // The stored user starts with the nickname 小明, and open waits until the screen shows it
        // before returning.
        AppConfig.getInstance().setUserBean(me);
        edit = start(EditProfileActivity.class, new Intent());
        waitFor(() -> "小明".equals(text(edit, R.id.tvNickname)));
        return edit;
    }

    /** Types the value on the screen the row opens, saves, and hands its result to the editor. */
    private <T extends Activity> T save(int row, Class<T> screen, String value) throws InterruptedException {
        tap(edit.findViewById(row));
        Intent request = nextStarted(edit);
        T child = start(screen, request);
        type(child, R.id.edit, value);
        // Toasts are cleared before the save, so the wait below can end only on a toast from this
        // save, not on one left over.
        ShadowToast.reset();
        tap(child.findViewById(R.id.btn_save));
        // A save ends in one of two ways: the child finishes on success, or it stays open and
        // shows a toast when it refuses.
        waitFor(() -> child.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Only a finished child has a result to deliver; after a refused save the editor receives
        // nothing.
        if (child.isFinishing()) {
            Shadows.shadowOf(edit).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(child).getResultIntent());
        }
        return child;
    }

    @Test
    public void nicknameAndSignatureComeBack() throws Exception {
        serve("names.json");
        open();
        save(R.id.rlNickname, EditNameActivity.class, " 小明明 ");
        // The typed value had spaces around it, yet 小明明 is sent trimmed.
        assertEquals("{\"nick_name\":\"小明明\"}", server.last("updateFields").get("fields"));
        assertEquals("小明明", text(edit, R.id.tvNickname));

        save(R.id.rlIntroduce, EditSignActivity.class, "爱唱歌");
        assertEquals("{\"signature\":\"爱唱歌\"}", server.last("updateFields").get("fields"));
        assertEquals("爱唱歌", text(edit, R.id.tvIntroduce));
        // the saved user keeps its name and takes the new signature
        UserBean me = AppConfig.getInstance().getUserBean();
        assertEquals("小明明", me.getUserNiceName());
        assertEquals("爱唱歌", me.getSignature());
    }

    @Test
    public void emptyValuesAreRefused() throws Exception {
        serve("names.json");
        open();
        // Two spaces count as empty, so the nickname is checked after trimming.
        assertFalse(save(R.id.rlNickname, EditNameActivity.class, "  ").isFinishing());
        assertEquals(edit.getString(R.string.edit_profile_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(save(R.id.rlIntroduce, EditSignActivity.class, "").isFinishing());
        assertEquals(edit.getString(R.string.edit_profile_sign_empty), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertEquals(0, server.calls("updateFields").size());
    }
}
