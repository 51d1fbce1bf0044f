/*
 * Holds one touid string, fixed at construction and read-only afterwards.
 */
package com.renverex.phonelive.event;

public class OnKickEvent {
    private String mTouid;

    public OnKickEvent(String touid) {
        mTouid = touid;
    }

    public String getTouid() {
        return mTouid;
    }
}
