package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * Envelope of a JMessage custom message in the live chat room: type names the message
 * ("sendGoods", "viewerComeIn"), data is its payload as JSON text, content_text the text shown
 * where custom messages can't be read, liveUid the anchor whose room it belongs to.
 */
public class LiveChatBean2 implements Serializable {

    private String type;
    /**
     * JSON text. How to read it depends on type; for viewerComeIn it carries the viewer's user_id.
     */
    private String data;
    private String content_text;
    /**
     * The anchor uid of the room this message belongs to.
     */
    private String liveUid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }
}
