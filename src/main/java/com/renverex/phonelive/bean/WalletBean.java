/*
 * Holds one user's wallet balances, identity details and payment settings.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class WalletBean implements Serializable {
    public String coin_free;
    public String coin_match_present;
    public String coin_live_present;
    public String coin_match_entrance;
    public String coin_pay;
    /**
     * The cent_ amounts are floats while cent and the coin_ amounts are strings, so only the cent_
     * fields hold numeric values here.
     */
    public float cent_live_present;
    public float cent_match_entrance;
    public float cent_match_present;
    public String zone;
    public String mobile;
    public String ID_card_num;
    public int is_real;
    public String pay_code;
    public String real_name;
    public String cent;
    public String uid;
    public String real_name_auth;
}
