/*
 * Shows a dialog holding a WebView that loads the URL given to setUrl. It exposes a JavaScript
 * bridge named NativeApiForH5, and handles the page's file-upload requests. The bridge's
 * callBackToPay parses a JSON payment request into a PayBean and runs it with PayHelper2. It then
 * shows the outcome as a toast and reloads the original URL. File choosers are launched from the
 * WebChromeClient, and their picks are handed back to the waiting callback in onActivityResult.
 * setUrl must run before onActivityCreated, since initWebview loads url there and the bridge
 * compares the current page against it.
 */
package com.renverex.phonelive.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.PayBean;
import com.renverex.phonelive.dialog.AbsDialogFragment;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.PayHelper2;
import com.renverex.phonelive.utils.ToastUtil;

public class WebViewActivityFragment extends AbsDialogFragment {
	class JSInterface implements ReceivePayResult {

		@JavascriptInterface
		public void callBackToPay(String jsonNative) {
			// Bridge methods are invoked off the UI thread, so the work is posted to the WebView,
			// whose methods, such as getUrl, must run on the UI thread.
			webview.post(() -> {
			// Calls are dropped unless the current page has the same scheme, host and port as the
			// URL this dialog loaded.
			if (!isSameOrigin(webview.getUrl(), url)) {
				return;
			}
			try {
				// Any exception from parsing or from starting the payment is only printed; nothing
				// is reported back to the page.
				JSONObject aobject = JSON.parseObject(jsonNative);
				PayBean bean = JSON.toJavaObject(aobject, PayBean.class);

				new PayHelper2(mContext,  bean, params -> {
					String respCode = params.respCode;
					String errorCode = params.errorCode;
					String respMsg = params.respMsg;
					StringBuilder payResultLog = new StringBuilder();
					// The respCode is mapped to a message: "00" success, "02" cancelled, "01"
					// failure with errorCode and respMsg, "03" unknown with respMsg, and any other
					// code is shown raw.
					if (respCode.equals("00")) {
						payResultLog.append("交易状态:成功");
					} else if (respCode.equals("02")) {
						payResultLog.append("交易状态:取消");
					} else if (respCode.equals("01")) {
						payResultLog.append("交易状态:失败");
						payResultLog.append("\n");
						payResultLog.append("错误码:");
						payResultLog.append(errorCode);
						payResultLog.append("原因:"+respMsg);
					} else if (respCode.equals("03")) {
						payResultLog.append("交易状态:未知");
						payResultLog.append("\n");
						payResultLog.append("原因:"+respMsg);
					} else {
						payResultLog.append("respCode=").append(respCode).append("\n");
						payResultLog.append("respMsg=").append(respMsg);
					}
					ToastUtil.show(payResultLog.toString());
					L.e("##########@@@@@@", "onIpaynowTransResult:"+payResultLog.toString());

					// The original URL is reloaded after every outcome, so the page can show the
					// new state.
					webview.loadUrl(url);
				}).pay();

			} catch (Exception e) {
				e.printStackTrace();
			}
			});
		}

			@Override
			public void onIpaynowTransResult(ResponseParams arg0) {
			}
	}

	//5.0及以上的
	public ValueCallback<Uri[]> uploadMessage;
	/**
	 * These request codes tell onActivityResult which callback, the array form or the single-Uri
	 * form, is waiting.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	//5.0以下的
	private ValueCallback<Uri> mUploadMessage;
	public final static int FILECHOOSER_RESULTCODE = 1;

	private String url;
	private WebView webview;
	private ImageView ivBack;

	@Override
	protected boolean canCancel() {
		return false;
	}

	protected int getDialogStyle() {
		return R.style.my_dialog;
	}

	protected void setWindowAttributes(Window window) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Full width, content height, centred; onStart later sets the window to MATCH_PARENT in
		// both dimensions.
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_web_view_activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initWebview();

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webViewGoBack();
			}
		});
	}

	/**
	 * webview返回
	 */
	private void webViewGoBack() {
		// On the listed completion pages, back closes the dialog even when history exists, rather
		// than stepping back into that flow.
		if(isNeedExitActivity()){// 退出界面
			dismiss();
		}else {
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			} else {
				dismiss();//关闭当前界面
			}
		}
	}

	/**
	 * 根据页面地址，判断是否需要退出界面
	 */
	private boolean isNeedExitActivity() {
		boolean isExit = false;
		if (webview != null) {
			String currUrl=webview.getUrl();
			if(!TextUtils.isEmpty(currUrl)){
				if(currUrl.contains("g=Appapi&m=Auth&a=success") || currUrl.contains("g=Appapi&m=Family&a=home")){// 实名认证成功页面、家族注册页面
					isExit=true;
				}
			}
		}
		return isExit;
	}

    private void initWebview() {
		ivBack = (ImageView) mRootView.findViewById(R.id.ivBack);
        webview = (WebView) mRootView.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(false);			//是否支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true); //执行js脚本
		webSettings.setDatabaseEnabled(true);   //Sqlite的开启
		webSettings.setDomStorageEnabled(true); //DomStorage的开启
		webSettings.setLoadWithOverviewMode(true);
		//设置是否直接加载图片
		webSettings.setLoadsImagesAutomatically(true);
		//设置对html的编码方式
		webSettings.setDefaultTextEncodingName("UTF-8");
		// Every page loaded in this WebView can call the bridge; the origin check in callBackToPay
		// is what restricts payments to the loaded site.
		webview.addJavascriptInterface(new JSInterface(), "NativeApiForH5");
		webview.setWebChromeClient(new WebChromeClient() {
			// Older WebViews call these openFileChooser overloads by signature. Each stores its
			// callback in mUploadMessage and starts a chooser with FILECHOOSER_RESULTCODE; the
			// two-argument form accepts any type, the others only images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

			// For Android 3.0+
			public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}


			//For Android 4.1
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

			//For Android 5.0+
			public boolean onShowFileChooser(
					WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// A still-pending callback is answered with null before it is replaced, so no
				// earlier request is left waiting.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				uploadMessage = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				startActivityForResult(intent, REQUEST_SELECT_FILE);
				// Returning true tells the WebView that the app has taken the request and will
				// call filePathCallback.
				return true;
			}


		});
        webview.loadUrl(url);
    }

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent ) {
		// The pre-5.0 callback is completed with null when the chooser is cancelled.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			Log.i("tag","图片数据:"+result);

			// The callback is cleared after answering, so a later result cannot be delivered to it
			// again.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}else if (requestCode == REQUEST_SELECT_FILE) {
			if (uploadMessage == null)
				return;
			// parseResult turns the result code and intent into a Uri array, or null when the
			// chooser was cancelled.
			uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			uploadMessage = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();

		if (dialog != null) {
			Window window = dialog.getWindow();

			if (window != null) {
				// The dialog window fills the screen once it is shown.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}

    public void setUrl(String url)
    {
        // Must be set before the view is created, because initWebview loads it and isSameOrigin
        // compares pages against it.
        this.url = url;
    }

	/**
	 * Whether pageUrl has the same scheme, host and port as url (MyWebViewActivity's pay bridge asks too).
	 */
	public static boolean isSameOrigin(String pageUrl, String url) {
		// An empty page URL or base URL never counts as the same origin.
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(url);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
				&& page.getPort() == base.getPort();
	}


}
