/*
 * Walks from the match tab's contact icon to suggested users and to user search, with answers from
 * contacts.json. It checks the suggestion tabs and names, that a suggestion opens that user's
 * home, that an empty search stops before any request, and that a typed search sends its key and
 * lists the result.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ContactActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.SearchActivity;
import com.renverex.phonelive.activity.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 41: suggested users and finding a user, from the match tab's contact icon.
 */
public class ContactTest extends AppTestBase {

    @Test
    public void showsSuggestionsAndFindsAUser() throws Exception {
        serve("contacts.json");
        loggedIn("1001", "tok");
        MainActivity main = start(MainActivity.class, new Intent());
        // The contact icon is reached through the match tab, so that tab is selected first.
        main.findViewById(R.id.tv_match).performClick();
        main.findViewById(R.id.ivContact).performClick();
        ContactActivity contacts = start(ContactActivity.class, opened(main, ContactActivity.class));
        waitForCalls("getRecommendUser", 1);
        settle();
        List<String> texts = texts(root(contacts));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "通讯录", "舞王", "街舞达人")));
        tap(root(contacts), "舞王");
        // Tapping a suggested name opens that user's home, carrying uid 2004.
        assertEquals("2004", opened(contacts, UserHomeActivity.class).getStringExtra("toUid"));

        contacts.findViewById(R.id.tvSearchUser).performClick();
        SearchActivity search = start(SearchActivity.class, opened(contacts, SearchActivity.class));
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty search only toasts; no searchUser request is made.
        assertTrue(server.calls("searchUser").isEmpty());

        type(search, R.id.etSearch, "歌");
        search.findViewById(R.id.tvSearch).performClick();
        waitForCalls("searchUser", 1);
        settle();
        // The key is sent exactly as typed.
        assertEquals("歌", server.last("searchUser").get("key"));
        assertTrue(texts(root(search)).contains("歌王"));
    }
}
