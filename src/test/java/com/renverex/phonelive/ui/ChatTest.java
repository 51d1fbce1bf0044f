/*
 * Opens a private chat with user 2001 from that user's home page and exercises sending, receiving
 * and following. An empty send only toasts. A typed message clears the input and appears exactly
 * once. A reply wrapped the way the chat expects is delivered through JMessageClient and shown.
 * Tapping the title-bar follow action sends setAttention and hides it.
 */
package com.renverex.phonelive.ui;

import com.renverex.phonelive.AppTestBase;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ChatRoomActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.bean.LiveChatBean2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 40: a private chat opened from a user's home.
 */
public class ChatTest extends AppTestBase {

    @Test
    public void chatsWithAUserFromTheirHome() throws Exception {
        serve("chat.json");
        loggedIn("1001", "tok");
        UserHomeActivity home = start(UserHomeActivity.class, new Intent().putExtra("toUid", "2001"));
        waitForCalls("getFullInfo", 1);
        // The chat button is pressed only after the home page has applied the loaded user info,
        // whose nickname the chat title shows.
        settle();
        home.findViewById(R.id.tvChat).performClick();
        ChatRoomActivity chat = start(ChatRoomActivity.class, opened(home, ChatRoomActivity.class));
        assertTrue(texts(root(chat)).contains("阿杰"));

        chat.findViewById(R.id.btnSend).performClick();
        // With an empty input, sending only shows the chat_content_empty text.
        assertEquals(chat.getString(R.string.chat_content_empty), ShadowToast.getTextOfLatestToast());

        EditText input = chat.findViewById(R.id.etContent);
        input.setText("你好");
        chat.findViewById(R.id.btnSend).performClick();
        settle();
        // After a send the input is cleared, so the same text cannot be sent twice by accident.
        assertEquals("", input.getText().toString());
        List<String> texts = texts(root(chat));
        // Counting occurrences catches a message shown twice, not just a missing one; the list
        // goes into the failure message.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "你好"));

        // the other one answers in the same conversation
        ChatRoomActivity.ChatMsg reply = new ChatRoomActivity.ChatMsg();
        reply.fromUid = "2001";
        reply.toUid = "1001";
        reply.text = "你也好";
        // The reply is serialised into a LiveChatBean2 envelope of type "privateChat", and that
        // envelope's JSON becomes custom message content.
        LiveChatBean2 envelope = new LiveChatBean2();
        envelope.setType("privateChat");
        envelope.setData(JSON.toJSONString(reply));
        MessageContent content = MessageContent.fromJson(JSON.toJSONString(envelope), ContentType.custom);
        JMessageClient.sendMessage(JMessageClient.getChatRoomConversation(0).createSendMessage(content));
        settle();
        assertTrue(texts(root(chat)).contains("你也好"));

        // not followed yet: 关注 in the title bar
        chat.findViewById(R.id.titleView_right).performClick();
        waitForCalls("setAttention", 1);
        settle();
        // The follow request names the chat partner through the touid parameter.
        assertEquals("2001", server.last("setAttention").get("touid"));
        assertEquals(View.GONE, chat.findViewById(R.id.titleView_right).getVisibility());
    }
}
