/*
 * Starts a native payment on behalf of a web page: the page's JSON string becomes a PayBean, which
 * PayHelper uses along with a result listener. When the result arrives, the listener shows and
 * logs a status message, then sends the same WebView to the shop's order list. The WebView is
 * captured by that listener, so it is used after callBackToPay has returned.
 */
package com.renverex.phonelive.web;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.renverex.phonelive.bean.PayBean;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.PayHelper;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;

public class NativeApiForH5 implements ReceivePayResult {
    public final static String INTER_FACE_NAME = "NativeApiForH5";
    public final static String WEBVIEW_FIRST_TITLE = "WEBVIEW_FIRST_TITLE";

    /**
     * Empty; payment results from callBackToPay go to the anonymous listener below instead.
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {

    }


    public static void callBackToPay(final WebView webView, String params) {
        try {
            // If the JSON cannot be parsed, the exception is caught at the end, and no payment is
            // started.
            PayBean payBean = JSON.toJavaObject(JSON.parseObject(params), PayBean.class);
            PayHelper helper = new PayHelper(webView.getContext(), payBean, new ReceivePayResult() {
                @Override
                public void onIpaynowTransResult(ResponseParams responseParams) {
                    final String respCode = responseParams.respCode;
                    String errorCode = responseParams.errorCode;
                    String respMsg = responseParams.respMsg;
                    StringBuilder sb = new StringBuilder();
                    // respCode must be non-null here. The codes 00, 02, 01 and 03 mean success,
                    // cancel, failure and unknown; any other code is shown raw with its message.
                    if (respCode.equals("00")) {
                        sb.append("交易状态:成功");

                    } else if (respCode.equals("02")) {
                        sb.append("交易状态:取消");

                    } else if (respCode.equals("01")) {
                        sb.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);

                    } else if (respCode.equals("03")) {
                        sb.append("交易状态:未知").append("\n").append("原因:" + respMsg);

                    } else {
                        sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
                    }
                    ToastUtil.show(sb.toString());
                    L.e("##########@@@@@@","onIpaynowTransResult:"+sb.toString());
                    // Runs for every outcome, including cancel and failure; if encryption throws,
                    // only the page load is skipped.
                    try {
                        // the shop's order list, over https, with the mobile number AES-encrypted and Base64-encoded
                        webView.loadUrl("https://shop.example/pages/order/toorderlist?mobile="
                                + AESUtil.getBase64(AESUtil.Encrypt(SpUtil.getInstance().getStringValue("mobile"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            helper.pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
