/* Stand-in for Message of the JMessage IM SDK (cn.jpush.im.android.api.model). */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {

    private final MessageContent mContent;

    Message(MessageContent content) {
        mContent = content;
    }

    public MessageContent getContent() {
        return mContent;
    }
}
