/*
 * One withdrawal record with amount, status code and text, reason, account and bank details.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class WithdrawRecordBean implements Serializable {

    public String money;
    /**
     * status is a numeric code and status_text holds text beside it; neither is derived from the
     * other here.
     */
    public int status;
    public String reason;
    public String account;
    public String addtime;
    public String account_bank;
    public String mobile;
    public String status_text;

    /**
     * Quotes status although it is an int, so status 1 prints as status='1'; null strings print as
     * null.
     */
    @Override
    public String toString() {
        return "WithdrawRecordBean{" +
                "money='" + money + '\'' +
                ", status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                ", account='" + account + '\'' +
                ", addtime='" + addtime + '\'' +
                ", account_bank='" + account_bank + '\'' +
                ", mobile='" + mobile + '\'' +
                ", status_text='" + status_text + '\'' +
                '}';
    }
}
