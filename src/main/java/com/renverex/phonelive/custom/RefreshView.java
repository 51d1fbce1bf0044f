/*
 * Joins a SwipeRefreshLayout, a RecyclerView and a no-data container into one paged list whose
 * data comes from a DataHelper: the helper supplies the adapter, performs each request and parses
 * the returned info array. A swipe or initData asks for page 1 and replaces the adapter's items,
 * while scrolling down onto the bottom asks for mPage + 1 and appends it. Every request takes a
 * fresh id and callbacks from any older id are ignored, so a slow page cannot overwrite a newer
 * refresh. Only the latest request's callbacks update mPage, mNoMoreData and mLoading, apart from
 * setPage.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 + 滑到底部加载更多的列表. 数据由 DataHelper 提供, 页码从 1 开始:
 * initData() 和下拉刷新请求第 1 页并替换列表, 加载更多请求下一页并接在后面, 第 1 页为空时显示无数据布局.
 */
public class RefreshView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    private FrameLayout mNoDataContainer;
    /**
     * 0 means no layout was given; showNoData then keeps the container hidden even when the list
     * is empty.
     */
    private int mNoDataLayoutId;
    /**
     * Inflated at most once per layout id, on the first empty result.
     */
    private View mNoDataView;
    protected DataHelper<Object> mDataHelper;
    /**
     * The adapter last taken from the helper; load more is skipped while it is null or empty.
     */
    protected RefreshAdapter<Object> mAdapter;
    /**
     * 最后加载成功的页码
     */
    private int mPage = 1;
    private boolean mLoadMoreEnable = true;
    /**
     * 加载更多拿到空页后为 true, 刷新后重置
     */
    private boolean mNoMoreData;
    /**
     * Only loadMore checks this flag; a refresh starts anyway and makes the running request stale
     * through mRequestId.
     */
    private boolean mLoading;
    /**
     * 每次请求加 1, 过期请求的结果丢弃
     */
    private int mRequestId;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mSwipeRefreshLayout = findViewById(R.id.refresh_swipe);
        mRecyclerView = findViewById(R.id.refresh_recycler);
        mNoDataContainer = findViewById(R.id.refresh_no_data);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a downward scroll and canScrollVertically(1) false means the bottom
                // is reached, so scrolling up never loads more.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 父布局不限高度 (如 NestedScrollView): 按列表全部内容的高度 (或无数据布局的高度) 量自己
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            // The RecyclerView is measured with unlimited height so its measured height covers all
            // of its content.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mRecyclerView.measure(childWidthSpec, unspecified);
            int height = mRecyclerView.getMeasuredHeight();
            if (mNoDataContainer.getVisibility() == VISIBLE) {
                mNoDataContainer.measure(childWidthSpec, unspecified);
                height = Math.max(height, mNoDataContainer.getMeasuredHeight());
            }
            // The larger of list and visible no-data height, plus padding, becomes an exact height
            // passed to the normal measure.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("unchecked")
    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        // The double cast through a wildcard is needed because generic types don't convert
        // directly; items are then handled as Object, matching mAdapter.
        mDataHelper = (DataHelper<Object>) (DataHelper<?>) dataHelper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 第 1 页为空时显示的布局
     */
    public void setNoDataLayoutId(int noDataLayoutId) {
        // A new id drops any inflated view so the next empty result inflates the new layout;
        // setting the same id again keeps the existing view.
        if (mNoDataLayoutId != noDataLayoutId) {
            mNoDataLayoutId = noDataLayoutId;
            mNoDataContainer.removeAllViews();
            mNoDataView = null;
        }
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mSwipeRefreshLayout.setEnabled(refreshEnable);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public int getPage() {
        return mPage;
    }

    /**
     * 别处 (如视频播放页) 已经加载到第 page 页时同步页码, 之后从 page + 1 页加载更多
     */
    public void setPage(int page) {
        // E.g. setPage(3) makes the next load more ask for page 4.
        mPage = page;
    }

    /**
     * 加载第 1 页, 替换列表
     */
    public void initData() {
        load(true);
    }

    protected void loadMore() {
        // Needing a non-empty adapter means an empty first page or a failed refresh never triggers
        // a load more.
        if (mLoadMoreEnable && !mNoMoreData && !mLoading && mAdapter != null && mAdapter.getItemCount() > 0) {
            load(false);
        }
    }

    private void load(final boolean refresh) {
        if (mDataHelper == null) {
            // No request is made, so the spinner is stopped here since no callback will stop it.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!prepareAdapter(refresh)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Pre-increment makes this request the newest; callbacks of earlier pending requests then
        // compare unequal and do nothing.
        final int requestId = ++mRequestId;
        mLoading = true;
        // After pages 1 and 2 have loaded mPage is 2, so load more asks for page 3.
        mDataHelper.loadData(refresh ? 1 : mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // mDataHelper is checked too because setDataHelper can replace it with null while
                // a request is pending.
                if (requestId != mRequestId || mDataHelper == null) {
                    return;
                }
                // For page 1 the adapter is taken again before the code is looked at, on success
                // and failure alike; a false return drops the answer.
                if (refresh && !takeAdapterOnAnswer(code)) {
                    return;
                }
                // A non-zero code counts as failure: the server message is toasted when present
                // and no items change.
                if (code != 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    onLoadFailure(refresh);
                    return;
                }
                // The helper receives the full data object before the info array is parsed.
                mDataHelper.getData(data);
                List<Object> list = mDataHelper.processData(info);
                // A null parse result is treated as an empty page.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (refresh) {
                    // A successful refresh resets the page to 1 and re-enables load more.
                    mPage = 1;
                    mNoMoreData = false;
                    mAdapter.refreshData(list);
                    mDataHelper.onRefresh(list);
                    boolean noData = list.size() == 0;
                    // The no-data layout is shown or hidden before the helper is told, on every
                    // successful refresh.
                    showNoData(noData);
                    mDataHelper.onNoData(noData);
                } else if (list.size() > 0) {
                    // The page advances only on a non-empty answer; an empty one sets mNoMoreData,
                    // which stops load more until the next successful refresh.
                    mPage++;
                    mAdapter.insertList(list);
                } else {
                    mNoMoreData = true;
                }
                // Called on every successful answer, refreshes included, with the number of items
                // received.
                mDataHelper.onLoadDataCompleted(list.size());
            }

            @Override
            public void onError() {
                // Stale errors are ignored like stale successes.
                if (requestId == mRequestId && mDataHelper != null) {
                    onLoadFailure(refresh);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the latest request clears mLoading and the spinner, so a stale request
                // finishing cannot end the state of the one still running.
                if (requestId == mRequestId) {
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 请求之前: 刷新时先取一次 Adapter. 返回 false 时不请求 (没有 Adapter)
     */
    protected boolean prepareAdapter(boolean refresh) {
        // A refresh takes the adapter from the helper each time; load more reuses the one set by
        // the last refresh.
        if (refresh) {
            setAdapter(mDataHelper.getAdapter());
        }
        // Returning false makes load stop the spinner without sending any request.
        return mAdapter != null;
    }

    /**
     * 第 1 页的回应到了 (code 是它的返回码, 先于成功失败的处理): 再取一次 Adapter,
     * 调用方在 getAdapter 里收起自己的 "加载中". 返回 false 时丢下这次回应
     */
    protected boolean takeAdapterOnAnswer(int code) {
        // The default always takes the adapter and keeps the answer; subclasses can override this
        // to drop it.
        setAdapter(mDataHelper.getAdapter());
        return true;
    }

    protected void setAdapter(RefreshAdapter<Object> adapter) {
        // The RecyclerView gets the adapter only when it differs; a null adapter still clears
        // mAdapter but leaves the list's current adapter in place.
        if (adapter != null && mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mAdapter = adapter;
    }

    /**
     * 请求失败: 刷新时列表还是空的就显示无数据布局
     */
    private void onLoadFailure(boolean refresh) {
        // A failed refresh shows the no-data layout only when the list is already empty, so items
        // from an earlier load stay visible; a failed load more changes no page or flag.
        if (refresh && (mAdapter == null || mAdapter.getItemCount() == 0)) {
            showNoData(true);
            mDataHelper.onNoData(true);
        }
        // Failures report 0 items to the helper.
        mDataHelper.onLoadDataCompleted(0);
    }

    private void showNoData(boolean noData) {
        // The layout is inflated on first need; with no layout id the container stays hidden.
        if (noData && mNoDataView == null && mNoDataLayoutId != 0) {
            mNoDataView = LayoutInflater.from(getContext()).inflate(mNoDataLayoutId, mNoDataContainer, false);
            mNoDataContainer.addView(mNoDataView);
        }
        mNoDataContainer.setVisibility(noData && mNoDataView != null ? VISIBLE : GONE);
    }

    /**
     * 列表数据的来源
     */
    public interface DataHelper<T> {

        /**
         * Called before each refresh request and again when the page-1 answer arrives.
         */
        RefreshAdapter<T> getAdapter();

        /**
         * 请求第 p 页 (从 1 开始), 结果交给 callback
         */
        void loadData(int p, HttpCallback callback);

        /**
         * 把返回的 info 解析成列表
         */
        List<T> processData(String[] info);

        /**
         * 第 1 页加载完成
         */
        void onRefresh(List<T> list);

        /**
         * 第 1 页加载后, 是否没有数据
         */
        void onNoData(boolean noData);

        /**
         * 每次加载结束, dataCount 是这次拿到的条数 (失败为 0)
         */
        void onLoadDataCompleted(int dataCount);

        /**
         * 请求成功时返回的完整数据
         */
        void getData(Data data);
    }
}
