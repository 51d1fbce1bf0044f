/*
 * Maps each of five share buttons to a type string and passes it to the ActionListener after
 * closing the panel. The cancel button only closes the panel.
 */
package com.renverex.phonelive.dialog;

import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.mob.MobConst;

/**
 * 分享面板: 微信好友、朋友圈、QQ、QQ空间 (类型见 MobConst) 和复制链接 ("link").
 * 选中的类型交给 ActionListener, 由调用方去分享或复制, 面板随即关闭
 */
public class LiveShareDialogFragment extends AbsBottomDialogFragment implements View.OnClickListener {

    /**
     * Optional; without it, every button only closes the panel.
     */
    private ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        view.findViewById(R.id.btn_wx).setOnClickListener(this);
        view.findViewById(R.id.btn_wx_pyq).setOnClickListener(this);
        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_qzone).setOnClickListener(this);
        view.findViewById(R.id.btn_link).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cancel button or any unmapped view, so the listener is skipped.
        String type = null;
        int id = v.getId();
        if (id == R.id.btn_wx) {
            type = MobConst.TYPE_WX;
        } else if (id == R.id.btn_wx_pyq) {
            type = MobConst.TYPE_WX_PYQ;
        } else if (id == R.id.btn_qq) {
            type = MobConst.TYPE_QQ;
        } else if (id == R.id.btn_qzone) {
            type = MobConst.TYPE_QZONE;
        } else if (id == R.id.btn_link) {
            type = "link";
        }
        // Dismissed before the listener runs, for every button including cancel.
        dismiss();
        if (type != null && mActionListener != null) {
            mActionListener.onItemClick(type);
        }
    }

    public interface ActionListener {
        /**
         * @param type MobConst 的分享类型, 或 "link" 复制链接
         */
        void onItemClick(String type);
    }
}
