/*
 * Loads and edits one of three user lists for the current uid: admins, the ban list or the mute
 * list, picked by the "type" extra. main reads the type, sets up a vertical RecyclerView and a
 * shared callback, then requests the matching list. The callback creates the adapter on the first
 * successful response and replaces its data after that. Tapping an item sends the matching delete
 * request and, on code 0, removes that user from the adapter by id. Taps come from the adapter, so
 * they can only happen after a list has loaded.
 */
package com.renverex.phonelive.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.LiveAdminListAdapter;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 列表管理
 */

public class LiveSettingListActivity extends AbsActivity implements OnItemClickListener<UserBean> {

    /**
     * Both main and onItemClick switch on this value. A value other than the three known ones
     * matches no case, so nothing is loaded or deleted.
     */
    private String type;
    private RecyclerView mRecyclerView;
    private LiveAdminListAdapter mLiveAdminListAdapter;
    private HttpCallback mHttpCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_setting_list;
    }

    @Override
    protected void main() {
        type = getIntent().getStringExtra("type");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // One callback serves all three list requests, so its parsing has to handle both response
        // shapes checked below.
        mHttpCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // The list changes only on code 0 with at least one info entry. Any other code, or
                // an empty info array, leaves the screen as it is.
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        List<UserBean> list = null;
                        // If the first entry has no "list" field, every info entry is read as a
                        // user. Arrays.toString turns two entries into "[{...}, {...}]", which
                        // parses as a JSON array. Otherwise the users are read from that field's
                        // array.
                        if (TextUtils.isEmpty(obj.getString("list"))) {
                            list = JSON.parseArray(Arrays.toString(info), UserBean.class);
                        } else {
                            list = JSON.parseArray(obj.getString("list"), UserBean.class);
                        }
                        // The adapter is created and given this activity as its click listener on
                        // the first success. Later responses only swap its list.
                        if (mLiveAdminListAdapter == null) {
                            mLiveAdminListAdapter = new LiveAdminListAdapter(mContext, list);
                            mLiveAdminListAdapter.setOnItemClickListener(LiveSettingListActivity.this);
                            mRecyclerView.setAdapter(mLiveAdminListAdapter);
                        } else {
                            mLiveAdminListAdapter.setList(list);
                        }
                    }
                }
            }
        };
        switch (type) {
            case "manager":
                setTitle("直播管理员");
                HttpUtil.getAdminList(AppConfig.getInstance().getUid(), mHttpCallback);
                break;
            case "black":
                setTitle("黑名单管理");
                HttpUtil.getLiveBanList(AppConfig.getInstance().getUid(), mHttpCallback);
                break;
            case "shutup":
                setTitle("禁言管理");
                HttpUtil.getLiveShutupList(AppConfig.getInstance().getUid(), mHttpCallback);
                break;
        }
    }

    /**
     * A tap means removal: it sends the delete request that matches type, with the owner uid and
     * the tapped user's id. The row is removed only after the server returns code 0, so a failed
     * request leaves the list unchanged.
     */
    @Override
    public void onItemClick(final UserBean bean, int position) {
        switch (type) {
            case "manager":
                HttpUtil.delLiveAdmin(AppConfig.getInstance().getUid(), bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            mLiveAdminListAdapter.removeItem(bean.getId());
                        }
                    }
                });
                break;
            case "black":
                HttpUtil.delLiveBan(AppConfig.getInstance().getUid(), bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            mLiveAdminListAdapter.removeItem(bean.getId());
                        }
                    }
                });
                break;
            case "shutup":
                // The mute list uses its own delete call, with the same uid-and-id arguments as
                // the other two.
                HttpUtil.uidDelLiveShutup(AppConfig.getInstance().getUid(), bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            mLiveAdminListAdapter.removeItem(bean.getId());
                        }
                    }
                });
                break;
        }
    }

}
