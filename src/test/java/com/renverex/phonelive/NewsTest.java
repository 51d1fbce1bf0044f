/*
 * Covers the 新闻 tab of MainActivity with the answers of news.json. It exercises opening articles
 * and ads, the ad download and video rows, a failing category, the report overlay, categories past
 * the tenth, and paging. openNews keeps the activity and its root view in fields, so each test
 * starts from the hot category's first page with 马拉松周日开跑 shown. Server calls are checked by count
 * and by fields of the last request, such as label, page, planid and adid.
 */
package com.renverex.phonelive;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jzvd.Jzvd;

import com.renverex.phonelive.activity.ADWebViewActivity;
import com.renverex.phonelive.activity.MainActivity;
import com.renverex.phonelive.activity.VideoReportActivity;
import com.renverex.phonelive.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: reading news and headlines on the home tab 新闻, with in-feed ads.
 */
public class NewsTest extends AppTestBase {

    /**
     * Set by openNews, which every test calls first.
     */
    private MainActivity main;
    private View root;

    private void openNews() throws Exception {
        serve("news.json");
        main = start(MainActivity.class, new Intent());
        root = root(main);
        tap(root, "新闻");
        waitFor(() -> texts(root).contains("马拉松周日开跑"));
    }

    @Test
    public void articleOpensItsPageAndAdIsCountedAndOpened() throws Exception {
        openNews();
        // The first category asked for is the one labelled hot.
        assertEquals("hot", server.last("getNewsList").get("label"));
        row(find(root, "马拉松周日开跑")).performClick();
        Intent article = opened(main, WebViewActivity.class);
        // The article page gets a URL under the server's own address.
        assertEquals(server.url() + "/news9001.html", article.getStringExtra("url"));

        row(find(root, "舞蹈集训营")).performClick();
        // Tapping an ad row reports clickAd with the ad's planid before the ad page opens.
        waitForCalls("clickAd", 1);
        assertEquals("p1", server.last("clickAd").get("planid"));
        Intent adIntent = opened(main, ADWebViewActivity.class);
        // The started intent is used to start a real ADWebViewActivity, so its web view and back
        // button can be checked.
        ADWebViewActivity ad = start(ADWebViewActivity.class, adIntent);
        // the ad page loads nothing over plain http into an https page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) ad.findViewById(R.id.wv_ad)).getSettings().getMixedContentMode());
        ad.findViewById(R.id.iv_ad_back).performClick();
        // Going back from the ad page reports stopAd with the ad's adid, and then the page
        // finishes.
        waitForCalls("stopAd", 1);
        assertEquals("a1", server.last("stopAd").get("adid"));
        waitFor(ad::isFinishing);
    }

    @Test
    public void emptyDownloadLinkFailedPageReportAndBack() throws Exception {
        openNews();
        RecyclerView list = (RecyclerView) row(find(root, "马拉松周日开跑")).getParent();
        // Scrolling binds the download ad row; its link is empty, so a toast shows and
        // conversionAd is still sent.
        list.scrollToPosition(2);
        waitFor(() -> find(root, "立即下载") != null);
        tap(root, "立即下载");
        assertEquals("下载地址无效", ShadowToast.getTextOfLatestToast());
        waitForCalls("conversionAd", 1);
        // the ad rows scrolled away hold players too, and leave the video ad playing
        list.scrollToPosition(3);
        waitFor(() -> find(root, "集训营视频") != null);
        // Jzvd.CURRENT_JZVD must be the player of the video ad row, not the player of a row
        // scrolled past.
        assertSame(row(find(root, "集训营视频")).findViewById(R.id.jzvideo), Jzvd.CURRENT_JZVD);

        // the second category's list fails to load
        tap(root, "体育");
        waitFor(() -> ShadowToast.showedToast("获取新闻数据失败！"));

        // the report overlay: 举报 opens the report screen, 不感兴趣 hides the row
        tap(root, "热点");
        // Back on 热点, the list is scrolled to its top so the article row is bound again.
        list.scrollToPosition(0);
        waitFor(() -> find(root, "马拉松周日开跑") != null);
        row(find(root, "马拉松周日开跑")).findViewById(R.id.btn_delete_report).performClick();
        tap(root, "举报");
        opened(main, VideoReportActivity.class);
        row(find(root, "马拉松周日开跑")).findViewById(R.id.btn_delete_report).performClick();
        tap(root, "不感兴趣");
        // 不感兴趣 removes the row from the list, so its title leaves the screen.
        waitFor(() -> !texts(root).contains("马拉松周日开跑"));

        // back on the news tab leaves the app as on any other tab
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoriesPastTheTenthLoadAndNoCategoriesLeaveTheTabEmpty() throws Exception {
        openNews();
        tap(root, "艺术");
        // 艺术 lies past the tenth category and still loads its list, with label art.
        waitFor(() -> "art".equals(server.last("getNewsList").get("label")));

        // opened again when the server lists no category
        MainActivity again = start(MainActivity.class, new Intent());
        // The second start is waited on through getCategory; with no category listed, the 新闻 tab
        // shows no 热点 tab.
        waitForCalls("getCategory", 2);
        tap(root(again), "新闻");
        assertFalse(texts(root(again)).contains("热点"));
    }

    @Test
    public void loadingMoreAfterAFailedPageOrARefreshAsksForTheNextPage() throws Exception {
        openNews();
        RecyclerView list = (RecyclerView) row(find(root, "马拉松周日开跑")).getParent();
        BGARefreshLayout layout = (BGARefreshLayout) list.getParent();
        layout.beginLoadingMore();
        waitForCalls("getNewsList", 2);
        // Loading more after the first page asks for page 2.
        assertEquals("2", server.last("getNewsList").get("page"));
        // page 2 failed: asked again, and its ad shows its own title
        layout.beginLoadingMore();
        waitForCalls("getNewsList", 3);
        assertEquals("2", server.last("getNewsList").get("page"));
        // The ad in page 2's second answer, titled 春季招生, is found after scrolling to position 4.
        list.scrollToPosition(4);
        waitFor(() -> find(root, "春季招生") != null);

        layout.beginRefreshing();
        waitForCalls("getNewsList", 4);
        // A refresh sets paging back to page 1, so the next load more asks for page 2 again.
        assertEquals("1", server.last("getNewsList").get("page"));
        layout.beginLoadingMore();
        waitForCalls("getNewsList", 5);
        assertEquals("2", server.last("getNewsList").get("page"));
    }
}
