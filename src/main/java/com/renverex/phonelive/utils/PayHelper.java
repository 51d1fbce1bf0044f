/*
 * Starts a payment through IpaynowPlugin from a PayBean. createParams copies the order fields into
 * a map, and createRequest builds the form string from them and appends mhtSignature from sign.
 * pay initializes the plugin with the context, hands it the string and sends results to the given
 * ReceivePayResult. The three steps are protected, so a subclass can add fields, supply its own
 * signature or rewrite the finished string while pay keeps the same order.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.StringUtils;
import com.renverex.phonelive.bean.PayBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 现在支付：用订单组装请求串，用 appKey 签名后交给 IpaynowPlugin，结果回调给 receiver
 */
public class PayHelper {

    protected Context mContext;
    protected PayBean mPayBean;
    protected ReceivePayResult mReceiver;

    public PayHelper(Context context, PayBean payBean, ReceivePayResult receiver) {
        mContext = context;
        mPayBean = payBean;
        mReceiver = receiver;
    }

    public void pay() {
        // The plugin is initialized with the stored context on every pay call.
        IpaynowPlugin plugin = IpaynowPlugin.getInstance().init(mContext);
        //跳过环境检测
        plugin.unCkeckEnvironment();
        // The plugin's own default loading view is used, and results go to mReceiver.
        plugin.setCustomLoading(plugin.getDefaultLoading())
                .setCallResultReceiver(mReceiver)
                .pay(createRequest());
    }

    /**
     * 请求参数
     */
    protected Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        params.put("funcode", mPayBean.funcode);
        params.put("version", mPayBean.version);
        params.put("appId", mPayBean.appId);
        params.put("mhtOrderNo", mPayBean.mhtOrderNo);
        params.put("mhtOrderName", mPayBean.mhtOrderName);
        params.put("mhtOrderType", mPayBean.mhtOrderType);
        params.put("mhtCurrencyType", mPayBean.mhtCurrencyType);
        params.put("mhtOrderAmt", mPayBean.mhtOrderAmt);
        params.put("mhtOrderDetail", mPayBean.mhtOrderDetail);
        params.put("mhtOrderTimeOut", mPayBean.mhtOrderTimeOut);
        params.put("mhtOrderStartTime", mPayBean.mhtOrderStartTime);
        params.put("notifyUrl", mPayBean.notifyUrl);
        params.put("mhtCharset", mPayBean.mhtCharset);
        params.put("deviceType", mPayBean.deviceType);
        // When empty, mhtSubAppId stays out of the map and so out of the signed string; the other
        // fields are always put.
        if (!TextUtils.isEmpty(mPayBean.mhtSubAppId)) {
            params.put("mhtSubAppId", mPayBean.mhtSubAppId);
        }
        params.put("mhtLimitPay", mPayBean.mhtLimitPay);
        params.put("mhtSignType", mPayBean.mhtSignType);
        params.put("payChannelType", mPayBean.payChannelType);
        return params;
    }

    /**
     * 签名：MD5(参数串 + "&" + MD5(appKey))
     */
    protected String sign(String form) {
        // For form "a=1&b=2", the text hashed is "a=1&b=2&" followed by the MD5 hex of appKey.
        return MD5Util.getMD5(form + "&" + MD5Util.getMD5(mPayBean.appKey));
    }

    /**
     * 按 key 排序、不编码的参数串，后面加上签名
     */
    protected String createRequest() {
        String form = StringUtils.createFormString(createParams(), true, false);
        // The signature covers exactly the form string that is sent, so the form must not change
        // after signing.
        return form + "&mhtSignature=" + sign(form);
    }
}
