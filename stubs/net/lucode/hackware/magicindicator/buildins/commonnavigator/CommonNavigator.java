/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A horizontally scrolling row of titles from its adapter, with the adapter's indicator drawn under
 * them. Page 0 is selected at first; MagicIndicator then passes on the pager's scrolling: the
 * strip follows a drag, and jumps to a page as soon as it is selected.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mSettlingToSelected;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContent = new FrameLayout(context);
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the titles and the indicator from the adapter.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // This adapter has no notifyDataSetChanged, so calling setAdapter again, which drops and
        // rebuilds every title and the indicator, is the only way to refresh the strip; the
        // library's CommonNavigatorAdapter can notify its navigator instead.
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(context, i);
            // Each title keeps its own width, because this stub has no adjust mode; the library's
            // setAdjustMode(true) shares the strip's width evenly among the titles.
            mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(context);
        if (mIndicator != null) {
            mIndicator.setTitleContainer(mTitleContainer);
            //指示器在标题下层
            mContent.addView((View) mIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mSelectedIndex = count > 0 ? Math.min(mSelectedIndex, count - 1) : 0;
        showPosition(mSelectedIndex, 0);
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public void onPageScrolled(int position, float positionOffset) {
        //选中后的自动滑动不再跟随，已在 onPageSelected 一步到位
        if (!mSettlingToSelected) {
            showPosition(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        mSelectedIndex = position;
        mSettlingToSelected = mScrollState != ViewPager.SCROLL_STATE_IDLE;
        showPosition(position, 0);
        final View title = mTitleContainer.getChildAt(position);
        mScrollView.post(() -> mScrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - mScrollView.getWidth() / 2, 0));
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state != ViewPager.SCROLL_STATE_SETTLING) {
            mSettlingToSelected = false;
        }
    }

    /**
     * Title {@code position} selected, moved {@code positionOffset} of the way to the next one.
     */
    private void showPosition(int position, float positionOffset) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            float fraction = 0;
            if (i == position) {
                fraction = 1 - positionOffset;
            } else if (i == position + 1) {
                fraction = positionOffset;
            }
            ((IPagerTitleView) mTitleContainer.getChildAt(i)).onSelectionChanged(fraction);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
    }
}
