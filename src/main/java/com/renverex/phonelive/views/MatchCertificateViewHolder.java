/*
 * Lists the user's match cards page by page in a RefreshView and opens the card-code screen for
 * the tapped match. init() binds the list, makes it vertical with load-more, sets the empty-list
 * layout and installs a DataHelper. The helper supplies one shared adapter, fetches page p through
 * HttpUtil.getCardList and turns each response's info strings into MatchInfoBean objects.
 * initData() then starts the first load.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyCardCodeActivity;
import com.renverex.phonelive.adapter.MyCardListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

public class MatchCertificateViewHolder extends AbsViewHolder {

    private RefreshView mRefreshView;
    private MyCardListAdapter mAdapter;

    public MatchCertificateViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setLoadMoreEnable(true);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setDataHelper(new RefreshView.DataHelper<MatchInfoBean>() {
            @Override
            public RefreshAdapter<MatchInfoBean> getAdapter() {
                // The adapter is built once and reused on every later getAdapter call, so its
                // click listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new MyCardListAdapter(mContext);
                    // The tapped match's id and name are passed as the "match_id" and "match_name"
                    // extras.
                    mAdapter.setOnItemClickListener((bean, position) -> mContext.startActivity(new Intent(mContext, MyCardCodeActivity.class).putExtra("match_id",bean.match_id).putExtra("match_name",bean.match_name)));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getCardList(p, callback);
            }

            @Override
            public List<MatchInfoBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the strings in brackets and joins them with ", ",
                    // which turns an array of JSON object texts into one JSON array. For example,
                    // two elements {"match_id":1} and {"match_id":2} become [{"match_id":1},
                    // {"match_id":2}].
                    return JSON.parseArray(Arrays.toString(info), MatchInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void getData(Data obj) {
            }

            @Override
            public void onRefresh(List<MatchInfoBean> list) {
            }

            @Override
            public void onLoadDataCompleted(int count) {
            }

            @Override
            public void onNoData(boolean hasNoData) {
            }
        });
        // Starts loading only after setDataHelper, so the first page is fetched and parsed through
        // this helper.
        mRefreshView.initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_match_certificate;
    }




}
