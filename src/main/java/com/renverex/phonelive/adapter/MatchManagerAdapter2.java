/*
 * Reuses MatchManagerAdapter's layout and binding for pending matches and overrides only the info
 * line and the edit target. A row with a non-empty reason shows it in red with a 修改 button that
 * reopens LaunchGameActivity with editFrom "refuse". Otherwise the row shows 审核中 and hides the
 * button.
 */
package com.renverex.phonelive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.MatchInfoBean;

/**
 * 赛事管理 - 待审核的赛事: 海报、名称、提交时间和审核状态.
 * 有不通过原因 (reason) 的显示原因和 "修改", 以 editFrom=refuse 打开 LaunchGameActivity 重新提交
 */
public class MatchManagerAdapter2 extends MatchManagerAdapter {

    public MatchManagerAdapter2(Context context) {
        super(context);
    }

    @Override
    protected void edit(MatchInfoBean bean) {
        // 待审核的赛事用 match_pending_id 取信息, 没有时用 match_id
        String id = TextUtils.isEmpty(bean.match_pending_id) ? bean.match_id : bean.match_pending_id;
        openLaunchGame(id, "refuse");
    }

    @Override
    protected void setInfo(Vh vh, MatchInfoBean bean) {
        vh.tvTime.setText("提交时间：" + formatTime(bean.upload_time));
        // Both branches set the color and the button visibility, because a recycled holder may
        // move between rejected and pending rows.
        if (!TextUtils.isEmpty(bean.reason)) {
            vh.tvState.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
            vh.tvState.setText("不通过原因：" + bean.reason);
            vh.btnEdit.setText("修改");
            vh.btnEdit.setVisibility(View.VISIBLE);
        } else {
            vh.tvState.setTextColor(mContext.getResources().getColor(R.color.black888));
            vh.tvState.setText("审核中");
            vh.btnEdit.setVisibility(View.GONE);
        }
    }
}
