package com.renverex.phonelive.event;

/**
 * The new age in years, as text.
 */
public class UserAgeChangeEvent {
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String mAge;

    public UserAgeChangeEvent(String age) {
        mAge = age;
    }

    public String getAge() {
        return mAge;
    }
}
