/*
 * Groups the unread count, last message text and last message date for each message category; all
 * five nested types have the same three fields.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable{

    public Fan fans;
    public Comment comment;
    public Like like;
    /**
     * Both present and system are typed with the nested System class rather than Present.
     */
    public System present;
    public System system;

    public static class Fan implements Serializable{

        public int unreadCount;
        public String lastMessage;
        public String lastMessageDate;
    }

    public static class Comment implements Serializable{

        public int unreadCount;
        public String lastMessage;
        public String lastMessageDate;
    }

    public static class Like implements Serializable{

        public int unreadCount;
        public String lastMessage;
        public String lastMessageDate;
    }

    public static class Present implements Serializable {
        public int unreadCount;
        public String lastMessage;
        public String lastMessageDate;
    }

    /**
     * Inside this class the name System means this nested type, so any use of java.lang.System
     * here needs its full name.
     */
    public static class System implements Serializable {

        public int unreadCount;
        public String lastMessage;
        public String lastMessageDate;
    }
}
