/*
 * Three int counts for first, second and third place, each 0 when unset.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class RankCountBean implements Serializable{
    public int first;
    public int second;
    public int third;
}
