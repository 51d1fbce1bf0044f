/*
 * Lets the user pick one of two payment channels for the plan given in the intent, asks the server
 * for an order, and hands it to the IpaynowPlugin SDK. A click on the pay button calls
 * HttpUtil.getWxOrder or getAliOrder according to PayWay. On code 0 the first info string is
 * parsed, its content field is AES-decrypted into a PayBean, and pay() copies the bean into
 * reqParams. GetMessage then adds the channel type, builds and MD5-signs a form string and passes
 * it to the plugin, whose result arrives in onIpaynowTransResult. reqParams and mPayBean are
 * shared by these steps, so pay() must run only after mPayBean is set.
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
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.MD5Util;
import com.renverex.phonelive.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChoosePayWayActivity extends AbsActivity implements ReceivePayResult{
    private RadioGroup rgChoosePayWay;
    private Button btnPay;
    private String plan_id;
    private int plan_num;
    private int business_charge;
    private final int PAYWEIXIN=2;//微信支付
    private final int PAYALIPAY=3;//支付宝支付
    /**
     * Starts as PAYWEIXIN, so a pay click before any radio change uses that channel; only the
     * RadioGroup listener changes it.
     */
    private int PayWay=PAYWEIXIN;//支付方式
    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;
    /**
     * The map lives as long as the activity and is never cleared, so each payment overwrites the
     * keys it puts and any key it skips keeps its earlier value.
     */
    private HashMap<String, String> reqParams = new HashMap<String, String>();
    private PayBean mPayBean;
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
        plan_id=getIntent().getStringExtra("plan_id");
        // Missing extras fall back to a plan_num of 1 and a business_charge of 0; plan_id stays
        // null if absent.
        plan_num=getIntent().getIntExtra("plan_num",1);
        business_charge=getIntent().getIntExtra("business_charge",0);

        rgChoosePayWay=(RadioGroup) findViewById(R.id.rgChoosePayWay);
        btnPay=(Button) findViewById(R.id.btnPay);

        // The plugin is set up with this activity before any payment, and onDestroy calls
        // onActivityDestroy on the same instance.
        mIpaynowplugin = IpaynowPlugin.getInstance().init(this);
        //跳过环境检测
        mIpaynowplugin.unCkeckEnvironment();
        // This dialog is shown while the order is prepared and is later given back to the plugin
        // as its custom loading view.
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();

        rgChoosePayWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching neither radio button leaves PayWay unchanged.
                switch(checkedId){
                    case R.id.rbtnWeixin:
                        PayWay=PAYWEIXIN;
                        break;
                    case R.id.rbtnAliPay:
                        PayWay=PAYALIPAY;
                        break;
                }
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (PayWay){
                    case PAYWEIXIN:
                        // Without a plan_id no request is sent and the click does nothing; the
                        // PAYALIPAY branch follows the same rule.
                        if(plan_id!=null) {
                            HttpUtil.getWxOrder(plan_id, plan_num,business_charge,new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data data) {
                                    // Only code 0 leads on to payment; any other code just shows
                                    // the server message.
                                    if(code==0){
                                        deJson(info);
                                    }else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                        break;
                    case PAYALIPAY:
                        if(plan_id!=null){
                            HttpUtil.getAliOrder(plan_id, plan_num,business_charge,new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data data) {
                                    if(code==0){
                                        deJson(info);
                                    }else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reads info[0] as JSON, decrypts its content field with AESUtil and maps the result into
     * mPayBean. pay() runs only when both the decrypted object and the bean are non-null. An
     * exception inside the try is printed and the payment stops without a message to the user.
     */
    private void deJson(String[] info){
        JSONObject jsonObject= JSON.parseObject(info[0]);
        String content=jsonObject.getString("content");
        try {
            JSONObject object= JSON.parseObject(AESUtil.Decrypt(content));
            if (object!=null){
                mPayBean= JSON.toJavaObject(object,PayBean.class);
                if(mPayBean!=null){
                    //启动支付
                    pay();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pay(){
        // The dialog shown here is dismissed in GetMessage.onPostExecute once the request string
        // is ready.
        showLoading();
        //组装请求参数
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
        // mhtSubAppId is optional and is sent only when non-empty.
        if(!TextUtils.isEmpty(mPayBean.mhtSubAppId)) {
            reqParams.put("mhtSubAppId", mPayBean.mhtSubAppId);
        }
        reqParams.put("mhtLimitPay", mPayBean.mhtLimitPay);
        reqParams.put("mhtSignType", mPayBean.mhtSignType);
       // Building and signing the request runs off the main thread in GetMessage.
       new GetMessage().execute();
    }

    /**
     * Builds the signed request in the background, then starts the plugin on the main thread in
     * onPostExecute.
     */
    public class GetMessage extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... userParams) {
            reqParams.put("payChannelType", mPayBean.payChannelType);
            // Turns every entry in reqParams, including payChannelType added just above, into the
            // form string that gets signed.
            String reqData=StringUtils.createFormString(reqParams, true, false);
            // The signature is the MD5 of the form string joined by "&" to the MD5 of appKey. For
            // a form of a=1 and a key k, this is MD5("a=1&" + MD5("k")). The appKey itself never
            // goes into the request.
            String mhtSignature="mhtSignature="+MD5Util.getMD5(reqData+"&"+MD5Util.getMD5(mPayBean.appKey));
            // Appended last, so the signature covers every field before it.
            reqData=reqData+"&"+mhtSignature;
            return reqData;
        }
        @Override
        protected void onPostExecute(String requestData) {
            mLoadingDialog.dismiss();
            // When mhtReserved has a value that appears in the request, its raw text is replaced
            // by the URL-encoded form after signing. The signature therefore covers the unencoded
            // value.
            String userInfo = reqParams.get("mhtReserved");
            if(!TextUtils.isEmpty(userInfo) && requestData.contains(userInfo)) {
                requestData = requestData.replace(userInfo, URLEncoder.encode(userInfo));
            }
            //调用支付
            mIpaynowplugin.setCustomLoading(mLoadingDialog).setCallResultReceiver(ChoosePayWayActivity.this).pay(requestData);
        }
    }

    private void showLoading(){
        mLoadingDialog.setLoadingMsg("正在生成订单");
        mLoadingDialog.show();
    }

    private void disLoading(){
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request tagged getWxOrder and tells the plugin this activity is
        // gone.
        HttpUtil.cancel("getWxOrder");
        mIpaynowplugin.onActivityDestroy();
    }

    @Override
    public void onIpaynowTransResult(ResponseParams response) {
        //处理返回参数
        String respCode = response.respCode;
        String errorCode = response.errorCode;
        String respMsg = response.respMsg;
        StringBuilder sb = new StringBuilder();
        // Only "00" posts PaySuccessEvent and closes the screen. "02", "01" and "03" build cancel,
        // failure and unknown messages, and any other code shows the raw code and message. Every
        // case ends in a toast and an error log.
        if(respCode.equals("00")) {
            sb.append("交易状态:成功");
            EventBus.getDefault().post(new PaySuccessEvent());
            finish();
        } else if(respCode.equals("02")) {
            sb.append("交易状态:取消");
        } else if(respCode.equals("01")) {
            sb.append("交易状态:失败").append("\n")
                    .append("错误码:").append(errorCode).append("原因:"+respMsg);
        } else if(respCode.equals("03")) {
            sb.append("交易状态:未知").append("\n").append("原因:"+respMsg);
        } else {
            sb.append("respCode=").append(respCode).append("\n")
                    .append("respMsg=").append(respMsg);
        }
        ToastUtil.show(sb.toString());
        L.e("##########@@@@@@","onIpaynowTransResult:"+sb.toString());
    }



}
