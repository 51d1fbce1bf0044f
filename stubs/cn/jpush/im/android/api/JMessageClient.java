/* Stand-in for JMessageClient of the JMessage IM SDK (cn.jpush.im.android.api): an in-process chat room, no network. */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Messages sent to a chat-room conversation come back, a little later on the main thread, as a
 * {@link ChatRoomMessageEvent} to every registered receiver (its {@code @Subscribe} methods).
 */
public class JMessageClient {

    private static final Map<Long, Conversation> sRooms = new HashMap<>();
    private static final EventBus sBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    /**
     * 聊天室会话，没有时新建
     */
    public static synchronized Conversation getChatRoomConversation(long roomId) {
        Conversation conversation = sRooms.get(roomId);
        if (conversation == null) {
            conversation = new Conversation();
            sRooms.put(roomId, conversation);
        }
        return conversation;
    }

    public static void sendMessage(Message message) {
        final List<Message> messages = Collections.singletonList(message);
        new Handler(Looper.getMainLooper()).post(() -> sBus.post(new ChatRoomMessageEvent(messages)));
    }

    public static void registerEventReceiver(Object receiver) {
        if (!sBus.isRegistered(receiver)) {
            sBus.register(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        if (sBus.isRegistered(receiver)) {
            sBus.unregister(receiver);
        }
    }

    /**
     * 登出：离开所有聊天室
     */
    public static synchronized void logout() {
        sRooms.clear();
    }
}
