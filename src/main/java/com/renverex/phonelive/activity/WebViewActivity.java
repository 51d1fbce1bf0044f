/*
 * General web page screen with a title bar. The first forward opens a URL with an optional title;
 * the second can add the logged-in user's uid and token as query parameters, then delegates with
 * an empty title. main configures the WebView, keeps navigation inside it, and uses the page's own
 * title only when no title was passed. Back steps through the page history before closing the
 * screen, and onDestroy detaches and destroys the WebView.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.utils.LoginUtil;

/**
 * 带标题栏的普通网页 (协议、广告、新闻详情等). 没给标题时显示网页自己的标题.
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;
    private String mTitle;

    public static void forward(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * @param addArgs true: 已登录时在地址后面带上 uid 和 token, 让页面知道是谁在看
     */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs && !TextUtils.isEmpty(url) && LoginUtil.isLogin()) {
            // The separator depends on whether a query already exists: "a.html" gets "?uid=",
            // while "a.html?x=1" gets "&uid=". Nothing is added when the user is not logged in or
            // the URL is empty.
            url += (url.contains("?") ? "&" : "?") + "uid=" + AppConfig.getInstance().getUid()
                    + "&token=" + AppConfig.getInstance().getToken();
        }
        // An empty title means the page's own title will be shown.
        forward(context, url, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void main() {
        String url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        setTitle(mTitle);
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled, and file access is turned off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        // Wide viewport with overview mode lays the page out at its declared width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // 页内链接在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when the caller's title is null or empty.
                if (TextUtils.isEmpty(mTitle)) {
                    setTitle(title);
                }
            }
        });
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 网页能后退就后退, 否则关闭
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
