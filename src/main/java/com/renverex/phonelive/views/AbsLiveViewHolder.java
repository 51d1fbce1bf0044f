package com.renverex.phonelive.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.utils.ClickUtil;

/**
 * 直播间里盖在画面上的操作层 (主播和观众共用): 子类在 init() 里先调 super.init(),
 * onClick() 里先调 super.onClick(v). 这里处理收起/展开底部功能按钮 (ivArrow / llFuction, 布局里有才处理)
 */
public abstract class AbsLiveViewHolder extends AbsViewHolder implements View.OnClickListener {

    private View mArrow;
    private View mFunctionRow;

    public AbsLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        mArrow = findViewById(R.id.ivArrow);
        mFunctionRow = findViewById(R.id.llFuction);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivArrow && mArrow != null && mFunctionRow != null) {
            // 收起时箭头转 180°, 展开时转回 0°
            if (mFunctionRow.getVisibility() == View.VISIBLE) {
                mFunctionRow.setVisibility(View.GONE);
                mArrow.setRotation(180);
            } else {
                mFunctionRow.setVisibility(View.VISIBLE);
                mArrow.setRotation(0);
            }
        }
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }
}
