/* Stand-in for ChatRoomMessageEvent of the JMessage IM SDK (cn.jpush.im.android.api.event): messages that arrived in a chat room. */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageEvent {

    private final List<Message> mMessages;

    public ChatRoomMessageEvent(List<Message> messages) {
        mMessages = messages;
    }

    public List<Message> getMessages() {
        return mMessages;
    }
}
