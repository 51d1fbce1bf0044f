/*
 * Decides per gesture whether to intercept. Once a drag has moved sideways further than the touch
 * slop and further than it moved vertically, it stops intercepting until the gesture ends, so
 * children keep horizontal swipes. Every other event goes to SwipeRefreshLayout's own
 * interception.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动时不拦截的 SwipeRefreshLayout, 里面的 ViewPager/Banner 可以正常左右滑
 */
public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The system touch slop in pixels; sideways movement must go past it before a drag counts as
     * horizontal.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public XSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start point and clears the horizontal flag.
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the drag is marked horizontal, it stays uncaught until up or cancel.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // For example, with a slop of 16, dx 30 and dy 10 count as horizontal, but dx 30
                // and dy 40 fall through to the parent class.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared when the gesture ends so the next one starts fresh.
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
