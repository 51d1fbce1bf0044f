/*
 * Carries a public payType int; the no-argument constructor leaves it at 0.
 */
package com.renverex.phonelive.event;

public class PaySuccessEvent {
    public int payType;

    public PaySuccessEvent(int payType) {
        this.payType = payType;
    }

    public PaySuccessEvent() {
    }
}
