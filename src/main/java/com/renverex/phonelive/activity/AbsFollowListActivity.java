/*
 * Shows a paged, refreshable list of users belonging to the uid passed in the "toUid" extra.
 * RefreshView drives paging through the DataHelper built in main, which asks the subclass for the
 * request, the follow source and the service name. Each page's string array is joined into one
 * JSON array and parsed into SearchUserBean rows, and tapping a row opens that user's home page.
 * The pending request is cancelled by service name in onDestroy, so getServiceName and loadUsers
 * must refer to the same service.
 */
package com.renverex.phonelive.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.HomeSearchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.SearchUserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 用户列表 (粉丝 / 关注): extra "toUid" 是谁的列表, 每行可关注 / 取消关注, 点一行去他的主页.
 * 子类给出标题、关注来源和分页请求的服务.
 */
public abstract class AbsFollowListActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private HomeSearchAdapter mAdapter;
    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    protected abstract String getListTitle();

    /**
     * 这个列表里点关注时报给服务器的关注来源
     */
    protected abstract int getFollowFrom();

    /**
     * 请求 toUid 的第 p 页
     */
    protected abstract void loadUsers(String toUid, int p, HttpCallback callback);

    /**
     * loadUsers 请求的服务名, 用来取消它
     */
    protected abstract String getServiceName();

    @Override
    protected void main() {
        setTitle(getListTitle());
        // Read before the DataHelper is set, since loadData passes it to every page request,
        // including the first one from initData.
        mToUid = getIntent().getStringExtra("toUid");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
            @Override
            public RefreshAdapter<SearchUserBean> getAdapter() {
                // Created once and then reused, so the subclass's follow source is read a single
                // time.
                if (mAdapter == null) {
                    mAdapter = new HomeSearchAdapter(mContext, getFollowFrom());
                    // A row whose uid is empty falls back to getId, so either field can identify
                    // the user.
                    mAdapter.setOnItemClickListener((bean, position) ->
                            UserHomeActivity.forward(mContext, TextUtils.isEmpty(bean.uid) ? bean.getId() : bean.uid));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                loadUsers(mToUid, p, callback);
            }

            @Override
            public List<SearchUserBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements as "[a, b]". With each element a JSON
                    // object this gives JSON array text: {"id":"5"} and {"id":"9"} become
                    // [{"id":"5"}, {"id":"9"}]. Malformed text is logged and null is returned.
                    return JSON.parseArray(Arrays.toString(info), SearchUserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<SearchUserBean> list) {
            }

            @Override
            public void onNoData(boolean noData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
            }

            @Override
            public void getData(Data data) {
            }
        });
        // Called last, after the layout manager and helper are set, to load the first page.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel(getServiceName());
        super.onDestroy();
    }
}
