/*
 * Shows paged match search results for a keyword in a vertical list and opens a match's detail
 * screen when a row is tapped. The RefreshView is given a DataHelper that builds the adapter,
 * fetches pages with the current keyword and parses the response strings into MainMatchBean items.
 * search() stores the keyword and restarts loading, while the loading layout is shown there and
 * hidden again in getAdapter. A lifecycle listener ties EventBus registration to onCreate and
 * onDestroy, so that follow events can update matching rows while the holder is registered.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchDetailActivity2;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.SearchMatchAdapter;
import com.renverex.phonelive.bean.MainMatchBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.FollowEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.LifeCycleAdapter;
import com.renverex.phonelive.utils.L;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMatchViewHolder extends AbsViewHolder {
    private SearchMatchAdapter mAdapter;
    private String mKeyword;
    private RefreshView refreshView;
    private LinearLayout loading;
    public SearchMatchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);

    }

    @Override
    public void init() {
        refreshView=(RefreshView)findViewById(R.id.refreshView);
        refreshView.setNoDataLayoutId(R.layout.view_no_data_search);
        loading=(LinearLayout)findViewById(R.id.ll_loading);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Registration happens in onCreate and unregistration in onDestroy, so onFollowEvent only
        // receives events between those two calls.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                L.e("main-------LifeCycle---->onCreate");
                EventBus.getDefault().register(SearchMatchViewHolder.this);
            }

            @Override
            public void onDestroy() {
                L.e("main-------LifeCycle---->onDestroy");
                // Cancels any pending request tagged "getHomeVideoList" before the holder goes
                // away.
                HttpUtil.cancel("getHomeVideoList");
                EventBus.getDefault().unregister(SearchMatchViewHolder.this);
            }
        };
        // The lifecycle listener is assigned before the data helper is set up, so it is in place
        // even if no search is ever made.
        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MainMatchBean>() {
            @Override
            public RefreshAdapter<MainMatchBean> getAdapter() {
                // The adapter is created lazily and reused after that. onFollowEvent checks it for
                // null because of this.
                if (mAdapter == null) {
                    mAdapter = new SearchMatchAdapter(mContext);
                }
                // The click listener is set again on every getAdapter call, whether the adapter is
                // new or reused.
                mAdapter.setOnItemClickListener(new com.renverex.phonelive.interfaces.OnItemClickListener<MainMatchBean>() {
                    @Override
                    public void onItemClick(MainMatchBean bean, int position) {
                        // Only the match_id of the tapped row is passed to the detail screen.
                        mContext.startActivity(new Intent(mContext, MatchDetailActivity2.class).putExtra("match_id",bean.match_id));
                    }


                });

                loading.setVisibility(View.GONE);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With an empty or null keyword no request is sent, and the callback is never
                // invoked.
                if(!TextUtils.isEmpty(mKeyword)) {
                    HttpUtil.matchSearch(mKeyword, p, callback);
                }
            }

            @Override
            public List<MainMatchBean> processData(String[] info) {
                List<MainMatchBean> list=null;
                try {
                     // Arrays.toString joins the elements as "[a, b]". If each element is one JSON
                     // object, this forms a JSON array that fastjson can parse into beans.
                     list= JSON.parseArray(Arrays.toString(info),MainMatchBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns null when parsing fails.
                return list;
            }

            @Override
            public void onRefresh(List<MainMatchBean> list) {

                 }

            @Override
            public void getData(Data bean) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean noData) {

            }
        });
        refreshView.initData();
    }

    /**
     * The keyword must be set before initData so that loadData sees the new value.
     */
    public void search(String key) {
        this.mKeyword=key;
        refreshView.initData();
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_search;
    }


    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        onFollowEvent(e.getToUid(), e.getIsAttention());
    }

    /**
     * Forwards the user id and attention flag to the adapter. It does nothing if no adapter has
     * been built yet.
     */
    public void onFollowEvent(String uid, int isAttention) {
        if (mAdapter != null) {
            mAdapter.updateItem(uid, isAttention);
        }
    }
}
