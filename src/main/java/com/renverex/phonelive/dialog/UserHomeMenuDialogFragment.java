/*
 * Bottom menu for a user's home page that shows or hides its buttons by comparing the target uid
 * with the logged-in uid, and sends every click to one listener supplied by the caller. setTouid
 * and setListener fill the two fields, and initViews reads both when the view is built.
 */
package com.renverex.phonelive.dialog;

import android.text.TextUtils;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;

/**
 * 用户主页右上角 "…" 菜单: btn_1 私信, btn_2 分享, btn_3 举报, btn_4 编辑资料, btn_5 拉黑, btn_cancel 取消.
 * 点击都交给 setListener 设的监听, 由调用方决定做什么和何时关闭.
 * 看自己的主页时只有分享和编辑资料, 看别人时没有编辑资料
 */
public class UserHomeMenuDialogFragment extends AbsBottomDialogFragment {

    private String mToUid;
    private View.OnClickListener mListener;

    public void setTouid(String touid) {
        mToUid = touid;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_home_menu;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Decided once, when the view is built, so setTouid must be called before that. A null or
        // empty uid counts as someone else's page, so private message, report and block are shown
        // and edit is hidden.
        boolean self = !TextUtils.isEmpty(mToUid) && mToUid.equals(AppConfig.getInstance().getUid());
        int otherVisibility = self ? View.GONE : View.VISIBLE;
        view.findViewById(R.id.btn_1).setVisibility(otherVisibility);
        view.findViewById(R.id.btn_3).setVisibility(otherVisibility);
        view.findViewById(R.id.btn_5).setVisibility(otherVisibility);
        view.findViewById(R.id.btn_4).setVisibility(self ? View.VISIBLE : View.GONE);
        int[] ids = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_cancel};
        for (int id : ids) {
            // mListener is read at click time, so a listener set after the view exists still gets
            // the click. With none set, every button just closes the menu.
            view.findViewById(id).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(v);
                } else {
                    dismiss();
                }
            });
        }
    }
}
