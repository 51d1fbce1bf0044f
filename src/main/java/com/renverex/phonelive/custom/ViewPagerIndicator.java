/*
 * Shows a row of TextView titles built by setTitles and tied to a ViewPager by setViewPager. Pager
 * scroll callbacks store a position and offset that dispatchDraw uses to slide a rounded bar
 * between title centres. Page selection goes through highlight, which colours and bolds the
 * selected title, and every pager callback is passed on to the optional listener. Tapping a title
 * switches pages, or calls onTabClick if it is already the current page. Titles and pager can be
 * set in either order, because both finish by highlighting mCurrentItem.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renverex.phonelive.R;

import java.util.List;

/**
 * 绑定 ViewPager 的标题栏: 当前页的标题高亮加粗, 下面有一条跟随滑动的指示线.
 * 点击别的标题翻到那一页, 点击当前页的标题回调 onTabClick.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Colour for titles that are not selected; it comes from an XML attribute or falls back to a
     * resource default.
     */
    private int mNormalColor;
    private int mLightColor;
    /**
     * Stored in pixels and applied with COMPLEX_UNIT_PX in setTitles; the default is 15sp
     * converted to pixels.
     */
    private float mTitleTextSize;
    /**
     * The bar is a fixed 16dp by 3dp, set in the constructor.
     */
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    /**
     * With 0, titles share the width through the equal weights from setTitles. A value above 0
     * makes onMeasure give each title width/count.
     */
    private int mVisibleChildCount;
    private final Paint mIndicatorPaint;
    /**
     * Reused on every draw.
     */
    private final RectF mIndicatorRect = new RectF();
    private ViewPager mViewPager;
    private OnPageChangeListener mListener;
    /**
     * Index of the highlighted title; it is written only by highlight and setViewPager.
     */
    private int mCurrentItem;
    /**
     * The latest position and offset (0..1) from onPageScrolled; only dispatchDraw reads them, to
     * place the bar.
     */
    private int mScrollPosition;
    private float mScrollOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        mNormalColor = ta.getColor(R.styleable.ViewPagerIndicator_vpi_normalColor,
                ContextCompat.getColor(context, R.color.indicator_normal));
        mLightColor = ta.getColor(R.styleable.ViewPagerIndicator_vpi_lightColor,
                ContextCompat.getColor(context, R.color.indicator_light));
        mTitleTextSize = ta.getDimension(R.styleable.ViewPagerIndicator_vpi_titleTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // The bar colour defaults to the highlight colour when the attribute is absent.
        int indicatorColor = ta.getColor(R.styleable.ViewPagerIndicator_vpi_indicatorColor, mLightColor);
        mVisibleChildCount = ta.getInt(R.styleable.ViewPagerIndicator_vpi_visibleCount, 0);
        ta.recycle();
        mIndicatorWidth = dp2px(16);
        mIndicatorHeight = dp2px(3);
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(indicatorColor);
    }

    private int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 每屏显示几个标题 (每个标题占 1/count 宽), 0 表示所有标题平分宽度
     */
    public void setVisibleChildCount(int count) {
        mVisibleChildCount = count;
        requestLayout();
    }

    public void setTitles(List<String> titles) {
        // Replaces any titles from an earlier call.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // A final copy, so each click listener keeps its own index.
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            textView.setText(titles.get(i));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClick(index);
                }
            });
            // Width 0 with weight 1 shares the width equally unless onMeasure overrides it for a
            // visible count.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Lights the current item on the new views, so if the pager was set first, the right title
        // is highlighted.
        highlight(mCurrentItem);
    }

    /**
     * 改第 index 个标题的文字
     */
    public void setTitleText(int index, String text) {
        View child = getChildAt(index);
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Syncs with the pager so the bar sits under the right title before any scroll callback.
        mCurrentItem = viewPager.getCurrentItem();
        mScrollPosition = mCurrentItem;
        mScrollOffset = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen, and positionOffset is how far
                // the pager has moved toward the next page.
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        highlight(mCurrentItem);
    }

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private void onTitleClick(int index) {
        if (mViewPager == null) {
            return;
        }
        // Compares with the pager's own current item, not with mCurrentItem.
        if (index == mViewPager.getCurrentItem()) {
            if (mListener != null) {
                mListener.onTabClick(index);
            }
        } else {
            // Switching pages makes the pager call onPageSelected, which runs highlight.
            mViewPager.setCurrentItem(index);
        }
    }

    private void highlight(int position) {
        mCurrentItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                boolean light = i == position;
                textView.setTextColor(light ? mLightColor : mNormalColor);
                textView.setTypeface(light ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // For example, a width of 1080 with a count of 4 gives each title 270. Weight is set to 0
        // so the remaining space is not shared out, and with more than 4 titles the row is wider
        // than the view.
        if (mVisibleChildCount > 0 && count > 0) {
            int childWidth = MeasureSpec.getSize(widthMeasureSpec) / mVisibleChildCount;
            for (int i = 0; i < count; i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                lp.width = childWidth;
                lp.weight = 0;
            }
        }
        // The parent measure uses the widths just written into the layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bar is painted over the titles.
        super.dispatchDraw(canvas);
        // Returns null when the index is out of range, for example before any titles are added.
        View child = getChildAt(mScrollPosition);
        if (child == null) {
            return;
        }
        // 指示线在当前页和下一页的标题之间按滑动比例移动
        float center = (child.getLeft() + child.getRight()) / 2f;
        View next = getChildAt(mScrollPosition + 1);
        // For example, with centres at 135 and 405 and an offset of 0.25, the bar centre is 135 +
        // 270·0.25 = 202.5.
        if (next != null && mScrollOffset > 0) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * mScrollOffset;
        }
        // The bar rests on the top of the bottom padding.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2f, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2f, bottom);
        // A corner radius of half the height gives the bar round ends.
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2f, mIndicatorHeight / 2f, mIndicatorPaint);
    }

    /**
     * 翻页和标题点击的回调
     */
    public interface OnPageChangeListener {

        /**
         * These three carry the ViewPager's own callback arguments unchanged.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        /**
         * 点击了当前页的标题
         */
        void onTabClick(int position);
    }
}
