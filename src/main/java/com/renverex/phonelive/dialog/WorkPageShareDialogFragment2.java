/*
 * Reuses the parent's share panel and click dispatch, but sends shares and link copies to
 * MyMatchsActivity only. Under any other host the copy button is hidden and the share buttons just
 * close the panel.
 */
package com.renverex.phonelive.dialog;

import android.support.v4.app.FragmentActivity;

import com.renverex.phonelive.activity.MyMatchsActivity;

/**
 * 分享作品 (我的参赛): WorkPageShareDialogFragment 的面板, 宿主是 MyMatchsActivity
 */
public class WorkPageShareDialogFragment2 extends WorkPageShareDialogFragment {

    @Override
    protected boolean canCopyLink(FragmentActivity host) {
        return host instanceof MyMatchsActivity;
    }

    @Override
    protected void share(FragmentActivity host, String type) {
        if (host instanceof MyMatchsActivity) {
            ((MyMatchsActivity) host).shareVideoPage(type);
        }
    }

    @Override
    protected void copyLink(FragmentActivity host) {
        if (host instanceof MyMatchsActivity) {
            ((MyMatchsActivity) host).copyLink();
        }
    }
}
