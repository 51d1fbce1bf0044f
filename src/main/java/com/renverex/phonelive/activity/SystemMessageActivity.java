/*
 * Shows the paged list of system messages in a RefreshView and parses each response into
 * MessageBean objects. main() only sets up the view and its DataHelper. Loading starts in
 * onResume, so the list is fetched again every time the page comes back to the foreground.
 */
package com.renverex.phonelive.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.SystemMessageAdapter;
import com.renverex.phonelive.bean.MessageBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private SystemMessageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        setTitle("系统消息");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<MessageBean>() {
            @Override
            public RefreshAdapter<MessageBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new SystemMessageAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getSystemMessageList(p, callback);
            }

            @Override
            public List<MessageBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the strings in brackets, so two messages give "[{...},
                    // {...}]"; a parse error returns null.
                    return JSON.parseArray(Arrays.toString(info), MessageBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<MessageBean> list) {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one, and relies on the data helper set in
        // main().
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending list requests so their callbacks do not reach a destroyed page.
        HttpUtil.cancel("getSystemMessageList");
        super.onDestroy();
    }
}
