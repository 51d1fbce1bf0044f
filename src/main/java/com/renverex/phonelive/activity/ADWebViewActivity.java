/*
 * Shows an ad screen with an optional autoplaying video above a web page, using ad details passed
 * in the launching intent. forward packs five string extras, and onCreate runs initData, initView,
 * initVideoPlayer, initWebview and initListener in that order, since the player and web view setup
 * read the fields and views the first two fill. The page loads with the user id appended and can
 * call back into the app through a JavaScript bridge to dial a number, open a link or start
 * another installed app. Tapping the back icon reports the start and end seconds to the server,
 * then closes the screen whether or not the report succeeds.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Date;
import java.util.List;

public class ADWebViewActivity extends AppCompatActivity {
    private ImageView ivBack;
    private WebView webview;
    private JzvdStd jzvideo;
    private String TAG = "ADWebViewActivity";

    public static final int REQUEST_SELECT_FILE = 100;
    public final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    //广告配置
    private String VideoUrl;//广告视频地址
    private String ThumbImageUrl;//视频缩略图
    private String AdUrl;//打开的网页地址

    //广告日志统计
    private int start_time;//观看时间戳，10位
    /**
     * Sent with adid and both timestamps to HttpUtil.stopAd when the back icon is tapped.
     */
    private String planid;
    private String adid;


    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void forward(Context context, String videourl,String thumbimage
            ,String adurl,String planid,String adid) {
        Intent intent = new Intent(context, ADWebViewActivity.class);
        intent.putExtra("VideoUrl",videourl);
        intent.putExtra("ThumbImageUrl",thumbimage);
        intent.putExtra("AdUrl",adurl);
        intent.putExtra("planid",planid);
        intent.putExtra("adid",adid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setting the status bar colour needs API 21 or later. The translucent flag is cleared and
        // system-bar drawing enabled first so that setStatusBarColor has a visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        // Window flags are set before super.onCreate and setContentView, so the bar colour is in
        // place when the layout first draws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adweb_view);
        initData();
        initView();
        initVideoPlayer();
        initWebview();
        initListener();

    }

    private void initData(){
        // Taken when the screen is created, so the reported span runs from opening the ad to
        // tapping back.
        start_time = getSecondTimestamp(new Date());
        VideoUrl = getIntent().getStringExtra("VideoUrl");
        ThumbImageUrl = getIntent().getStringExtra("ThumbImageUrl");
        AdUrl = getIntent().getStringExtra("AdUrl");
        planid = getIntent().getStringExtra("planid");
        adid = getIntent().getStringExtra("adid");
        Log.i(TAG, "时间=" + start_time);
        Log.i(TAG, "VideoUrl=" + VideoUrl);
        Log.i(TAG,"ThumbImageUrl="+ThumbImageUrl);
        Log.i(TAG,"AdUrl="+AdUrl);
        Log.i(TAG,"planid="+planid);
        Log.i(TAG,"adid="+adid);
    }
    private void initView(){
        ivBack = (ImageView)findViewById(R.id.iv_ad_back);
        webview = (WebView)findViewById(R.id.wv_ad);
        jzvideo = (JzvdStd)findViewById(R.id.jzvideo);
    }
    //视频播放
    private void initVideoPlayer(){
        // Both URLs must be non-empty to play. If either is empty, the player is hidden and only
        // the web page is shown.
        if (VideoUrl.equals("")||ThumbImageUrl.equals("")){
            jzvideo.setVisibility(View.GONE);
        }else{
            jzvideo.setVisibility(View.VISIBLE);
            jzvideo.setUp(VideoUrl,"", 0);
            // The poster is loaded into the player's own image view before preloading starts, so
            // the thumbnail shows until playback begins.
            ImgLoader.display(ThumbImageUrl,jzvideo.posterImageView);
            jzvideo.startVideoAfterPreloading();
        }
    }
    //显示网页
    private void initWebview(){
        WebSettings webSettings = webview.getSettings();
        // JavaScript stays on because the page calls the NativeApiForH5 bridge. Local file access
        // is off, and on API 21 or later mixed HTTP content is blocked.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //设置以UTF-8格式加载编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        //让它自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //关闭滚动条
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        //Java与JS交互接口
        webview.addJavascriptInterface(new JSInterface(), "NativeApiForH5");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        Log.i(TAG,"广告详情页面地址="+AdUrl+"&uid="+ AppConfig.getInstance().getUid());
        // The uid is joined with '&', so AdUrl is expected to already hold a query string. For
        // example, page?id=7 with uid 42 loads page?id=7&uid=42.
        webview.loadUrl(AdUrl+"&uid="+ AppConfig.getInstance().getUid());
    }
    private void initListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time is taken at tap time. finish runs only inside the callbacks, so the
                // screen stays open until the request returns, whether it succeeds or fails.
                HttpUtil.stopAd(planid, adid, start_time, getSecondTimestamp(new Date()), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, Data data) {
                        Log.i(TAG,"查看广告结束="+data.getMsg());
                        finish();
                    }

                    @Override
                    public void onError() {
                        finish();
                    }
                });
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (jzvideo!=null){
            // releaseAllVideos is static and stops every Jzvd player, so playback ends whenever
            // this screen is paused.
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Methods exposed to page scripts. WebView calls them on a background thread, not the UI
     * thread.
     */
    class JSInterface {
        @android.webkit.JavascriptInterface
        public void makeAPhoneCall(String phone){
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            // The phone string is put after "tel:" unchanged.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }

        @android.webkit.JavascriptInterface
        public void makeAPhoneDown(String url){
            Log.i("萝莉","url"+url);
            // A null or empty url shows the error toast. So does any exception while parsing or
            // starting the view intent, for example when no app can handle the link.
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show(R.string.version_download_url_error);
                }
            } else {
                ToastUtil.show(R.string.version_download_url_error);
            }
        }

        @android.webkit.JavascriptInterface
        public void callMap(String url){
            Handler handler = new Handler();
            // The check runs two seconds later. The three packages are tried in fixed order, the
            // first installed one is launched, and a toast shows if none is found.
            handler.postDelayed(new Runnable() {
                public void run() {
                    //调起地图
                    if(isInstalled("com.autonavi.minimap")){
                        startActivityForPackage("com.autonavi.minimap");
                    }else if(isInstalled("com.tencent.map")){
                        startActivityForPackage("com.tencent.map");
                    }else if(isInstalled("com.baidu.BaiduMap")){
                        startActivityForPackage("com.baidu.BaiduMap");
                    }else{
                        ToastUtil.show("为安装地图程序！");
                    }
                }
            }, 2 * 1000);//延迟2秒
        }

        @android.webkit.JavascriptInterface
        public void callWechat(String url){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    //调用微信
                    if(isInstalled("com.tencent.mm")){
                        startActivityForPackage("com.tencent.mm");
                    }else{
                        ToastUtil.show("为安装地图程序！");
                    }
                }
            }, 2 * 1000);//延迟2秒
        }
    }

    /**
     * 判断是否安装应用
     * @param packageName 应用包名
     */
    private boolean isInstalled(String packageName) {
        // Scans the full installed-package list with an exact, case-sensitive name match. A null
        // list or no match returns false.
        PackageManager pManager = getPackageManager();
        //获取手机内安装的所有apk信息
        List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                String pName = packageInfo.packageName;
                Log.i("萝莉","安装程序包名=="+pName);
                if (pName.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 直接启动包名为指定包名的应用
     */
    private void startActivityForPackage(String packageName){
        //启动APP
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        // Starts the package's launcher entry from getLaunchIntentForPackage; both callers check
        // isInstalled before calling this.
        startActivity(intent);
    }

    /**
     * Converts milliseconds to seconds by dropping the last three digits of the decimal string.
     * For example, 12345 ms gives "12345", then "12", so 12.
     */
    public int getSecondTimestamp(Date date) {
        // A null date returns 0.
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        // Three digits or fewer (999 ms or less) return 0.
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0, length - 3));
        } else {
            return 0;
        }
    }
    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key uses the default behaviour, so it closes without the stopAd report
        // sent by the back icon.
        super.onBackPressed();
    }

}
