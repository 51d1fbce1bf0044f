/*
 * Holds vote income as a long and free votes as text.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class MyVoteBean implements Serializable {
    public long votes_income;
    public String votes_free;
}
