/*
 * Plain holder for one contact's profile, follow flag and fan count.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class ContactUserBean implements Serializable {

    public String avatar;
    public String nickname;
    public String desc;
    public boolean isattent;
    public long fans;
    public String uid;
}
