/*
 * Loads a paged list of interaction entries for a match, user and video through
 * HttpUtil.getUserInteractList and shows it in a RefreshView2. Pull-to-refresh and scrolling are
 * turned off so an enclosing scroll container moves the list. The DataHelper supplies the pieces
 * RefreshView2 calls: loadData sends the request for a page, processData turns the returned
 * strings into MatchInfoBean objects, and getAdapter shows them. initData at the end of initView
 * starts the first load.
 */
package com.renverex.phonelive.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.MatchAreaEncourageAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;

import java.util.Arrays;
import java.util.List;

public class MatchEncourageFragment extends BaseFragment {

    private RefreshView2 mRecyclerView;
    private MatchAreaEncourageAdapter mAreaEncourageAdapter;

    private String mMatchId;
    private String mUid;
    private String mVideoId;

    /**
     * The three ids are passed unchanged to the interaction list request.
     */
    public static MatchEncourageFragment newInstance(String match_id, String uid, String video_id) {
        Bundle args = new Bundle();
        args.putString("match_id", match_id);
        args.putString("uid", uid);
        args.putString("video_id", video_id);
        MatchEncourageFragment fragment = new MatchEncourageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments the list is never set up or loaded.
        if (getArguments() == null) return;
        mMatchId = getArguments().getString("match_id", "");
        mUid = getArguments().getString("uid", "");
        mVideoId = getArguments().getString("video_id", "");

        mRecyclerView = mRootView.findViewById(R.id.refreshView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRecyclerView.setRefreshEnable(false); //禁止刷新
        mRecyclerView.setScrollEnable(false); //禁止滚动
        // Turned off together with scrolling so the list's nested scroll doesn't compete with an
        // enclosing container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setDataHelper(new RefreshView2.DataHelper<MatchInfoBean>() {
            @Override
            public RefreshAdapter<MatchInfoBean> getAdapter() {
                // Created on first request and reused afterwards, so every call returns the same
                // adapter. A fragment the tabs dropped (they are built again after a vote) has no
                // context left: its answer goes without an adapter.
                if (mAreaEncourageAdapter == null && getContext() != null) {
                    mAreaEncourageAdapter = new MatchAreaEncourageAdapter(getContext());
                }
                return mAreaEncourageAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by RefreshView2 and is forwarded unchanged.
                HttpUtil.getUserInteractList(mMatchId, mUid, mVideoId, p, callback);
            }

            @Override
            public List<MatchInfoBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the elements as "[a, b]", which is valid JSON array
                    // text when each element is a JSON object string, e.g. {"{\"id\":1}",
                    // "{\"id\":2}"} become "[{\"id\":1}, {\"id\":2}]".
                    return JSON.parseArray(Arrays.toString(info), MatchInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure returns null instead of throwing.
                    return null;
                }
            }

            @Override
            public void onRefresh(List<MatchInfoBean> list) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean noData) {

            }
        });
        // Must run after setDataHelper, since the load uses the helper's loadData and getAdapter.
        mRecyclerView.initData();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_refreshview2;
    }

    @Override
    protected boolean isLazyLoad() {
        // Lazy loading defers the view setup and request until the base class decides the fragment
        // should load.
        return true;
    }
}
