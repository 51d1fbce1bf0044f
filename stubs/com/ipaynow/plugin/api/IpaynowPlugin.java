/* Stand-in for IpaynowPlugin of the Ipaynow payment plugin (com.ipaynow.plugin.api): no payment is made; pay answers unpaid (cancelled) unless a test sets another outcome. */
package com.ipaynow.plugin.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

/**
 * {@link #pay(String)} reports to the receiver on the main thread with respCode "02" (the user
 * cancelled), or with the code a test set through {@link #setNextOutcome(String)}.
 */
public class IpaynowPlugin {

    private static final String UNPAID = "02";

    private static IpaynowPlugin sInstance;
    private static String sNextOutcome = UNPAID;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean mCheckEnvironment = true;
    private IpaynowLoading mLoading;
    private ReceivePayResult mReceiver;

    private IpaynowPlugin() {
    }

    public static synchronized IpaynowPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new IpaynowPlugin();
        }
        return sInstance;
    }

    /**
     * 仅供测试：下一次支付的 respCode（00 成功，01 失败，02 取消，03 未知）
     */
    public static synchronized void setNextOutcome(String respCode) {
        sNextOutcome = respCode;
    }

    public IpaynowPlugin init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * 跳过支付环境检测（这里没有可检测的支付环境，只记下设置）
     */
    public IpaynowPlugin unCkeckEnvironment() {
        mCheckEnvironment = false;
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new DefaultLoading(mContext);
    }

    /**
     * The loading view set here is never shown by pay and is only dismissed in onActivityDestroy,
     * while the plugin shows it as a payment starts.
     */
    public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
        mLoading = loading;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        mReceiver = receiver;
        return this;
    }

    /**
     * The signed order string is never read and no payment channel opens, while the plugin builds
     * the payment from that string.
     */
    public void pay(String preSignStr) {
        final String respCode;
        synchronized (IpaynowPlugin.class) {
            respCode = sNextOutcome;
            sNextOutcome = UNPAID;
        }
        final ReceivePayResult receiver = mReceiver;
        if (receiver == null) {
            return;
        }
        final ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        switch (respCode) {
            case "00":
                params.respMsg = "支付成功";
                break;
            case "01":
                params.respMsg = "支付失败";
                break;
            case "02":
                params.respMsg = "用户取消支付";
                break;
            default:
                params.respMsg = "支付结果未知";
                break;
        }
        mHandler.post(() -> receiver.onIpaynowTransResult(params));
    }

    /**
     * 页面销毁时解绑：未送达的结果不再回调
     */
    public void onActivityDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        mLoading = null;
        mReceiver = null;
        mContext = null;
    }

    private static class DefaultLoading implements IpaynowLoading {

        private final ProgressDialog mDialog;

        DefaultLoading(Context context) {
            mDialog = new ProgressDialog(context);
            mDialog.setCancelable(false);
        }

        @Override
        public void setLoadingMsg(String msg) {
            mDialog.setMessage(msg);
        }

        @Override
        public void show() {
            mDialog.show();
        }

        @Override
        public void dismiss() {
            mDialog.dismiss();
        }

        @Override
        public boolean isShowing() {
            return mDialog.isShowing();
        }
    }
}
