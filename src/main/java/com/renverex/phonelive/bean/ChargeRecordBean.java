/*
 * Serializable holder for one charge record, with numeric status and type codes next to their
 * display texts.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class ChargeRecordBean implements Serializable {
    public String money;
    public String coin;
    public int status; //状态(0.未完成,1.已完成)
    public int type;  //	充值类型(0.自定义,1.自己)
    public String addtime;
    /**
     * Nothing here ties status_text or type_text to the numeric status and type fields; each is
     * stored as given.
     */
    public String status_text;//状态文案
    public String type_text;  //充值类型文案

    /**
     * Prints the int fields status and type without quotes and the String fields in quotes.
     */
    @Override
    public String toString() {
        return "ChargeRecordBean{" +
                "money='" + money + '\'' +
                ", coin='" + coin + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", addtime='" + addtime + '\'' +
                ", status_text='" + status_text + '\'' +
                ", type_text='" + type_text + '\'' +
                '}';
    }
}
