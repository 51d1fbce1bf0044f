/*
 * Shows a paged list that can sit inside a scrolling parent. A listener on the view tree runs
 * after any scroll in the window and calls loadMore when the inner RecyclerView cannot scroll
 * further down and this view's bottom edge is visible. A touch listener on the RecyclerView
 * swallows drag moves while scrolling is disabled, but taps still go through. Refreshing does not
 * need an adapter, and takeAdapterOnAnswer takes one from the data helper only when the answer
 * code is 0. Loading more needs the adapter to be set already.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.http.Data;

/**
 * 和 RefreshView 一样的分页列表 (页码从 1 开始, 第 1 页替换, 之后的页接在后面), 另外可以放在可滚动的父布局里:
 * 父布局不限高度时列表撑开到全部内容的高度, 由父布局滚动, 列表底部露出来时加载更多;
 * setScrollEnable(false) 禁止列表自己滚动. 第 1 页的数据成功拿到时才要 Adapter. DataHelper 不必实现 getData.
 */
public class RefreshView2 extends RefreshView {

    /**
     * Read by the touch listener on every event, so a change takes effect on the next touch
     * without rebuilding anything.
     */
    private boolean mScrollEnable = true;
    /**
     * Reused on every scroll callback instead of allocating a new Rect each time.
     */
    private final Rect mVisibleRect = new Rect();
    /**
     * 在可滚动的父布局里时, 窗口内任何滚动后检查列表底部是否露出来
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // getLocalVisibleRect is false when this view is fully off screen. For example, with a
            // height of 800, a visible bottom of 800 loads more, but a visible bottom of 600 means
            // the lower 200 px are still hidden, so nothing loads.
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
        // Intercepting ACTION_MOVE sends the rest of the drag to this listener's onTouchEvent,
        // which does nothing in SimpleOnItemTouchListener, so the list stays put.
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
        // Paired with the removal in onDetachedFromWindow; registered only while attached, so
        // scroll checks run only while the view is in a window.
        getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onDetachedFromWindow();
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
        // The null check covers calls made before the inner list exists.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * 刷新不先要 Adapter; 加载更多要已经有 Adapter
     */
    @Override
    protected boolean prepareAdapter(boolean refresh) {
        // For example, refresh=true always goes ahead, but refresh=false with no adapter yet
        // returns false.
        return refresh || mAdapter != null;
    }

    /**
     * 拿到数据时才要 Adapter: 在构造里先 init 的页, 这时才有它的 Context. 失败的回应不要
     */
    @Override
    protected boolean takeAdapterOnAnswer(int code) {
        // A nonzero code returns true without asking for an adapter. A code of 0 asks the helper
        // and returns false if it gives none; otherwise the adapter is installed first.
        if (code != 0) {
            return true;
        }
        RefreshAdapter<Object> adapter = mDataHelper.getAdapter();
        if (adapter == null) {
            return false;
        }
        setAdapter(adapter);
        return true;
    }

    /**
     * 列表数据的来源, 不用完整数据
     */
    public interface DataHelper<T> extends RefreshView.DataHelper<T> {

        /**
         * The empty default means implementers need not provide getData.
         */
        @Override
        default void getData(Data data) {
        }
    }
}
