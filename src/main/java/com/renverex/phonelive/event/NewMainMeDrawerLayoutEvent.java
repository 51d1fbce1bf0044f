/*
 * Holds one state string, fixed at construction and readable only through its getter.
 */
package com.renverex.phonelive.event;

public class NewMainMeDrawerLayoutEvent {
    private String state;

    public NewMainMeDrawerLayoutEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
