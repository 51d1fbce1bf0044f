/*
 * Shows one web page on the home screen. init finds the WebView and sets it up through initWeb,
 * then asks the server for settings and loads the address taken from the first record it returns.
 * The WebView must be set up before the request goes out, because the success callback calls
 * loadUrl on it. Links stay inside the same WebView, JavaScript prompts are answered as cancelled,
 * and canGoBack lets a caller step back through the page history before it handles the back action
 * itself.
 */
package com.renverex.phonelive.views;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MainHomeNewsBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;

public class MainHomeNewsViewHolder extends AbsMainViewHolder {
    private WebView mWebView;
    /**
     * Holds the address from the server reply; it stays null until a reply with a usable record
     * arrives.
     */
    private String url;

    public MainHomeNewsViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        url = null;
    }

    @Override
    public void init() {
        mWebView = findViewById(R.id.webView);
        initWeb();

        // These hooks only write log lines, and the object is stored in the inherited listener
        // field.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                L.e("main----------LifeCycle---->onCreate");
            }

            @Override
            public void onDestroy() {
                L.e("main---------LifeCycle---->onDestroy");
            }
        };

        HttpUtil.getToutiaoSet(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only the first record is read. A null or empty info array, or a record that
                // converts to null, leaves the WebView with nothing loaded.
                if (info != null && info.length > 0) {
                    MainHomeNewsBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), MainHomeNewsBean.class);
                    if(bean==null)return;
                    url = bean.toutiaolist;
                    mWebView.loadUrl(url);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                // The dialog built here goes together with showLoadingDialog returning true below,
                // so a loading indicator accompanies the request.
                return DialogUitl.loadingDialog(mContext, "加载中...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    private void initWeb() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Returning false lets the WebView follow the link itself, so tapped links open in
                // this view and not in an outside browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Returning true marks the prompt as handled here, so the WebView shows no prompt
                // dialog of its own; it is answered as cancelled so the page's script goes on.
                result.cancel();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the file chooser request, so the WebView opens no picker
                // of its own.
                return true;
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, which is why the version is checked.
        // ALWAYS_ALLOW lets an HTTPS page load HTTP resources as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * This method also navigates. If the WebView has history, it goes back one page and returns
     * true so the caller treats the back press as consumed. If there is no history, or init has
     * not yet set the WebView, it returns false.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_main_news;
    }

}
