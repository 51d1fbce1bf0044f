package com.renverex.phonelive.event;

/**
 * The new sex: 1 male, 2 female.
 */
public class UserSexChangeEvent {
    /**
     * Passed on unchecked; values other than 1 and 2 are kept.
     */
    private int mSex;

    public UserSexChangeEvent(int sex) {
        mSex = sex;
    }

    public int getSex() {
        return mSex;
    }
}
