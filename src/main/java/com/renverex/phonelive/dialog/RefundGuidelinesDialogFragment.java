/*
 * Reuses the notice dialog, replacing only the title and body strings with the refund guidelines
 * text.
 */
package com.renverex.phonelive.dialog;

import com.renverex.phonelive.R;

/**
 * 退款须知 (企业认证被拒后 "申请退款"), 用 NoticeDialogFragment 的弹窗
 */
public class RefundGuidelinesDialogFragment extends NoticeDialogFragment {

    @Override
    protected int getTitleRes() {
        return R.string.refund_guidelines_title;
    }

    @Override
    protected int getContentRes() {
        return R.string.refund_guidelines_content;
    }
}
