/*
 * Plain holder for one bank card or cash account record, with a toString for logging.
 */
package com.renverex.phonelive.bean;

public class BankCardBean {
    public String cash_account_id;
    public String uid;
    public int type;
    public String account_bank;
    public String account_subbranch;
    public String name;
    public String account;
    public String addtime;
    /**
     * A String, unlike the int type field above.
     */
    public String  audit_state;


    /**
     * Prints type in quotes like the string fields, e.g. type='1', and does not include
     * audit_state.
     */
    @Override
    public String toString() {
        return "BankCardBean{" +
                "cash_account_id='" + cash_account_id + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", account_bank='" + account_bank + '\'' +
                ", account_subbranch='" + account_subbranch + '\'' +
                ", name='" + name + '\'' +
                ", account='" + account + '\'' +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
