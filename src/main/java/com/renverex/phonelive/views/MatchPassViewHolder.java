/*
 * Lists the user's matches from HttpUtil.getMyMatch inside a MatchManagerActivity. Tapping a match
 * opens MatchStatisticsActivity for its id. The constructor binds the list and starts loading by
 * itself. Each parsed response also reports match_count back to the hosting activity through
 * setCount(count, true). loadData() installs the list helper only on the first load, and refresh()
 * reloads through that same helper.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MatchManagerActivity;
import com.renverex.phonelive.activity.MatchStatisticsActivity;
import com.renverex.phonelive.adapter.MatchManagerAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.bean.MatchPassBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.List;

public class MatchPassViewHolder extends AbsMainViewHolder {

    private RefreshView2 refreshView;

    private MatchManagerAdapter mAdapter;
    /**
     * Holds the hosting activity with its concrete type so setCount can be called. Because of the
     * cast, constructing this holder with any other Context throws ClassCastException.
     */
    private MatchManagerActivity mContext;

    public MatchPassViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Must be assigned before init(), which reads it for the layout manager and the adapter.
        mContext=(MatchManagerActivity)context;
        // Runs init from the constructor, so creating the holder already binds the view and starts
        // the first load.
        init();
    }


    @Override
    public void init() {
        refreshView= (RefreshView2) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        loadData();
    }

    @Override
    public void loadData() {
        // When isFirstLoadData() is false the call does nothing, so later reloads have to go
        // through refresh().
        if(isFirstLoadData()){
            refreshView.setDataHelper(new RefreshView2.DataHelper<MatchInfoBean>() {
                @Override
                public RefreshAdapter<MatchInfoBean> getAdapter() {
                    if (mAdapter == null) {
                        mAdapter = new MatchManagerAdapter(mContext);
                        // The tapped match's id is passed to MatchStatisticsActivity as the
                        // "match_id" extra.
                        mAdapter.setOnItemClickListener((bean, position) -> {
                            mContext.startActivity(new Intent(mContext, MatchStatisticsActivity.class).putExtra("match_id",bean.match_id));
                        });
                    }
                    return mAdapter;
                }

                @Override
                public void loadData(int p, HttpCallback callback) {
                    HttpUtil.getMyMatch(p, callback);
                }

                @Override
                public List<MatchInfoBean> processData(String[] info) {
                    // Only info[0] is read. It must be one JSON object that holds match_count and
                    // match_list.
                    MatchPassBean matchPassBean = JSON.toJavaObject(JSON.parseObject(info[0]), MatchPassBean.class);
                    // The count is reported for every page that is parsed, not just the first,
                    // with true as the second argument, whereas MatchWaitPassViewHolder passes
                    // false.
                    mContext.setCount(matchPassBean.match_count,true);
                    // The bean's match_list is what the list shows for this page.
                    return matchPassBean.match_list;
                }

                @Override
                public void onRefresh(List<MatchInfoBean> list) {
                }

                @Override
                public void onLoadDataCompleted(int count) {
                }

                @Override
                public void onNoData(boolean hasNoData){
                }

            });
            refreshView.initData();
        }
    }

    public void refresh(){
        // Reruns the load through the helper installed by loadData. It relies on that helper
        // already being set, which the constructor's init ensures.
        refreshView.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_pass;
    }


}
