package com.renverex.phonelive.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 和 RefreshView 一样的分页列表 (页码从 1 开始, 第 1 页替换, 之后的页接在后面), 另外可以放在可滚动的父布局里:
 * 父布局不限高度时列表撑开到全部内容的高度, 由父布局滚动, 列表底部露出来时加载更多;
 * setScrollEnable(false) 禁止列表自己滚动. DataHelper 没有 getData.
 */
public class RefreshView2 extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mNoDataContainer;
    private int mNoDataLayoutId;
    private View mNoDataView;
    private DataHelper<Object> mDataHelper;
    private RefreshAdapter<Object> mAdapter;
    /**
     * 最后加载成功的页码
     */
    private int mPage = 1;
    /**
     * 加载更多拿到空页后为 true, 刷新后重置
     */
    private boolean mNoMoreData;
    private boolean mLoading;
    /**
     * 每次请求加 1, 过期请求的结果丢弃
     */
    private int mRequestId;
    private boolean mScrollEnable = true;
    private final Rect mVisibleRect = new Rect();
    /**
     * 在可滚动的父布局里时, 窗口内任何滚动后检查列表底部是否露出来
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (!mRecyclerView.canScrollVertically(1) && getLocalVisibleRect(mVisibleRect)
                    && mVisibleRect.bottom >= getHeight()) {
                loadMore();
            }
        }
    };

    public RefreshView2(Context context) {
        this(context, null);
    }

    public RefreshView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh2, this, true);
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
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // 禁止滚动时拦下拖动, 交给本监听 (什么都不做), 点击不受影响
                return !mScrollEnable && e.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 父布局不限高度 (如 NestedScrollView): 按列表全部内容的高度 (或无数据布局的高度) 量自己
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mRecyclerView.measure(childWidthSpec, unspecified);
            int height = mRecyclerView.getMeasuredHeight();
            if (mNoDataContainer.getVisibility() == VISIBLE) {
                mNoDataContainer.measure(childWidthSpec, unspecified);
                height = Math.max(height, mNoDataContainer.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * false: 列表不能用手指滚动 (放在可滚动的父布局里时由父布局滚动)
     */
    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    /**
     * 同时设置里面的列表, 关掉后列表不再把滚动交给 CoordinatorLayout 等父布局
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void setDataHelper(DataHelper<T> dataHelper) {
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
        if (mNoDataLayoutId != noDataLayoutId) {
            mNoDataLayoutId = noDataLayoutId;
            mNoDataContainer.removeAllViews();
            mNoDataView = null;
        }
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mSwipeRefreshLayout.setEnabled(refreshEnable);
    }

    public int getPage() {
        return mPage;
    }

    /**
     * 加载第 1 页, 替换列表
     */
    public void initData() {
        load(true);
    }

    private void loadMore() {
        if (!mNoMoreData && !mLoading && mAdapter != null && mAdapter.getItemCount() > 0) {
            load(false);
        }
    }

    private void load(final boolean refresh) {
        if (mDataHelper == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!refresh && mAdapter == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        final int requestId = ++mRequestId;
        mLoading = true;
        mDataHelper.loadData(refresh ? 1 : mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (requestId != mRequestId || mDataHelper == null) {
                    return;
                }
                if (code != 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    onLoadFailure(refresh);
                    return;
                }
                if (refresh) {
                    // 拿到数据时才要适配器: 在构造里先 init 的页, 这时才有它的 Context
                    RefreshAdapter<Object> adapter = mDataHelper.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    if (mRecyclerView.getAdapter() != adapter) {
                        mRecyclerView.setAdapter(adapter);
                    }
                    mAdapter = adapter;
                }
                List<Object> list = mDataHelper.processData(info);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (refresh) {
                    mPage = 1;
                    mNoMoreData = false;
                    mAdapter.refreshData(list);
                    mDataHelper.onRefresh(list);
                    boolean noData = list.size() == 0;
                    showNoData(noData);
                    mDataHelper.onNoData(noData);
                } else if (list.size() > 0) {
                    mPage++;
                    mAdapter.insertList(list);
                } else {
                    mNoMoreData = true;
                }
                mDataHelper.onLoadDataCompleted(list.size());
            }

            @Override
            public void onError() {
                if (requestId == mRequestId && mDataHelper != null) {
                    onLoadFailure(refresh);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (requestId == mRequestId) {
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 请求失败: 刷新时列表还是空的就显示无数据布局
     */
    private void onLoadFailure(boolean refresh) {
        if (refresh && (mAdapter == null || mAdapter.getItemCount() == 0)) {
            showNoData(true);
            mDataHelper.onNoData(true);
        }
        mDataHelper.onLoadDataCompleted(0);
    }

    private void showNoData(boolean noData) {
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
    }
}
