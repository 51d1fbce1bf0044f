package com.renverex.phonelive.event;

/**
 * The new address as shown, "province·city".
 */
public class UserAddressChangeEvent {
    /**
     * Fixed at construction; the text is passed on unchecked.
     */
    private String mAddress;

    public UserAddressChangeEvent(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
