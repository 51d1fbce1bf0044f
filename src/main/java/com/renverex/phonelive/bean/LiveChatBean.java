package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * A chat-room line. For "viewerComeIn" the data carries the viewer's user_id; type is the line
 * kind the room sets (3 = a viewer came in).
 */
public class LiveChatBean implements Serializable {

    /**
     * The viewer's id in a viewerComeIn line.
     */
    private String user_id;
    /**
     * 3 means a viewer came in. Other values are line kinds set by the room.
     */
    private int type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
