/*
 * Checks the match store. The detail screen's store button opens MyWebViewActivity with the stored
 * mobile number sent encrypted in the url. The page's JS bridge then starts a payment whose result
 * toast reads 交易状态:取消. A later load on another site shows that the bridge starts nothing there. A
 * second match, whose store is on another site, opens the plain WebViewActivity with its url
 * unchanged.
 */
package com.renverex.phonelive.live;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renverex.phonelive.AppTestBase;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.activity.MyWebViewActivity;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: the match store opens with the encrypted mobile; the page's JS pay call reaches the payment (unpaid),
 * from the store's own site only.
 */
public class StoreTest extends AppTestBase {

    @Test
    public void storeOpensWithEncryptedMobileAndJsPayReportsUnpaid() throws Exception {
        serve("store.json");
        loggedIn("1001", "tk");
        SpUtil.getInstance().setStringValue("mobile", "13800000000");
        MatchDetailActivity2 detail = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "7"));
        waitForCalls("getMatchInfo", 1);
        waitFor(() -> texts(root(detail)).contains("春季舞蹈赛"));
        detail.findViewById(R.id.ivStore).performClick();
        Intent intent = opened(detail, MyWebViewActivity.class);
        String url = intent.getStringExtra("url");
        // The raw number must appear nowhere in the url, only in its encrypted form in the mobile
        // parameter.
        assertFalse(url.contains("13800000000"));
        String mobile = Uri.parse(url).getQueryParameter("mobile");
        // Decoding undoes the app's steps in reverse: Base64 with NO_WRAP to bytes, bytes to a
        // UTF-8 string, then AES decryption back to 13800000000.
        assertEquals("13800000000", AESUtil.Decrypt(new String(Base64.decode(mobile, Base64.NO_WRAP), "UTF-8")));

        MyWebViewActivity store = start(MyWebViewActivity.class, intent);
        ShadowWebView web = shadowOf((WebView) store.findViewById(R.id.webview02));
        assertEquals(url, web.getLastLoadedUrl());
        // Mixed content is expected to be never allowed, so an https store page cannot load http
        // resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) store.findViewById(R.id.webview02)).getSettings().getMixedContentMode());
        ((WebView) store.findViewById(R.id.webview02)).loadUrl("https://shop.example/pages/order");
        // The order page is on the store's own site, so the bridge call is expected to go through
        // to the payment and its result toast.
        payFromPage(web);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("交易状态:取消", ShadowToast.getTextOfLatestToast());
        // After the payment result the store url from the intent is loaded again.
        assertEquals("reloads the store", url, web.getLastLoadedUrl());

        // a page of another site that the store went to starts no payment
        ((WebView) store.findViewById(R.id.webview02)).loadUrl("https://other.example/pay");
        // The toast count is taken before the call, so any new toast would raise it, whatever its
        // text.
        int toasts = ShadowToast.shownToastCount();
        payFromPage(web);
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The other site's page stays loaded, so nothing sent the WebView back to the store.
        assertEquals("https://other.example/pay", web.getLastLoadedUrl());

        // a match whose store is on another site opens it without the mobile number
        MatchDetailActivity2 other = start(MatchDetailActivity2.class, new Intent().putExtra("match_id", "8"));
        waitFor(() -> texts(root(other)).contains("秋季歌唱赛"));
        other.findViewById(R.id.ivStore).performClick();
        assertEquals("https://mall.other.example/index", opened(other, WebViewActivity.class).getStringExtra("url"));
    }

    /** The page's JS calls callBackToPay, as the WebView does, off the main thread. */
    private static void payFromPage(ShadowWebView web) throws Exception {
        // The bridge is looked up by the name it was registered under, NativeApiForH5, the same
        // name the page's script uses.
        Object bridge = web.getJavascriptInterface("NativeApiForH5");
        Method pay = bridge.getClass().getMethod("callBackToPay", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        pay.setAccessible(true);
        // The call runs on a new thread, and join waits for it, so the bridge sees a caller other
        // than the main thread, yet the test goes on only after the call has returned.
        Thread js = new Thread(() -> {
            try {
                // The JSON holds four order fields: appId, mhtOrderNo, mhtOrderAmt and
                // mhtSignature.
                pay.invoke(bridge, "{\"appId\":\"a1\",\"mhtOrderNo\":\"o1\",\"mhtOrderAmt\":\"990\",\"mhtSignature\":\"s\"}");
            } catch (ReflectiveOperationException e) {
                // The checked reflection exception is wrapped because a Runnable cannot throw it.
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
    }
}
