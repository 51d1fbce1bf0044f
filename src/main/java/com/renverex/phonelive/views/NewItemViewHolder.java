/*
 * A news feed page for one label: it fetches pages of news items over HTTP, shows them in a
 * RecyclerView with four row layouts, and plays inline ad videos. loadData sets the label once and
 * fetches page 1. Pull-to-refresh fetches page 1 again and builds a new adapter, while load-more
 * fetches the next page and appends it through NewsRVAdapter.loadMoreData, which may also splice
 * one ad from AppConfig's shared ad list into the list. Row buttons open one shared report overlay
 * and record the row's position in mPosition, which the overlay's buttons then act on. Scroll and
 * detach listeners start a fully visible video when scrolling stops and release playback when the
 * playing row leaves the screen.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ADWebViewActivity;
import com.renverex.phonelive.activity.VideoReportActivity;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.bean.NewsItemBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.widget.MyJzvdStd;
import com.renverex.phonelive.widget.MyRefreshViewHolder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the BGARefreshLayout delegate, so the layout's pull-to-refresh and load-more gestures
 * arrive in the two onBGARefreshLayoutBegin callbacks below.
 */
public class NewItemViewHolder extends AbsViewHolder implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Null until the first page-1 response succeeds. After that, every page-1 success replaces it
     * with a new instance, which also discards earlier appended pages and inserted ads.
     */
    private NewsRVAdapter adapter;
    private RecyclerView rv_news;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout loading;
    /**
     * Adapter position of the row whose report or close button was tapped last. The overlay's two
     * buttons read it, so it must be set before the overlay is shown.
     */
    private int mPosition;
    /**
     * One overlay shared by every row. Tapping its background hides it without acting on
     * mPosition.
     */
    private ConstraintLayout cl_news_report_dialog;
    private LinearLayout ll_ad;
    private LinearLayout ll_complaint;
    private String TAG = "NewItemViewHolder";

    public NewItemViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newsitem;
    }

    /**
     * initView must run first because initRefreshLayout and initListener both use the views it
     * looks up.
     */
    @Override
    public void init() {
        initView();
        initRefreshLayout();
        initListener();
    }

    /**
     * An empty label means nothing has been requested yet. The same value is sent as the query
     * label for every page.
     */
    private String label = "";//新闻标签
    private int mPage = 1;//新闻当前页面

    /**
     * Runs at most once per holder. For example, loadData("a") followed by loadData("b") keeps "a"
     * and does not request again. If str is itself empty, the label stays empty, so a later call
     * will load again.
     */
    public void loadData(String str) {
        //已加载过数据就不再加载
        if (!label.equals("")) {
            return;
        }
        this.label = str;
        getNewsList(1, 10, false);
        Log.i(TAG, "新闻定位=" + AppConfig.getInstance().getCity());
    }

    private void initView() {
        rv_news = (RecyclerView) findViewById(R.id.rv_news);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        cl_news_report_dialog = findViewById(R.id.cl_news_report_dialog);
        ll_ad = findViewById(R.id.ll_ad);
        ll_complaint = findViewById(R.id.ll_complaint);
    }

    /**
     * Every listener set here reads mPosition or the adapter at click time, not at registration,
     * so both must be current before the overlay is used.
     */
    private void initListener() {
        cl_news_report_dialog.setOnClickListener(view -> cl_news_report_dialog.setVisibility(View.GONE));
        // Removes the recorded row from the adapter's list. This relies on adapter already
        // existing, meaning a page-1 response must have arrived.
        ll_ad.setOnClickListener(view -> {
            adapter.removeNewsData(mPosition);
            cl_news_report_dialog.setVisibility(View.GONE);
        });
        // Passes the recorded adapter position, converted to text, to the report screen.
        ll_complaint.setOnClickListener(view -> {
            VideoReportActivity.forward(mContext, mPosition + "");
            cl_news_report_dialog.setVisibility(View.GONE);
        });
        rv_news.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // Stops playback only when the detached row's player holds the URL that is playing now
            // and the player is not full screen. A full-screen video therefore keeps playing after
            // its row scrolls away. Any exception from these lookups is logged and ignored.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvdStd = view.findViewById(R.id.jzvideo);
                if (jzvdStd != null && Jzvd.CURRENT_JZVD != null) {
                    try {
                        if (Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl() != null) {
                            if (jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                    Jzvd.releaseAllVideos();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "异常=" + e);
                    }
                }
            }
        });
        // Auto-play is driven only by scroll state. The first fill of the list does not start any
        // video until a scroll comes to rest.
        rv_news.addOnScrollListener(new AutoPlayScrollListener(mContext));
    }

    /**
     * The loading-more hook set below needs rv_news, so initView must have run before this method.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        MyRefreshViewHolder refreshViewHolder = new MyRefreshViewHolder(mContext, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Lets the refresh layout watch rv_news reaching its end and then call
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(rv_news);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always asks for page 1 and rebuilds the adapter; load-more goes on from there.
        mPage = 1;
        getNewsList(1, 10, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Shows the page's own loading bar. Both the success and the error callbacks of
        // getNewsList hide it again.
        loading.setVisibility(View.VISIBLE);
        // mPage is advanced before the request; a failed page steps it back, so the next
        // load-more asks for that page again.
        getNewsList(++mPage, 10, true);
        return false;
    }

    /**
     * isLoadSmall selects the mode. With false, the page replaces the whole list and ends the
     * refresh animation. With true, the page is appended through the adapter and may receive an
     * inserted ad.
     */
    private void getNewsList(int page, int limit, boolean isLoadSmall) {
        HttpUtil.getNewsList(page, limit, label, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                // The response array is joined into bracketed, comma-separated text by
                // Arrays.toString and parsed back as a JSON array. This only works when each
                // element's toString produces a JSON object.
                List<NewsItemBean> newsList = JSON.parseArray(Arrays.toString(data.getList()), NewsItemBean.class);
                if (isLoadSmall) {
                    adapter.loadMoreData(newsList);
                    loading.setVisibility(View.GONE);
                } else {
                    // A new layout manager and adapter on every page-1 result reset the scroll
                    // position and the adapter's lastAdNum to 0. Page-1 items never go through ad
                    // insertion.
                    LinearLayoutManager llm = new LinearLayoutManager(mContext);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_news.setLayoutManager(llm);
                    adapter = new NewsRVAdapter(mContext, newsList);
                    rv_news.setAdapter(adapter);
                    mRefreshLayout.endRefreshing();
                    loading.setVisibility(View.GONE);
                    Log.i(TAG, "下拉刷新");
                }
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "获取新闻数据失败！", Toast.LENGTH_SHORT).show();
                mRefreshLayout.endRefreshing();
                loading.setVisibility(View.GONE);
                if (isLoadSmall) {
                    mPage--;
                }
            }
        });

    }

    /**
     * An inner class, not static, so rows can open the outer report overlay and write mPosition.
     * The list mixes news and ad items, and is_ad tells them apart.
     */
    public class NewsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TEXT_NEWS = 0;
        public static final int PIC_VIDEO_NEWS = 1;
        public static final int THREE_PICS_NEWS = 2;
        public static final int CENTER_PIC_NEWS = 3;
        /**
         * List index where the most recent ad was inserted. A new ad may only go at an index of at
         * least lastAdNum + ad_num, which keeps ads at least ad_num items apart.
         */
        private int lastAdNum = 0;
        private LayoutInflater inflater;
        private List<NewsItemBean> newsItemList;
        /**
         * Index into AppConfig's ad list chosen for the ad being inserted, then reused to report
         * that same ad's showing.
         */
        private int randomNumber;
        private MyJzvdStd jzvideo;

        public NewsRVAdapter(Context context, List<NewsItemBean> newsItemList) {
            inflater = LayoutInflater.from(context);
            this.newsItemList = newsItemList;
        }

        /**
         * Appends the page, then inserts at most one ad per call. It picks the highest index that
         * is a nonzero multiple of ad_num and is at least lastAdNum + ad_num. Example with ad_num
         * 5: 20 items after the first load-more puts an ad at index 20 (the end); the next 10-item
         * page gives size 31, and the ad goes at 30.
         */
        public void loadMoreData(List<NewsItemBean> newsItemList) {
            this.newsItemList.addAll(newsItemList);
            int ad_num = 0;
            if (AppConfig.getInstance().getAdconfig() != null) {
                ad_num = AppConfig.getInstance().getAdconfig().getNews_show_ad_num();
            }
            // If ad_num is 0, or the ad config is missing, or the list is still shorter than one
            // interval, the method only refreshes the view.
            if (ad_num > 0 && this.newsItemList.size() >= ad_num) {
                if (AppConfig.getInstance().getAdList() != null && AppConfig.getInstance().getAdList().size() > 0) {//有广告数据才开始取值替值
                    Log.i(TAG, "操作：" + 1);
                    // Inserting is skipped when the item at index ad_num - 1 (index 4 when ad_num
                    // is 5) is already an ad.
                    if (this.newsItemList.get(ad_num - 1).getIs_ad() == 0) {
                        Log.i(TAG, "操作：" + 2 + "==" + this.newsItemList.size());
                        // Counts down from size, so i can equal size, and the insert then appends
                        // at the end of the list.
                        for (int i = this.newsItemList.size(); i >= 0; i--) {
                            // Zero is excluded explicitly because 0 % ad_num is also 0.
                            if (i % ad_num == 0 && i >= lastAdNum + ad_num && i != 0) { //取到整除指定数的倍数值
                                this.lastAdNum = i;
                                Log.i(TAG, "操作：" + 3 + "==" + lastAdNum);
                                if (AppConfig.getInstance().getAdList() != null && AppConfig.getInstance().getAdList().size() > 0) {//有广告数据就开始取值替值
                                    // Chooses uniformly among the ads currently in AppConfig's
                                    // shared list. Other callbacks may shrink this list between
                                    // loads.
                                    randomNumber = new Random().nextInt(AppConfig.getInstance().getAdList().size());
                                    Log.i("萝莉", "权重数量=" + AppConfig.newsNum + "随机数=" + randomNumber);
                                    // The insert shifts every later item down by one. Rows bound
                                    // afterwards receive new positions through the notify below.
                                    this.newsItemList.add(lastAdNum, AppConfig.getInstance().getAdList().get(randomNumber));
                                    //新闻计划展示次数+1
                                    HttpUtil.showPlan(AppConfig.getInstance().getAdList().get(randomNumber).getPlanid(), new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, Data data) {
                                            Log.i("萝莉", "广告展示回调=" + data.getMsg());
                                            // When the server returns continue_show "0", every ad
                                            // with the reported planid is dropped from the shared
                                            // list, so later inserts in any adapter can no longer
                                            // pick it.
                                            if (data.getContinue_show().equals("0")) {
                                                for (int i = 0; i < AppConfig.getInstance().getAdList().size(); i++) {
                                                    if (AppConfig.getInstance().getAdList().get(i).getPlanid().equals(data.planid)) {
                                                        //移除
                                                        AppConfig.getInstance().getAdList().remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    // These counters are static on AppConfig, so every news
                                    // adapter shares them. newsNum counts the remaining showings
                                    // before the ad set rotates.
                                    AppConfig.newsShowPlanNum++;//当前计划的展示次数+1
                                    AppConfig.newsNum--;
                                    Log.i("萝莉", "权重数量=" + AppConfig.newsNum);
                                    Log.i(TAG, "4");
                                    // Once the showings run out, the next ad set is chosen. The
                                    // index advances by one until it reaches the last set, then
                                    // wraps to 0 and reloads the sets through getAdSet, returning
                                    // before initNewsAD is called.
                                    if (AppConfig.newsNum == 0) {
                                        Log.i(TAG, "5");
                                        if (AppConfig.getInstance().getAdSetList() != null && AppConfig.getInstance().getAdSetList().size() != 0) {//决定某一个广告集团展示
                                            if (AppConfig.newsWeightIndexes >= AppConfig.getInstance().getAdSetList().size() - 1) {
                                                Log.i("萝莉", "新闻广告数据为空");
                                                AppConfig.newsWeightIndexes = 0;//归零
                                                AppConfig.getInstance().getAdSet();
                                                notifyDataSetChanged();
                                                return;
                                            } else {
                                                AppConfig.newsWeightIndexes++;
                                            }
                                        }
                                        // Also reached when the ad-set list is null or empty, in
                                        // which case the set index stays unchanged.
                                        AppConfig.getInstance().initNewsAD();
                                    }
                                    notifyDataSetChanged();
                                }
                                return;
                            }
                            // Runs for every index that does not qualify, so the appended news is
                            // displayed even when no ad is inserted.
                            notifyDataSetChanged();
                        }
                    } else {
                        notifyDataSetChanged();
                    }
                } else {
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }

        //移除指定的新闻
        public void removeNewsData(int i) {
            // The index must be within the list. An out-of-range value from a stale mPosition
            // throws IndexOutOfBoundsException from the List.
            this.newsItemList.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType only ever returns the four constants, so every case is matched and
            // the holder is never null.
            switch (viewType) {
                case TEXT_NEWS:
                    // Inflating with a null parent means the root view's layout_ attributes from
                    // the XML are not applied by a parent.
                    holder = new TextNewsViewHolder(inflater.inflate(R.layout.item_text_news, null));
                    break;
                case PIC_VIDEO_NEWS:
                    holder = new PicVideoNewsViewHolder(inflater.inflate(R.layout.item_pic_video_news, null));
                    break;
                case THREE_PICS_NEWS:
                    holder = new ThreePicsNewsViewHolder(inflater.inflate(R.layout.item_three_pics_news, null));
                    break;
                case CENTER_PIC_NEWS:
                    holder = new CenterPicNewsViewHolder(inflater.inflate(R.layout.item_center_pic_news, null));
                    break;
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return newsItemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the number of image URLs together with the ad flag. No images or
            // one image on an ad gives CENTER_PIC_NEWS. One image on news gives PIC_VIDEO_NEWS.
            // Exactly three images give THREE_PICS_NEWS for news and ads alike. Any other count,
            // such as 2 or 4, falls back to TEXT_NEWS.
            List<String> imgUrls = JSON.parseArray(newsItemList.get(position).getImageUrls(), String.class);
            int viewType = TEXT_NEWS;
            if (imgUrls.size() == 0) {
                if (newsItemList.get(position).getIs_ad() == 0) {
                    viewType = TEXT_NEWS;
                } else {
                    viewType = CENTER_PIC_NEWS;
                }
            } else if (imgUrls.size() == 1) {
                if (newsItemList.get(position).getIs_ad() == 0) {
                    viewType = PIC_VIDEO_NEWS;
                } else {
                    viewType = CENTER_PIC_NEWS;
                }
            } else if (imgUrls.size() == 3) {
                viewType = THREE_PICS_NEWS;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsItemBean data = newsItemList.get(position);
            // The URLs are parsed again here instead of being cached from getItemViewType. Each
            // init method can rely on the count its view type guarantees.
            List<String> imgUrls = JSON.parseArray(data.getImageUrls(), String.class);
            if (holder instanceof TextNewsViewHolder) {
                initTextNews((TextNewsViewHolder) holder, data, position);
            } else if (holder instanceof PicVideoNewsViewHolder) {
                initPicVideoNews((PicVideoNewsViewHolder) holder, data, imgUrls, position);
            } else if (holder instanceof ThreePicsNewsViewHolder) {
                initThreePicsNews((ThreePicsNewsViewHolder) holder, data, imgUrls, position);
            } else if (holder instanceof CenterPicNewsViewHolder) {
                initCenterPicNews((CenterPicNewsViewHolder) holder, data, imgUrls, position);
            }
            // Runs after the type-specific setup, so the row's click action is replaced on every
            // bind and always matches the item now shown.
            initViewHolderListener(holder, position, data);
        }

        private void initViewHolderListener(RecyclerView.ViewHolder holder, int position, NewsItemBean data) {
            // News rows open their H5 page. Ad rows first report the click, then open the ad
            // screen.
            if (data.getIs_ad() == 0) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.forward(mContext, data.getSaibaH5(), true);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback's data parameter is the server response and hides the
                        // item's data inside the callback. The planid comparison therefore uses
                        // the response's value.
                        HttpUtil.clickAd(data.getPlanid(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, Data data) {
                                Log.i(TAG, "点击广告回调=" + data.getMsg());
                                // A continue_show of "0" drops every ad with that planid from the
                                // shared list. Ads already inserted in this list stay visible.
                                if (data.getContinue_show().equals("0")) {
                                    for (int i = 0; i < AppConfig.getInstance().getAdList().size(); i++) {
                                        if (AppConfig.getInstance().getAdList().get(i).getPlanid().equals(data.planid)) {
                                            //移除
                                            AppConfig.getInstance().getAdList().remove(i);
                                        }
                                    }
                                }
                            }
                        });
                        // Models 1, 2 and 4 open the ad page with no video or image. Model 3 also
                        // passes its video and cover image. Any other model has its click reported
                        // but opens nothing.
                        switch (data.getAd_model()) {
                            case "1":
                                ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                                break;
                            case "2":
                                ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                                break;
                            case "3":
                                ADWebViewActivity.forward(mContext, data.getVideo(), data.getImg(), data.getUrl(), data.getPlanid(), data.getAdid());//视频
                                break;
                            case "4":
                                ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                                break;
                        }
                    }
                });
            }
        }

        //只有文字新闻
        private void initTextNews(TextNewsViewHolder holder, NewsItemBean data, int position) {
            holder.tv_title.setText(data.getTitle());
            // With a null is_top the tag's visibility is not touched, so a recycled holder keeps
            // whatever the previous item set.
            if (data.getIs_top() != null) {
                if (data.getIs_top().equals("1")) {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
            }
            holder.tv_author.setText(data.getPosterScreenName());
            holder.tv_time.setText(data.getPublishDateStr());
            // Captures the bind-time position. Removing a row calls notifyDataSetChanged, which
            // rebinds the rows, so the captured positions are updated.
            holder.btn_delete_report.setOnClickListener(view -> {
                cl_news_report_dialog.setVisibility(View.VISIBLE);
                mPosition = position;
            });
        }

        //左图右文本
        private void initPicVideoNews(PicVideoNewsViewHolder holder, NewsItemBean data, List<String> imgUrls, int position) {
            holder.tv_title.setText(data.getTitle());
            if (data.getIs_top() != null) {
                if (data.getIs_top().equals("1")) {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
            }
            holder.tv_author.setText(data.getPosterScreenName());
            holder.tv_time.setText(data.getPublishDateStr());
            // Index 0 is safe because this holder only receives items with exactly one image URL.
            ImgLoader.display(imgUrls.get(0), holder.iv_img);
            holder.btn_delete_report.setOnClickListener(view -> {
                cl_news_report_dialog.setVisibility(View.VISIBLE);
                mPosition = position;
            });
        }

        //新闻三张图
        private void initThreePicsNews(ThreePicsNewsViewHolder holder, NewsItemBean data, List<String> imgUrls, int position) {
            // The view type guarantees exactly three URLs, so after this size check indices 1 and
            // 2 also exist.
            if (imgUrls.size() > 0) {
                ImgLoader.display(imgUrls.get(0), holder.iv_img1);
                ImgLoader.display(imgUrls.get(1), holder.iv_img2);
                ImgLoader.display(imgUrls.get(2), holder.iv_img3);
            }
            // One layout serves both news and ads. The news branch shows the author bar and hides
            // the ad bar, and the ad branch does the opposite.
            if (data.getIs_ad() == 0) {
                holder.tv_title.setText(data.getTitle());
                holder.rl_news_bottom.setVisibility(View.VISIBLE);
                holder.ll_news_ad.setVisibility(View.GONE);
                if (data.getIs_top() != null) {
                    if (data.getIs_top().equals("1")) {
                        holder.tv_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_tag.setVisibility(View.GONE);
                    }
                }
                holder.tv_author.setText(data.getPosterScreenName());
                holder.tv_time.setText(data.getPublishDateStr());
                holder.btn_delete_report.setOnClickListener(view -> {
                    cl_news_report_dialog.setVisibility(View.VISIBLE);
                    mPosition = position;
                });
            } else {
                holder.tv_title.setText(data.getAd_title());
                holder.rl_news_bottom.setVisibility(View.GONE);
                holder.ll_news_ad.setVisibility(View.VISIBLE);
                holder.tv_news_ad_title.setVisibility(View.GONE);
                holder.tv_news_ad_name.setText(data.getAd_vertiser());
                holder.tv_news_ad_download.setText(data.getAd_button());
                holder.tv_news_ad_name2.setText(data.getAd_vertiser());
                // ad_time must be numeric, or parseInt throws. It is compared in seconds with the
                // current time plus 3600, and the first label is shown when ad_time is earlier
                // than that. Example: now 1,000,000 and ad_time 1,002,000 gives 1,002,000 <
                // 1,003,600, so the first label is chosen.
                if (Integer.parseInt(data.getAd_time()) < getSecondTimestamp(new Date()) + 3600) {
                    holder.tv_ad_time.setText("一个小时前");
                } else {
                    holder.tv_ad_time.setText("刚刚");
                }
                holder.tv_news_ad_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the conversion first and does not wait for the reply before
                        // acting below.
                        HttpUtil.conversionAd(data.getPlanid(), data.getAdid(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, Data data) {
                                Log.i(TAG, "下载按钮回调=" + data.getMsg());
                            }
                        });
                        // A label containing 下载 opens the Android link with ACTION_VIEW. Any label
                        // without it opens the ad page. An empty link, or a startActivity failure
                        // such as no app able to handle the URI, shows the download-URL error
                        // toast.
                        if (data.getAd_button().contains("下载")) {
                            if (!TextUtils.isEmpty(data.getAd_button_href_Android())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getAd_button_href_Android());
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.show(R.string.version_download_url_error);
                                }
                            } else {
                                ToastUtil.show(R.string.version_download_url_error);
                            }
                        } else {
                            ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                        }

                    }
                });
                // The ad's close icon opens the same report overlay as the news rows, so "remove"
                // in the overlay can drop this ad by position.
                holder.iv_news_ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cl_news_report_dialog.setVisibility(View.VISIBLE);
                        mPosition = position;
                    }
                });
            }
        }

        //中图标题
        private void initCenterPicNews(CenterPicNewsViewHolder holder, NewsItemBean data, List<String> imgUrls, int position) {
            // Only ad items reach this layout, because CENTER_PIC_NEWS is assigned only when is_ad
            // is not 0. The advertiser, button and time fields are therefore always filled.
            holder.tv_news_ad_name.setText(data.getAd_vertiser());
            holder.tv_news_ad_name2.setText(data.getAd_vertiser());
            holder.tv_news_ad_download.setText(data.getAd_button());
            if (Integer.parseInt(data.getAd_time()) < getSecondTimestamp(new Date()) + 3600) {
                holder.tv_ad_time.setText("一个小时前");
            } else {
                holder.tv_ad_time.setText("刚刚");
            }
            holder.iv_news_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cl_news_report_dialog.setVisibility(View.VISIBLE);
                    mPosition = position;
                }
            });
            // ad_model picks the body. Models 1 and 2 show the title above an image, 3 shows a
            // video, and 4 shows the title in the ad bar above an image. For any other model,
            // visibilities and the download listener stay as the previous binding left them.
            if (data.getAd_model().equals("1") || data.getAd_model().equals("2")) {
                holder.tv_title.setText(data.getAd_title());
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.tv_news_ad_title.setVisibility(View.GONE);
                holder.jzvideo.setVisibility(View.GONE);
                if (imgUrls.size() > 0) {
                    ImgLoader.display(imgUrls.get(0), holder.iv_img);
                }
                holder.tv_news_ad_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtil.conversionAd(data.getPlanid(), data.getAdid(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, Data data) {
                                Log.i(TAG, "下载按钮回调=" + data.getMsg());
                            }
                        });
                        if (data.getAd_button().contains("下载")) {
                            if (!TextUtils.isEmpty(data.getAd_button_href_Android())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getAd_button_href_Android());
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.show(R.string.version_download_url_error);
                                }
                            } else {
                                ToastUtil.show(R.string.version_download_url_error);
                            }
                        } else {
                            ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                        }

                    }
                });
            } else if (data.getAd_model().equals("3")) {
                // The picture-click handler set below opens the ad page with the video and cover,
                // the same as the row click for model 3.
                holder.tv_title.setText(data.getAd_title());
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_news_ad_title.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.GONE);
                holder.jzvideo.setVisibility(View.VISIBLE);//显示视频
                initVideoPlayer(holder, data, imgUrls);
                holder.jzvideo.setOnPictureClickListener(view -> {
                    ADWebViewActivity.forward(mContext, data.getVideo(), data.getImg(), data.getUrl(), data.getPlanid(), data.getAdid());//视频
                });
                holder.tv_news_ad_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtil.conversionAd(data.getPlanid(), data.getAdid(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, Data data) {
                                Log.i(TAG, "下载按钮回调=" + data.getMsg());
                            }
                        });
                        if (data.getAd_button().contains("下载")) {
                            if (!TextUtils.isEmpty(data.getAd_button_href_Android())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getAd_button_href_Android());
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.show(R.string.version_download_url_error);
                                }
                            } else {
                                ToastUtil.show(R.string.version_download_url_error);
                            }
                        } else {
                            ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                        }

                    }
                });
            } else if (data.getAd_model().equals("4")) {
                // Unlike models 1 and 2, the title goes into tv_news_ad_title, and tv_title is
                // hidden.
                holder.tv_news_ad_title.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.GONE);
                holder.jzvideo.setVisibility(View.GONE);
                holder.tv_news_ad_title.setText(data.getAd_title());
                if (imgUrls.size() > 0) {
                    ImgLoader.display(imgUrls.get(0), holder.iv_img);
                }
                holder.tv_news_ad_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HttpUtil.conversionAd(data.getPlanid(), data.getAdid(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, Data data) {
                                Log.i(TAG, "下载按钮回调=" + data.getMsg());
                            }
                        });
                        if (data.getAd_button().contains("下载")) {
                            if (!TextUtils.isEmpty(data.getAd_button_href_Android())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getAd_button_href_Android());
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.show(R.string.version_download_url_error);
                                }
                            } else {
                                ToastUtil.show(R.string.version_download_url_error);
                            }
                        } else {
                            ADWebViewActivity.forward(mContext, "", "", data.getUrl(), data.getPlanid(), data.getAdid());
                        }

                    }
                });
            }
        }

        //初始化视频播放
        private void initVideoPlayer(CenterPicNewsViewHolder holder, NewsItemBean data, List<String> imgUrls) {
            // The player gets the ad's video URL with an empty title. The poster uses the first
            // image URL only when one exists.
            holder.jzvideo.setUp(data.getVideo()
                    , ""
                    , 0);
            if (imgUrls.size() > 0) {
                ImgLoader.display(imgUrls.get(0), holder.jzvideo.posterImageView);
            }
            holder.jzvideo.startVideoAfterPreloading();
            // Keeps only the most recently bound player. Each bind of a model-3 ad overwrites it.
            jzvideo = holder.jzvideo;
        }

        public int getSecondTimestamp(Date date) {
            if (date == null) {
                return 0;
            }
            // Turns milliseconds into whole seconds by dropping the last three decimal digits, for
            // example 1234567890123 gives 1234567890. A null date, or a value of three digits or
            // fewer, returns 0.
            String timestamp = String.valueOf(date.getTime());
            int length = timestamp.length();
            if (length > 3) {
                return Integer.valueOf(timestamp.substring(0, length - 3));
            } else {
                return 0;
            }
        }


        /**
         * Looks up its views once at creation so that binding does not repeat findViewById. The
         * other holders below follow the same pattern.
         */
        class TextNewsViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_tag;
            private TextView tv_author;
            private TextView tv_comment_num;
            private TextView tv_time;
            private ImageView btn_delete_report;

            public TextNewsViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                btn_delete_report = (ImageView) view.findViewById(R.id.btn_delete_report);
            }
        }

        class PicVideoNewsViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_tag;
            private TextView tv_author;
            private TextView tv_comment_num;
            private TextView tv_time;
            private ImageView iv_img;
            private TextView tv_duration;
            private LinearLayout ll_duration;
            private ImageView btn_delete_report;

            public PicVideoNewsViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                ll_duration = (LinearLayout) view.findViewById(R.id.ll_duration);
                tv_duration = (TextView) view.findViewById(R.id.tv_duration);
                btn_delete_report = (ImageView) view.findViewById(R.id.btn_delete_report);
                // INVISIBLE rather than GONE keeps the duration area's space in the layout, and
                // nothing in the shown binding makes it visible again.
                ll_duration.setVisibility(View.INVISIBLE);//先隐藏视频时间标签
            }
        }

        /**
         * Holds both the news author bar and the ad bar, because initThreePicsNews shows one of
         * them depending on is_ad.
         */
        class ThreePicsNewsViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_tag;
            private TextView tv_author;
            private TextView tv_comment_num;
            private TextView tv_time;
            private ImageView iv_img1;
            private ImageView iv_img2;
            private ImageView iv_img3;
            private ImageView btn_delete_report;
            private LinearLayout ll_news_ad;
            private RelativeLayout rl_news_bottom;
            private TextView tv_news_ad_title;
            private TextView tv_news_ad_name;
            private TextView tv_news_ad_download;
            private TextView tv_news_ad_name2;
            private TextView tv_ad_time;
            private ImageView iv_news_ad_close;

            public ThreePicsNewsViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
                iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
                iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
                btn_delete_report = (ImageView) view.findViewById(R.id.btn_delete_report);

                ll_news_ad = view.findViewById(R.id.ll_news_ad);
                tv_news_ad_title = view.findViewById(R.id.tv_news_ad_title);
                tv_news_ad_name = view.findViewById(R.id.tv_news_ad_name);
                tv_news_ad_download = view.findViewById(R.id.tv_news_ad_download);
                tv_news_ad_name2 = view.findViewById(R.id.tv_news_ad_name2);
                tv_ad_time = view.findViewById(R.id.tv_ad_time);
                iv_news_ad_close = view.findViewById(R.id.iv_news_ad_close);
                rl_news_bottom = view.findViewById(R.id.rl_news_bottom);
            }
        }

        /**
         * Holds both an image view and a video player. initCenterPicNews switches between them by
         * ad_model.
         */
        class CenterPicNewsViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_tag;
            private TextView tv_author;
            private TextView tv_comment_num;
            private TextView tv_time;
            private ImageView iv_img;
            private ImageView btn_delete_report;
            private LinearLayout ll_news_ad;
            private TextView tv_news_ad_title;
            private TextView tv_news_ad_name;
            private TextView tv_news_ad_download;
            private TextView tv_news_ad_name2;
            private TextView tv_ad_time;
            private ImageView iv_news_ad_close;
            private RelativeLayout rl_news_bottom;
            private MyJzvdStd jzvideo;

            public CenterPicNewsViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tv_author = (TextView) view.findViewById(R.id.tv_author);
                tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                btn_delete_report = (ImageView) view.findViewById(R.id.btn_delete_report);

                ll_news_ad = view.findViewById(R.id.ll_news_ad);
                tv_news_ad_title = view.findViewById(R.id.tv_news_ad_title);
                tv_news_ad_name = view.findViewById(R.id.tv_news_ad_name);
                tv_news_ad_download = view.findViewById(R.id.tv_news_ad_download);
                tv_news_ad_name2 = view.findViewById(R.id.tv_news_ad_name2);
                tv_ad_time = view.findViewById(R.id.tv_ad_time);
                iv_news_ad_close = view.findViewById(R.id.iv_news_ad_close);
                rl_news_bottom = view.findViewById(R.id.rl_news_bottom);
                jzvideo = view.findViewById(R.id.jzvideo);
            }
        }
    }

    /**
     * A static class holds no reference to the outer holder. It works only with the RecyclerView
     * passed to each callback.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Updated on every scroll step and read when scrolling stops. They stay 0 until the first
         * scroll event.
         */
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        private int visibleCount = 0;
        private Context context;

        //视频处理的类型
        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,//自动播放
            TAG_PAUSE_VIDEO,//暂停
        }


        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the idle state triggers playback, so nothing starts while a fling or drag
                // is in progress.
                case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                    autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                //获取第一个和最后一个可见的ItemPosition
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                // One less than the number of visible rows, for example positions 3 to 6 give 3.
                // The loop in autoPlayVideo therefore never checks the last attached child.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }

        }

        /***
         * 播放视频
         * @param recyclerView
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum vte) {
            // i is a child index among the views attached to the RecyclerView, not an adapter
            // position. Children without a jzvideo view, such as news rows, are skipped.
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView == null || recyclerView.getChildAt(i) == null || recyclerView.getChildAt(i).findViewById(R.id.jzvideo) == null) {
                    continue;
                }

                MyJzvdStd item = recyclerView.getChildAt(i).findViewById(R.id.jzvideo);
                if (item != null) {
                    Rect rect = new Rect();
                    // getLocalVisibleRect gives the visible part of the player in its own
                    // coordinates. Top 0 and bottom equal to the height mean no part is clipped
                    // vertically.
                    item.getLocalVisibleRect(rect);
                    int videoHeight = item.getHeight();
                    // Acts on the first fully visible player found and then stops, so at most one
                    // video is started per scroll stop.
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        handleVideo(vte, item);
                        break;
                    }
                }

            }

        }

        /*****
         * 对当前视频进行操作
         * @param vte
         * @param item
         */
        private void handleVideo(VideoTagEnum vte, MyJzvdStd item) {
            // Auto-play starts the player only when it is not already playing. Any exception from
            // startVideo is logged and ignored.
            switch (vte) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (item.state != Jzvd.STATE_PLAYING)
                        try {
                            item.startVideo();
                        } catch (Exception e) {
                            Log.i("萝莉", "异常=" + e);
                        }
                    break;
                case TAG_PAUSE_VIDEO: {
                    // Pausing goes through the player's own start button, so the player's click
                    // handling performs the state change.
                    if (item.state != Jzvd.STATE_PAUSE) {
                        item.startButton.performClick();
                    }
                }
                break;
            }
        }

    }
}
