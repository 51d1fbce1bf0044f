/*
 * Holds one signtrue string, set by the constructor and replaceable through its setter.
 */
package com.renverex.phonelive.event;

public class UserSigntrueChangeEvent {
    private String signtrue;

    public UserSigntrueChangeEvent(String signtrue) {
        this.signtrue = signtrue;
    }

    public String getSigntrue() {
        return signtrue;
    }

    public void setSigntrue(String signtrue) {
        this.signtrue = signtrue;
    }
}
