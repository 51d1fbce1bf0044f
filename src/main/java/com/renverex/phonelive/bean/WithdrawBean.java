/*
 * Bank name, last card digits and a float total for withdrawal.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class WithdrawBean implements Serializable{
    public String bank_name;
    public String bank_last_num;
    public float cent_all;
}
