/*
 * A centered notice dialog whose title and body come from getTitleRes and getContentRes.
 * Subclasses override those two methods to reuse the layout, and the confirm button only
 * dismisses.
 */
package com.renverex.phonelive.dialog;

import android.view.View;
import android.widget.TextView;

import com.renverex.phonelive.R;

/**
 * 须知弹窗: 标题 + 说明 + "我知道了". 这里是实名认证前的须知 (CertificationActivity)
 */
public class NoticeDialogFragment extends AbsCenterDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitleRes());
        ((TextView) view.findViewById(R.id.tv_content)).setText(getContentRes());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }

    /**
     * Read once in initViews; an override must return a string resource id, as must getContentRes.
     */
    protected int getTitleRes() {
        return R.string.notice_certification_title;
    }

    protected int getContentRes() {
        return R.string.notice_certification_content;
    }
}
