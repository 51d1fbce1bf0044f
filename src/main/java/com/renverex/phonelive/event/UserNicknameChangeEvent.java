/*
 * Immutable carrier of one nickname; the value is stored and returned exactly as passed, null
 * included.
 */
package com.renverex.phonelive.event;

/**
 * The new nickname.
 */
public class UserNicknameChangeEvent {
    private String mNickname;

    public UserNicknameChangeEvent(String nickname) {
        mNickname = nickname;
    }

    public String getNickname() {
        return mNickname;
    }
}
