/*
 * Followed-users list for the "toUid" user: pages come from getFollowList, and follows from it
 * report source 1003.
 */
package com.renverex.phonelive.activity;

import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

/**
 * 关注列表: extra "toUid" 是谁的关注, 每行可关注 / 取消关注, 点一行去他的主页
 */
public class FollowActivity extends AbsFollowListActivity {

    private static final int FOLLOW_FROM = 1003;//关注来源: 关注列表

    @Override
    protected String getListTitle() {
        return "关注";
    }

    @Override
    protected int getFollowFrom() {
        return FOLLOW_FROM;
    }

    @Override
    protected void loadUsers(String toUid, int p, HttpCallback callback) {
        HttpUtil.getFollowList(toUid, p, callback);
    }

    @Override
    protected String getServiceName() {
        // Must name the service loadUsers requests, since the base class cancels by this name on
        // destroy.
        return "getFollowList";
    }
}
