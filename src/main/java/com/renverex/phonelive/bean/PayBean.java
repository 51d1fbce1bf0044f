/*
 * Holds the parameters of a payment order request as public strings: function code, version, app
 * credentials, an mht-prefixed order block, a notify URL, device and channel types, a sign type
 * with its signature, and the client IP. Every value, the amount and timeout included, is text, so
 * no numeric range or format is checked here. toString concatenates all fields in declaration
 * order, printing unset ones as null.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String funcode;
    public String version;
    public String appId;
    public String appKey;
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderType;
    public String mhtCurrencyType;
    /**
     * The amount is held exactly as given, e.g. "100", with no conversion.
     */
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderTimeOut;
    public String mhtOrderStartTime;
    public String notifyUrl;
    public String mhtCharset;
    public String deviceType;
    public String payChannelType;
    public String mhtSubAppId;
    public String mhtLimitPay;
    public String mhtSignType;
    /**
     * mhtSignature sits next to mhtSignType; nothing in this class computes or checks it.
     */
    public String mhtSignature;
    public String mhtReserved;
    public String consumerCreateIp;


    @Override
    public String toString() {
        return "PayBean{" +
                "funcode='" + funcode + '\'' +
                ", version='" + version + '\'' +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", mhtOrderNo='" + mhtOrderNo + '\'' +
                ", mhtOrderName='" + mhtOrderName + '\'' +
                ", mhtOrderType='" + mhtOrderType + '\'' +
                ", mhtCurrencyType='" + mhtCurrencyType + '\'' +
                ", mhtOrderAmt='" + mhtOrderAmt + '\'' +
                ", mhtOrderDetail='" + mhtOrderDetail + '\'' +
                ", mhtOrderTimeOut='" + mhtOrderTimeOut + '\'' +
                ", mhtOrderStartTime='" + mhtOrderStartTime + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", mhtCharset='" + mhtCharset + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", payChannelType='" + payChannelType + '\'' +
                ", mhtSubAppId='" + mhtSubAppId + '\'' +
                ", mhtLimitPay='" + mhtLimitPay + '\'' +
                ", mhtSignType='" + mhtSignType + '\'' +
                ", mhtSignature='" + mhtSignature + '\'' +
                ", mhtReserved='" + mhtReserved + '\'' +
                ", consumerCreateIp='" + consumerCreateIp + '\'' +
                '}';
    }
}
