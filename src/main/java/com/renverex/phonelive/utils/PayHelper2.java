/*
 * Adapts PayHelper for orders coming from the shop web page. It adds mhtReserved and
 * consumerCreateIp to the parameters and uses a signature already in the bean when one is present.
 * After signing, it URL-encodes the reserved value in the outgoing string. A pay call made off the
 * main thread is re-posted to it.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.renverex.phonelive.bean.PayBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 商城网页（JS 的 callBackToPay）发起的现在支付。
 * 网页的订单还带着 mhtReserved、consumerCreateIp，签名已经做好时直接用；
 * JS 回调不在主线程，支付转到主线程发起。
 */
public class PayHelper2 extends PayHelper {

    public PayHelper2(Context context, PayBean payBean, ReceivePayResult receiver) {
        super(context, payBean, receiver);
    }

    @Override
    public void pay() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.pay();
        } else {
            // super::pay is bound to this object, so the posted PayHelper.pay still calls this
            // class's createRequest.
            new Handler(Looper.getMainLooper()).post(super::pay);
        }
    }

    @Override
    protected Map<String, String> createParams() {
        Map<String, String> params = super.createParams();
        // Both fields go into the sorted form and so into the signature.
        params.put("mhtReserved", mPayBean.mhtReserved);
        params.put("consumerCreateIp", mPayBean.consumerCreateIp);
        return params;
    }

    @Override
    protected String sign(String form) {
        // A ready signature is used as-is, and appKey is not used.
        if (!TextUtils.isEmpty(mPayBean.mhtSignature)) {
            return mPayBean.mhtSignature;
        }
        return super.sign(form);
    }

    /**
     * 签名按原文算，发出去时 mhtReserved 要编码
     */
    @Override
    protected String createRequest() {
        String request = super.createRequest();
        String reserved = mPayBean.mhtReserved;
        if (!TextUtils.isEmpty(reserved) && request.contains(reserved)) {
            try {
                // Encoding happens after signing, so the signature covers the raw value.
                // URLEncoder turns a space into + and & into %26.
                request = request.replace(reserved, URLEncoder.encode(reserved, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available, but if encoding failed, the request would be returned
                // unencoded.
                L.e("PayHelper2", e.getMessage());
            }
        }
        return request;
    }
}
