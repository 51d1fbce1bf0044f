/* Stand-in for Conversation of the JMessage IM SDK (cn.jpush.im.android.api.model): a chat-room conversation. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Conversation {

    public Conversation() {
    }

    /**
     * 创建一条待发送的消息，由 JMessageClient.sendMessage 发出
     */
    public Message createSendMessage(MessageContent content) {
        return new Message(content);
    }
}
