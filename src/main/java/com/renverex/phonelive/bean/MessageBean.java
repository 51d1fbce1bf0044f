/*
 * Holds one message: an id, title, content, an int type, the time as text and an extra object. The
 * class is Serializable, so MessageExtraBean must be Serializable too for serialization to
 * succeed.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * {"msg_id":"1","msg_title":"通知","msg_content":"通知","msg_type":1,"msg_time":"07-15-10:00","extra":{"service":"","category":"","uid":"","live_uid":"","name":"","desc":"","pic_width":"","pic_height":""}}
 */

public class MessageBean implements Serializable {
    public String msg_id;
    public String msg_title;
    public String msg_content;
    public int msg_type;//1通知 2消息 3系统消息
    public String msg_time;
    public MessageExtraBean extra;

    /**
     * The output starts with a bare brace rather than the class name, and extra prints through its
     * own toString.
     */
    @Override
    public String toString() {
        return "{" +
                "msg_id='" + msg_id + '\'' +
                ", msg_title='" + msg_title + '\'' +
                ", msg_content='" + msg_content + '\'' +
                ", msg_type=" + msg_type +
                ", msg_time='" + msg_time + '\'' +
                ", extra=" + extra +
                '}';
    }
}
