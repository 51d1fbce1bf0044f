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
 * 粉丝列表: extra "toUid" 是谁的粉丝, 每行可关注 / 取消关注, 点一行去他的主页
 */
public class FansActivity extends AbsActivity {

    private static final int FOLLOW_FROM = 1005;//关注来源: 粉丝列表

    private RefreshView mRefreshView;
    private HomeSearchAdapter mAdapter;
    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        setTitle("粉丝");
        mToUid = getIntent().getStringExtra("toUid");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<SearchUserBean>() {
            @Override
            public RefreshAdapter<SearchUserBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new HomeSearchAdapter(mContext, FOLLOW_FROM);
                    mAdapter.setOnItemClickListener((bean, position) ->
                            UserHomeActivity.forward(mContext, TextUtils.isEmpty(bean.uid) ? bean.getId() : bean.uid));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getFansList(mToUid, p, callback);
            }

            @Override
            public List<SearchUserBean> processData(String[] info) {
                try {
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
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getFansList");
        super.onDestroy();
    }
}
