/*
 * Connects the parent share panel to MatchDetailActivity: sharing and copying the link are
 * forwarded to that host, and canCopyLink answers true only for it.
 */
package com.renverex.phonelive.dialog;

import android.support.v4.app.FragmentActivity;

import com.renverex.phonelive.activity.MatchDetailActivity;

/**
 * 分享赛事: WorkPageShareDialogFragment 的面板, 宿主 MatchDetailActivity 分享它记下的赛事
 */
public class MatchShareDialogFragment extends WorkPageShareDialogFragment {

    @Override
    protected boolean canCopyLink(FragmentActivity host) {
        return host instanceof MatchDetailActivity;
    }

    @Override
    protected void share(FragmentActivity host, String type) {
        // For any other host, both share and copyLink do nothing.
        if (host instanceof MatchDetailActivity) {
            ((MatchDetailActivity) host).shareVideoPage(type);
        }
    }

    @Override
    protected void copyLink(FragmentActivity host) {
        if (host instanceof MatchDetailActivity) {
            ((MatchDetailActivity) host).copyLink();
        }
    }
}
