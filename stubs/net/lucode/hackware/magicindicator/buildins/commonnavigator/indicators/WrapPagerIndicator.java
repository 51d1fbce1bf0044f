/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a plain tab strip bound to a ViewPager, written for this app. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A filled rounded box behind the selected title's text, sliding to the next title as the pager scrolls.
 */
public class WrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mHorizontalPadding;
    private final int mVerticalPadding;
    /**
     * This starts at 0, so the box has square corners until setRoundRadius is called; the
     * library's WrapPagerIndicator, with no radius set, rounds it by half the box's height.
     */
    private float mRoundRadius;
    private LinearLayout mTitleContainer;
    private int mPosition;
    private float mPositionOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
        mHorizontalPadding = UIUtil.dip2px(context, 10);
        mVerticalPadding = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    @Override
    public void setTitleContainer(LinearLayout titleContainer) {
        mTitleContainer = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleContainer == null || mTitleContainer.getChildCount() == 0) {
            return;
        }
        int last = mTitleContainer.getChildCount() - 1;
        RectF from = wrapRect(mTitleContainer.getChildAt(Math.max(0, Math.min(mPosition, last))));
        RectF to = wrapRect(mTitleContainer.getChildAt(Math.max(0, Math.min(mPosition + 1, last))));
        float f = mPositionOffset;
        // The edges move linearly with the offset, because this stub takes no start or end
        // interpolator, which the library's version accepts.
        mRect.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * 标题文字外扩 padding 的区域，不超出标题本身
     */
    private RectF wrapRect(View title) {
        float centerX = title.getLeft() + title.getWidth() / 2f;
        float centerY = title.getTop() + title.getHeight() / 2f;
        float halfWidth = title.getWidth() / 2f;
        float halfHeight = title.getHeight() / 2f;
        if (title instanceof TextView) {
            TextView textView = (TextView) title;
            Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
            // The cap to half the title's width and height belongs to this stub; the library's box
            // is the text bounds plus padding, with no such limit.
            halfWidth = Math.min(halfWidth, textView.getPaint().measureText(textView.getText().toString()) / 2 + mHorizontalPadding);
            halfHeight = Math.min(halfHeight, (fm.descent - fm.ascent) / 2 + mVerticalPadding);
        }
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }
}
