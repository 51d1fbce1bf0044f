/*
 * Holds one message string, fixed at construction and readable through getMsg.
 */
package com.renverex.phonelive.event;

public class VoteSucceedEvent {
    private String mMsg;

    public VoteSucceedEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
