/*
 * Follower list for the "toUid" user: pages come from getFansList, and follows from it report
 * source 1005.
 */
package com.renverex.phonelive.activity;

import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

/**
 * 粉丝列表: extra "toUid" 是谁的粉丝, 每行可关注 / 取消关注, 点一行去他的主页
 */
public class FansActivity extends AbsFollowListActivity {

    private static final int FOLLOW_FROM = 1005;//关注来源: 粉丝列表

    @Override
    protected String getListTitle() {
        return "粉丝";
    }

    @Override
    protected int getFollowFrom() {
        return FOLLOW_FROM;
    }

    @Override
    protected void loadUsers(String toUid, int p, HttpCallback callback) {
        HttpUtil.getFansList(toUid, p, callback);
    }

    @Override
    protected String getServiceName() {
        // Must name the service loadUsers requests, since the base class cancels by this name on
        // destroy.
        return "getFansList";
    }
}
