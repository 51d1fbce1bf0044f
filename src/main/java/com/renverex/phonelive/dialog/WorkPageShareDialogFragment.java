/*
 * Share panel whose buttons map to MobConst share types and hand the actual work to the hosting
 * activity. onClick closes the panel, then calls the share and copyLink hooks. These hooks,
 * together with canCopyLink, pick the host by its class. A subclass moves the panel to other hosts
 * by overriding those three hooks, while the layout and button wiring stay the same.
 */
package com.renverex.phonelive.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchAreaRankActivity;
import com.renverex.phonelive.activity.RankActivity;
import com.renverex.phonelive.mob.MobConst;

/**
 * 分享作品 (排行榜): 选渠道后由宿主页面 shareVideoPage 分享它记下的作品, 复制链接走宿主的 copyLink.
 * 宿主: RankActivity, MatchAreaRankActivity (没有复制链接)
 */
public class WorkPageShareDialogFragment extends AbsBottomDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_work_page_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.btn_wx).setOnClickListener(this);
        view.findViewById(R.id.btn_wchat).setOnClickListener(this);
        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_qzone).setOnClickListener(this);
        View btnCopy = view.findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(this);
        // Decided from the host when the view is created: under any host for which canCopyLink is
        // false, the copy button never shows.
        btnCopy.setVisibility(canCopyLink(getActivity()) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 先取宿主再关闭弹窗
        FragmentActivity host = getActivity();
        // Once dismissed, the fragment is removed and getActivity can return null. That is why the
        // host is taken beforehand and then checked for null.
        dismiss();
        if (host == null) {
            return;
        }
        // btn_cancel matches no branch below, so it only closes the panel.
        int i = v.getId();
        if (i == R.id.btn_wx) {
            share(host, MobConst.TYPE_WX);
        } else if (i == R.id.btn_wchat) {
            share(host, MobConst.TYPE_WX_PYQ);
        } else if (i == R.id.btn_qq) {
            share(host, MobConst.TYPE_QQ);
        } else if (i == R.id.btn_qzone) {
            share(host, MobConst.TYPE_QZONE);
        } else if (i == R.id.btn_copy) {
            copyLink(host);
        }
    }

    /**
     * 宿主能否复制链接
     */
    protected boolean canCopyLink(FragmentActivity host) {
        return host instanceof RankActivity;
    }

    /**
     * 让宿主分享到 type (MobConst 的类型)
     */
    protected void share(FragmentActivity host, String type) {
        // A host of any other class is ignored, so the click closes the panel without sharing
        // anything.
        if (host instanceof RankActivity) {
            ((RankActivity) host).shareVideoPage(type);
        } else if (host instanceof MatchAreaRankActivity) {
            ((MatchAreaRankActivity) host).shareVideoPage(type);
        }
    }

    protected void copyLink(FragmentActivity host) {
        if (host instanceof RankActivity) {
            ((RankActivity) host).copyLink();
        }
    }
}
