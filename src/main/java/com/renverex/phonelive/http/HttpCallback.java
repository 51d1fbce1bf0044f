/*
 * Turns an OkGo response into a JsonBean by parsing the body text with fastjson, checks the
 * envelope, and hands the inner Data to subclasses. A JsonBean that is missing, has a ret other
 * than 200, or lacks data is treated like a failure. Only the network-error path shows a toast. If
 * a subclass enables it, a loading dialog opens in onStart and closes in onFinish.
 */
package com.renverex.phonelive.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.renverex.phonelive.R;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * Callback of one HttpUtil request. A handled request reaches both onSuccess forms (callers
 * override the one they read); a failed one reaches onError. onFinish always comes last.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private Dialog mLoadingDialog;

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Exception {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onStart() {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // Example: a body with ret 200 but no data goes to onError() with a log line and no toast.
        if (bean == null || bean.getRet() != 200 || bean.getData() == null) {
            L.e("服务器返回值异常--->" + (bean == null ? null : bean.getMsg()));
            onError();
            return;
        }
        Data data = bean.getData();
        // Both forms are called in this order for every answer that passes the check, whatever its
        // code. A subclass that overrides both runs both.
        onSuccess(data.getCode(), data.getMsg(), data.getInfo(), data);
        onSuccess(data.getCode(), data.getMsg(), data);
    }

    @Override
    public void onError(Response<JsonBean> response) {
        Throwable t = response.getException();
        L.e("网络请求错误--->" + t);
        ToastUtil.show(R.string.load_failure);
        onError();
    }

    public void onError() {
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Cleared so that a second onFinish on the same callback does nothing.
            mLoadingDialog = null;
        }
    }

    public void onSuccess(int code, String msg, String[] info, Data data) {
    }

    public void onSuccess(int code, String msg, Data data) {
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
