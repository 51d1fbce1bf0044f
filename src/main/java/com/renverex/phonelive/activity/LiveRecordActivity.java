/*
 * Shows a paged, pull-to-refresh list of one user's live records. The caller passes a UserBean
 * through forward(), and main() reads it back. main() then sets up a RefreshView whose DataHelper
 * supplies the adapter, fetches each page by the user's id and parses the response strings into
 * LiveRecordBean objects, and finally starts the first load. Pending getLiveRecord requests are
 * cancelled when the page is destroyed.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.LiveRecordAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.LiveRecordBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 直播记录: 一个用户开过的直播
 */
public class LiveRecordActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private LiveRecordAdapter mAdapter;
    private UserBean mUserBean;

    public static void forward(Context context, UserBean userBean) {
        Intent intent = new Intent(context, LiveRecordActivity.class);
        // The cast needs UserBean to implement Parcelable, otherwise it fails at runtime with
        // ClassCastException; main() reads the value back under the same "userBean" key.
        intent.putExtra("userBean", (Parcelable) userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record;
    }

    @Override
    protected void main() {
        setTitle("直播记录");
        mUserBean = getIntent().getParcelableExtra("userBean");
        // Without a user there is no id to query, so the page closes before any view is set up.
        if (mUserBean == null) {
            finish();
            return;
        }
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<LiveRecordBean>() {
            @Override
            public RefreshAdapter<LiveRecordBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new LiveRecordAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number RefreshView asks for, and every page is requested for the
                // user passed in.
                HttpUtil.getLiveRecord(mUserBean.getId(), p, callback);
            }

            @Override
            public List<LiveRecordBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the strings as "[a, b]", so when each element is one
                    // JSON object text the result is a JSON array; for example two records give
                    // "[{...}, {...}]". A parse error returns null.
                    return JSON.parseArray(Arrays.toString(info), LiveRecordBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<LiveRecordBean> list) {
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
        // The first load is started only after the data helper is set, because RefreshView loads
        // through it.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getLiveRecord");
        super.onDestroy();
    }
}
