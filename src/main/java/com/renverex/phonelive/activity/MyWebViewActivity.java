/*
 * Shows one web page, passed as the "url" extra, in a WebView with JavaScript enabled, and links
 * it to native code. File inputs on the page launch a chooser through startActivityForResult.
 * onActivityResult hands the pick back to whichever pending ValueCallback matches the request
 * code. The page can call NativeApiForH5.callBackToPay with JSON, which becomes a PayBean paid
 * through PayHelper2; the result is shown in a toast and the starting URL is reloaded. The back
 * icon and the hardware back key both walk the WebView history, except on two pages that close the
 * activity directly.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.PayBean;
import com.renverex.phonelive.fragment.WebViewActivityFragment;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.PayHelper2;
import com.renverex.phonelive.utils.ToastUtil;

public class MyWebViewActivity extends AppCompatActivity {
    private ImageView ivBack;
    private WebView webview;
    private String url;

    /**
     * The two request codes let onActivityResult tell the single-Uri chooser path from the Uri[]
     * path.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending callback for the openFileChooser overloads. It is cleared once a result is
     * delivered.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Pending callback for onShowFileChooser. At most one is kept, and an older one is completed
     * with null before being replaced.
     */
    public ValueCallback<Uri[]> uploadMessage;

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        url = getIntent().getStringExtra("url");
        initWebview();
        initListener();
    }


    private void initWebview() {
        ivBack = (ImageView) findViewById(R.id.ivBack02);
        webview = (WebView) findViewById(R.id.webview02);
        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(false);//禁止访问文件
        settings.setSupportZoom(false);//禁用缩放
        settings.setUseWideViewPort(true);//支持viewport
        settings.setJavaScriptEnabled(true);//打开js支持
        settings.setDatabaseEnabled(true);//打开数据库本地存储权限
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true); // 根据内容来实现自适应屏幕
        settings.setDefaultTextEncodingName("UTF-8");

        //自动加载图片
        settings.setLoadsImagesAutomatically(true);

        settings.setBlockNetworkImage(false);//打开图片显示功能
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//Android 5.0及以上
            // With MIXED_CONTENT_NEVER_ALLOW, an https page does not load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes JSInterface to page script as window.NativeApiForH5. Only its
        // @JavascriptInterface methods can be called.
        webview.addJavascriptInterface(new JSInterface(), "NativeApiForH5");
        webview.setHorizontalScrollBarEnabled(false);//水平滚动条消失
        webview.setVerticalScrollBarEnabled(false);//垂直滚动条消失
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        //处理网页中的文件选择
        webview.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                MyWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                MyWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                MyWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                //判断是否不低于 Android 5.0
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    // Completing the earlier callback with null first means no earlier request is
                    // left waiting forever.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    uploadMessage = uploadMsg;
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    // Returning true commits to calling uploadMsg later. Returning false below API
                    // 21 leaves the request to the WebView's default handling.
                    return true;
                }


                return false;
            }
        });
        webview.loadUrl(url);
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> {
            WebViewGoBack();
            Log.i("MyWebViewActivity", "canGoBack=" + webview.getUrl());
        });
    }

    private void WebViewGoBack() {
        // Exit pages are checked before history, so back on them closes the activity instead of
        // returning into the previous flow.
        if (isNeedExitActivity()) {
            finish();
        } else {
            if (webview != null && webview.canGoBack()) {
                //如果Webview可以回退网页，则回退
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    private boolean isNeedExitActivity() {
        if (webview != null) {
            String url = webview.getUrl();
            // The match is a substring test on the query part of the current URL: the auth-success
            // page or the family home page.
            if (!TextUtils.isEmpty(url) && (url.contains("g=Appapi&m=Auth&a=success") || url.contains("g=Appapi&m=Family&a=home"))) {//认证成功页|家族首页
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // a cancelled chooser completes the callback with null
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            Log.i("MyWebViewActivity", "选择的图片数据:" + result);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            // parseResult turns the result into a Uri[] and gives null on cancel. A null
            // uploadMessage means nothing is waiting, so the result is dropped.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写返回键监听，返回键时回退浏览过的上一个网页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class JSInterface {
        @JavascriptInterface
        public void callBackToPay(String jsonStr) {
            // JavaScript interface calls arrive off the UI thread. Posting to the WebView moves
            // the work onto the UI thread, where getUrl and loadUrl may be called.
            webview.post(() -> {
            // Payment proceeds only when the page now shown shares an origin with the launch URL,
            // as judged by WebViewActivityFragment.isSameOrigin. Otherwise the call is ignored.
            if (!WebViewActivityFragment.isSameOrigin(webview.getUrl(), url)) {
                return;
            }
            try {
                //解析出来
                String dataJson = jsonStr;
                JSONObject obj = JSON.parseObject(dataJson);
                PayBean mData = JSON.toJavaObject(obj, PayBean.class);
                new PayHelper2(MyWebViewActivity.this, mData, result -> {
                        String respCode = result.respCode; //获取交易应答码
                        String errorCode = result.errorCode;  //交易失败对应的错误代码
                        String respMsg = result.respMsg;  //对交易结果的文字描述


                        //根据应答码拼接交易结果提示
                        StringBuilder strBuilder = new StringBuilder();
                        // The code maps "00" to success, "02" to cancelled, "01" to failed with
                        // code and reason, and "03" to unknown. For example, "01" with errorCode E
                        // and respMsg M gives "交易状态:失败\n错误码:E原因:M". Any other code shows the raw
                        // respCode and respMsg.
                        if (respCode.equals("00")) {
                            strBuilder.append("交易状态:成功");
                        } else if (respCode.equals("02")) {
                            strBuilder.append("交易状态:取消");
                        } else if (respCode.equals("01")) {
                            strBuilder.append("交易状态:失败");
                            strBuilder.append("\n");
                            strBuilder.append("错误码:").append(errorCode).append("原因:" + respMsg);
                        } else if (respCode.equals("03")) {
                            strBuilder.append("交易状态:未知");
                            strBuilder.append("\n");
                            strBuilder.append("原因:" + respMsg);
                        } else {
                            strBuilder.append("respCode=").append(respCode).append("\n");
                            strBuilder.append("respMsg=").append(respMsg);
                        }
                        ToastUtil.show(strBuilder.toString());
                        L.e("##########@@@@@@", "onIpaynowTransResult:" + strBuilder.toString());
                        // Reloads the launch URL rather than the current page, so the page starts
                        // again after every result.
                        webview.loadUrl(url);
                }).pay();

            } catch (Exception e) {
                // Parse or payment-start errors are only printed, and the page gets no feedback.
                e.printStackTrace();
            }
            });
        }
    }
}
