/*
 * Holds three int medal counts, all 0 until set.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class MedalCountBean implements Serializable {
    public int gold;//金奖
    public int silver;//银奖
    public int copper;//铜奖
}
