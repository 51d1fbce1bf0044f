/*
 * Lets the user choose between two payment options for the match id passed in the "match_id"
 * extra, then fetches the order from the server and pays it through the Ipaynow plugin. Clicking
 * btnPay calls the endpoint that matches PayWay. A zero code leads to deJson, which decrypts the
 * "content" field into a PayBean and calls pay. pay copies the bean into reqParams and starts
 * GetMessage, which signs the form string off the UI thread and hands it to the plugin. The plugin
 * reports back through onIpaynowTransResult, which shows a toast for every outcome and closes the
 * screen on success or cancel.
 */
package com.renverex.phonelive.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.StringUtils;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.PayBean;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.MD5Util;
import com.renverex.phonelive.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChoosePayWayAppFormActivity extends AbsActivity implements ReceivePayResult {
    private RadioGroup rgChoosePayWay;
    private Button btnPay;
    private String match_id;
    private  int payType=0;
    /**
     * PayWay is compared against these two constants in both the radio listener and the click
     * switch.
     */
    private final int PAYWEIXIN = 2;
    private final int PAYALIPAY = 3;
    /**
     * Starts as PAYWEIXIN (2), so tapping pay before touching the radio group uses the first
     * endpoint.
     */
    private int PayWay = 2;
    /**
     * The plugin's default loading view. showLoading opens it before signing, onPostExecute
     * dismisses it, and then it is handed back to the plugin as its custom loading view.
     */
    private IpaynowLoading mLoadingDialog;

    private PayBean mPayBean;
    private IpaynowPlugin mIpaynowplugin;
    /**
     * Filled by pay on the UI thread and by GetMessage in the background. Because it is a field, a
     * second payment overwrites the same keys instead of starting from an empty map.
     */
    private HashMap<String, String> reqParams = new HashMap<String, String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_pay_way;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle("选择支付方式");
        match_id = getIntent().getStringExtra("match_id");
        rgChoosePayWay = (RadioGroup) findViewById(R.id.rgChoosePayWay);
        btnPay = (Button) findViewById(R.id.btnPay);

        // init must come first, because unCkeckEnvironment, getDefaultLoading, pay and
        // onActivityDestroy are all called on the instance it returns.
        mIpaynowplugin = IpaynowPlugin.getInstance().init(this);
        // 解除环境校验
        mIpaynowplugin.unCkeckEnvironment();
        // 使用默认的loadingDialog
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();

        rgChoosePayWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two radio buttons leaves PayWay unchanged.
                switch (checkedId) {
                    case R.id.rbtnWeixin:
                        PayWay = PAYWEIXIN;
                        break;
                    case R.id.rbtnAliPay:
                        PayWay = PAYALIPAY;
                        break;
                    default:
                        break;
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (PayWay){
                    case PAYWEIXIN:
                        // With no "match_id" extra, the click sends no request and gives no
                        // feedback.
                        if (match_id!=null){
                            HttpUtil.getMatchNowPayWx(match_id, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data extra) {

                                    // Only code 0 moves on to decoding. Any other code shows the
                                    // server's msg and nothing is paid.
                                    if (code == 0)// 成功
                                    {
                                        // payType records the chosen branch as 4 here and 5 in the
                                        // other branch.
                                        payType = 4;
                                        deJson(info);
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }

                            });
                        }
                        break;

                    case PAYALIPAY:
                        if (match_id!=null){
                            HttpUtil.getMatchNowPayAli( match_id, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data extra) {

                                    if (code == 0)// 成功
                                    {
                                        payType = 5;
                                        deJson(info);
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }

                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void deJson(String[] info) {
        // 把json数据转换成bean
        JSONObject obj = JSON.parseObject(info[0]);
        String content = obj.getString("content");
        PayBean payBean = null;
        try {
            // content is AES-decrypted by AESUtil, parsed as JSON and mapped onto PayBean. Any
            // exception is printed and pay is skipped, so the loading dialog never opens.
            JSONObject object = JSON.parseObject(AESUtil.Decrypt(content));
            payBean = JSON.toJavaObject(object, PayBean.class);
            mPayBean = payBean;
            if (payBean != null) {
                pay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void pay() {
        //p. 初始化数据
        showLoading();
        reqParams.put("funcode", mPayBean.funcode);
        reqParams.put("version", mPayBean.version);
        reqParams.put("appId", mPayBean.appId);
        reqParams.put("mhtOrderNo", mPayBean.mhtOrderNo);
        reqParams.put("mhtOrderName", mPayBean.mhtOrderName);
        reqParams.put("mhtOrderType", mPayBean.mhtOrderType);
        reqParams.put("mhtCurrencyType", mPayBean.mhtCurrencyType);
        reqParams.put("mhtOrderAmt", mPayBean.mhtOrderAmt);
        reqParams.put("mhtOrderDetail", mPayBean.mhtOrderDetail);
        reqParams.put("mhtOrderTimeOut", mPayBean.mhtOrderTimeOut);
        reqParams.put("mhtOrderStartTime", mPayBean.mhtOrderStartTime);
        reqParams.put("notifyUrl", mPayBean.notifyUrl);
        reqParams.put("mhtCharset", mPayBean.mhtCharset);
        reqParams.put("deviceType", mPayBean.deviceType);
        // mhtSubAppId is put only when it is non-null and non-empty, so an empty value is left out
        // of the signed string.
        if (!TextUtils.isEmpty(mPayBean.mhtSubAppId)) {
            reqParams.put("mhtSubAppId", mPayBean.mhtSubAppId);
        }
        reqParams.put("mhtLimitPay", mPayBean.mhtLimitPay);
        reqParams.put("mhtSignType", mPayBean.mhtSignType);
        // execute runs doInBackground on a worker thread and then onPostExecute back on the UI
        // thread.
        new GetMessage().execute();
    }

    /**
     * 子线程数据拼装
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {

        /**
         * Adds payChannelType last, so it is also covered by the signature. For example, if the
         * form string is "a=1&b=2" and MD5(appKey) is K, the digest is taken over "a=1&b=2&K" and
         * the result is "a=1&b=2&mhtSignature=<that digest>". The key digest itself never appears
         * in the returned string.
         */
        @Override
        protected String doInBackground(String... params) {
            //p. 1.创建请求数据
            reqParams.put("payChannelType", mPayBean.payChannelType);

            String mhtOrderStr = StringUtils
                    .createFormString(reqParams, true, false);

            String prevStr = mhtOrderStr + "&" + MD5Util.getMD5(mPayBean.appKey);
            String mhtSignature = "mhtSignature=" + MD5Util.getMD5(prevStr);


            mhtOrderStr = mhtOrderStr + "&" + mhtSignature;     // 加上签名之后的最终的请求字符串

            return mhtOrderStr;

        }

        @Override
        protected void onPostExecute(String result) {//这里的result就是上面return返回的内容
            // Runs on the UI thread, so dismissing the dialog and calling the plugin are both done
            // here.
            mLoadingDialog.dismiss();
            //p. 调起支付
            //p. pay为sdk调用接口
            String mhtReserved = reqParams.get("mhtReserved");
            // get returns null when "mhtReserved" is absent, and TextUtils.isEmpty treats null as
            // empty. The URL-encoding replace therefore runs only if that key was put into
            // reqParams and its value occurs in the string.
            if (!TextUtils.isEmpty(mhtReserved) && result.contains(mhtReserved)) {
                result = result.replace(mhtReserved, URLEncoder.encode(mhtReserved));
            }
            // The receiver must be set before pay so the result comes back to onIpaynowTransResult
            // on this activity.
            mIpaynowplugin.setCustomLoading(mLoadingDialog).setCallResultReceiver(ChoosePayWayAppFormActivity.this).pay(result);
        }
    }

    /**
     * 创建加载中对话框
     */
    private void showLoading() {
        mLoadingDialog.setLoadingMsg("正在生成订单");
        mLoadingDialog.show();
    }

    /**
     * 取消加载中对话框
     */
    private void disLoading() {
        // The null check keeps this usable before main has fetched the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged "getWxOrder" before unbinding the plugin from this
        // activity.
        HttpUtil.cancel("getWxOrder");
        //p. 解绑插件
        mIpaynowplugin.onActivityDestroy();
    }

    /**
     * 支付回调
     */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {

        String respCode = responseParams.respCode;

        String errorCode = responseParams.errorCode;

        String respMsg = responseParams.respMsg;

        StringBuilder builder = new StringBuilder();

        // "00" is labelled success: PaySuccessEvent is posted for listeners elsewhere, then the
        // screen finishes. The toast at the end still runs, because finish does not return from
        // this method.
        if (respCode.equals("00")) {

            builder.append("交易状态:成功");
            EventBus.getDefault().post(new PaySuccessEvent());
            finish();

        } else if (respCode.equals("02")) {

            // "02" (cancel) closes the screen without posting any event.
            builder.append("交易状态:取消");
            finish();

        } else if (respCode.equals("01")) {

            // "01" (failure) keeps the screen open. With errorCode E and respMsg M, the text is
            // "交易状态:失败\n错误码:E原因:M".
            builder.append("交易状态:失败");
            builder.append("\n");
            builder.append("错误码:");
            builder.append(errorCode);
            builder.append("原因:" + respMsg);

        } else if (respCode.equals("03")) {

            builder.append("交易状态:未知");
            builder.append("\n");
            builder.append("原因:" + respMsg);
        } else {
            // Any code outside 00–03 is echoed raw together with respMsg.
            builder.append("respCode=");
            builder.append(respCode);
            builder.append("\n");
            builder.append("respMsg=");
            builder.append(respMsg);
        }

        // Reached by every branch, so each outcome shows exactly one toast.
        ToastUtil.show(builder.toString());
    }
}
