/*
 * Starts ten activities directly from intents with string extras and checks what each one shows or
 * sends. Every test runs against the answers of unreached.json, with a login of uid 1001 set
 * beforehand. open builds each intent from name-value pairs. The asserts read texts on screen,
 * toasts, dialogs, fragment tags, and the fields of the last request of a named call.
 */
package com.renverex.phonelive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.activity.ChoosePayWayMeituActivity;
import com.renverex.phonelive.activity.FullVideoPlayerActivity;
import com.renverex.phonelive.activity.ImagePreViewActivity;
import com.renverex.phonelive.activity.JoinMatchActivity;
import com.renverex.phonelive.activity.LiveAddImpressActivity;
import com.renverex.phonelive.activity.MatchDetailActivity;
import com.renverex.phonelive.activity.MyVoteActivity;
import com.renverex.phonelive.activity.RegulationDescActivity;
import com.renverex.phonelive.activity.SearchMatchActivity;
import com.renverex.phonelive.activity.SignUpActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screens no caller in the tree starts: each opens from the intent it reads and shows the stand-in's data.
 */
public class UnreachedScreensTest extends AppTestBase {

    /**
     * Each test gets the same server answers and a stored login of uid 1001 with token t1.
     */
    @Before
    public void setUp() throws Exception {
        serve("unreached.json");
        loggedIn("1001", "t1");
    }

    /**
     * extras alternate names and values, so they must come in an even count; for example
     * "match_id", "9" puts the extra match_id with value 9.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        // Steps by two so each name is paired with the value after it.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(cls, intent);
    }

    @Test
    public void matchDetailShowsMatchWorksAndRules() {
        MatchDetailActivity a = open(MatchDetailActivity.class, "match_id", "9");
        waitFor(() -> texts(root(a)).contains("锁舞"));
        assertTrue(texts(root(a)).contains("主办方：街舞协会"));
        assertEquals("9", server.last("getMatchUserList").get("match_id"));
        // llJoin opens a dialog showing the fee of 5 赛豆 from the match answer.
        a.findViewById(R.id.llJoin).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(root(ShadowDialog.getLatestDialog())).contains("报名费：5赛豆"));
        a.findViewById(R.id.ivShare).performClick();
        // ivShare adds a dialog fragment under the tag WorkPageShareDialogFragment.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("WorkPageShareDialogFragment") != null);
        a.findViewById(R.id.tvRule).performClick();
        // The rules screen is started from the intent MatchDetailActivity started, and it shows
        // the sponsors and the entry rule.
        RegulationDescActivity rules = start(RegulationDescActivity.class, waitForStarted(a));
        assertTrue(texts(root(rules)).contains("赞助商：甲公司、乙公司"));
        assertTrue(texts(root(rules)).contains("每人限报一次"));
    }

    @Test
    public void searchMatchListsResults() {
        SearchMatchActivity a = open(SearchMatchActivity.class);
        EditText key = a.findViewById(R.id.etSearch);
        key.setText("街");
        // Pressing enter in the search field sends matchSearch with the typed key.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> texts(root(a)).contains("街头篮球赛"));
        assertEquals("街", server.last("matchSearch").get("key"));
    }

    @Test
    public void myVoteShowsVotesAndTasks() {
        MyVoteActivity a = open(MyVoteActivity.class);
        waitFor(() -> texts(root(a)).contains("分享视频"));
        // the votes come in a request of their own
        waitForCalls("MyVotes", 1);
        assertTrue(texts(root(a)).contains("120票"));
    }

    @Test
    public void meituPayOrdersTheMatchFee() {
        ChoosePayWayMeituActivity a = open(ChoosePayWayMeituActivity.class, "match_id", "9");
        a.findViewById(R.id.btnPay).performClick();
        waitFor(a::isFinishing);
        // The fee order is sent with match_id 9; the payment comes back cancelled, shown as a
        // toast, and the screen finishes.
        assertEquals("9", server.last("getMatchWxOrder").get("match_id"));
        assertEquals("交易状态:取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinMatchEntersTheVideo() {
        JoinMatchActivity a = open(JoinMatchActivity.class, "video_id", "77", "video_post", "", "match_id", "9");
        a.findViewById(R.id.btnJoinNow).performClick();
        // An empty title is refused with a toast, and the screen stays open.
        assertEquals("作品名称不能为空哦~", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etTitle, "机械舞");
        a.findViewById(R.id.btnJoinNow).performClick();
        waitFor(a::isFinishing);
        assertEquals("参赛成功", ShadowToast.getTextOfLatestToast());
        // The entry is sent with the video_id taken from the intent, 77.
        assertEquals("77", server.last("userEntryMatch").get("video_id"));
    }

    @Test
    public void signUpShowsCityAndGroups() {
        SignUpActivity a = open(SignUpActivity.class, "match_id", "9", "code", "530100", "city", "昆明市");
        // The city name is shown from the city extra.
        assertTrue(texts(root(a)).contains("昆明市"));
        a.findViewById(R.id.edit_match_group).performClick();
        // Tapping the group field opens a dialog that lists 成人组 once the groups load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(root(ShadowDialog.getLatestDialog())).contains("成人组"));
    }

    @Test
    public void impressShowsTags() {
        LiveAddImpressActivity a = open(LiveAddImpressActivity.class, "toUid", "20");
        waitFor(() -> texts(root(a)).contains("靠谱"));
        assertEquals("20", server.last("getUserImpress").get("touid"));
    }

    @Test
    public void fullPlayerPlaysAndImagePreviewShowsTheirUrl() throws Exception {
        FullVideoPlayerActivity a = open(FullVideoPlayerActivity.class, "url", server.url() + "/v.mp4");
        VideoView<?> player = a.findViewById(R.id.videoPlayer);
        // The player is full screen and playing as soon as the activity is up.
        assertTrue(player.isFullScreen() && player.isPlaying());
        File png = File.createTempFile("img", ".png");
        // A 4x4 PNG written to a temp file gives the preview a local path to load.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        ImagePreViewActivity b = open(ImagePreViewActivity.class, "url", png.getPath());
        waitFor(() -> ((ImageView) b.findViewById(R.id.ivImg)).getDrawable() != null);
    }
}
