/*
 * Reserves a gap after each list item, a right gap of the divider width and a bottom gap of the
 * divider height, both converted from dp, and by default paints those gaps in one colour. In a
 * grid the horizontal gap is split between the left and right of each item according to its column
 * so that all columns keep the same width. onDraw calls getItemOffsets again for every visible
 * child, so the painted areas follow the same numbers as the reserved space.
 */
package com.renverex.phonelive.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 列表间距/分割线: 每个条目右边留 dividerWidth, 下边留 dividerHeight (dp).
 * 网格时横向间距在各列间平分, 各列一样宽. 默认用 color 画出间隔.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;
    private final int mDividerHeight;
    private final Paint mPaint;
    /**
     * When true, onDraw returns at once and the gaps stay transparent.
     */
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerWidthDp, float dividerHeightDp) {
        mDividerWidth = dp2px(context, dividerWidthDp);
        mDividerHeight = dp2px(context, dividerHeightDp);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up, e.g. 0.5 dp at density 3 is 1.5 px and
        // becomes 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * true: 只留间距, 不画颜色
     */
    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            int spanCount = gridManager.getSpanCount();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            // The span index is the column the item starts in, taken from the span size lookup so
            // wider items are handled.
            int column = gridManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
            // 第 column 列左边留 column*w/n, 右边留 w-(column+1)*w/n, 每列合计 w*(n-1)/n
            int left = column * mDividerWidth / spanCount;
            int right = mDividerWidth - (column + 1) * mDividerWidth / spanCount;
            outRect.set(left, 0, right, mDividerHeight);
        } else {
            // Outside a grid every item, the last one included, gets the full right and bottom
            // gap.
            outRect.set(0, 0, mDividerWidth, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        Rect offsets = new Rect();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The same Rect is refilled for each child, so its values always belong to the child
            // being drawn.
            getItemOffsets(offsets, child, parent, state);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (offsets.left > 0) {
                // Side strips reach down through the bottom gap so the corners under the item are
                // filled too.
                c.drawRect(left - offsets.left, top, left, bottom + offsets.bottom, mPaint);
            }
            if (offsets.right > 0) {
                c.drawRect(right, top, right + offsets.right, bottom + offsets.bottom, mPaint);
            }
            if (offsets.bottom > 0) {
                // The bottom strip spans only the child's own width; the side strips cover the
                // corners.
                c.drawRect(left, bottom, right, bottom + offsets.bottom, mPaint);
            }
        }
    }
}
