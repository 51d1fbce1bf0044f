/*
 * Base for the overlay drawn over the live picture. init() looks up the arrow and the function row
 * and wires the user-list and rank buttons to this class's onClick. onClick then either toggles
 * the row or asks the hosting LiveActivity to open a window.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.ClickUtil;

/**
 * 直播间里盖在画面上的操作层 (主播和观众共用): 子类在 init() 里先调 super.init(),
 * onClick() 里先调 super.onClick(v). 这里处理收起/展开底部功能按钮 (ivArrow / llFuction), 主播头像昵称,
 * 观众列表 (btnUserList) 和贡献榜 (btnRank), 都是布局里有才处理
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
        // Each of these buttons is optional in a layout; only the ones found get this class as
        // their listener.
        for (int id : new int[]{R.id.btnUserList, R.id.btnRank}) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * 显示主播的头像和昵称
     */
    public void setAnchor(String name, String avatar) {
        TextView tvName = findViewById(R.id.tvAnchorName);
        ImageView ivAvatar = findViewById(R.id.ivAnchorAvatar);
        if (tvName != null) {
            tvName.setText(name);
        }
        if (ivAvatar != null) {
            ImgLoader.display(avatar, ivAvatar);
        }
    }

    /**
     * Both window branches cast mContext to LiveActivity, so this holder must be built with that
     * activity as its context.
     */
    @Override
    public void onClick(View v) {
        // Toggling needs both views from init(); if either is missing, an arrow click does
        // nothing.
        if (v.getId() == R.id.ivArrow && mArrow != null && mFunctionRow != null) {
            // 收起时箭头转 180°, 展开时转回 0°
            if (mFunctionRow.getVisibility() == View.VISIBLE) {
                mFunctionRow.setVisibility(View.GONE);
                mArrow.setRotation(180);
            } else {
                mFunctionRow.setVisibility(View.VISIBLE);
                mArrow.setRotation(0);
            }
        } else if (v.getId() == R.id.btnUserList) {
            ((LiveActivity) mContext).openUserListWindow();
        } else if (v.getId() == R.id.btnRank) {
            ((LiveActivity) mContext).openRankWindow();
        }
    }

    /**
     * Delegates to ClickUtil.canClick() so that subclasses share one click check.
     */
    protected boolean canClick() {
        return ClickUtil.canClick();
    }
}
