/*
 * Shows a three-column grid of match videos, loaded page by page through RefreshView, and opens
 * the video player when an item is tapped. initView reads the arguments that newInstance stored
 * and binds the views and listeners. The lazy initData then installs the grid's DataHelper and the
 * player's VideoScrollDataHelper and loads the first page. Both loaders read the shared searchText
 * field at request time: empty means the full list, anything else means a keyword search.
 * Searching, clearing the input and onResume all restart paging through RefreshView.initData.
 */
package com.renverex.phonelive.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.VideoMatchAdapter;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.dialog.MyInputDialogFragment;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

public class MatchWorkFragment extends BaseFragment {
    private RefreshView mRefreshView;
    private RelativeLayout rl_search;
    private ImageView iv_search_text;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private VideoMatchAdapter mAdapter;
    private String mMatchId;
    private long timestamp;
    private String mKey;
    private String searchText = "";// 搜索输入框里面的内容
    private EditText input;
    private MyInputDialogFragment fragment;

    /**
     * Stores the arguments under the same "match_id" and "timestamp" keys that initView reads
     * back.
     */
    public static MatchWorkFragment newInstance(String matchId,long timestamp) {
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putLong("timestamp", timestamp);
        MatchWorkFragment fragment = new MatchWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_video_home;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Requires arguments set by newInstance; getArguments() returns null for an instance built
        // any other way.
        mMatchId = getArguments().getString("match_id");
        timestamp = getArguments().getLong("timestamp");
        // The key is unique to this fragment instance, so the list and helper it stores in
        // VideoStorge for the player do not collide with another fragment's.
        mKey = "videoUser_" + this.hashCode();
        Log.i("MatchWorkFragment", "mMatchId="+mMatchId);
        Log.i("MatchWorkFragment", "timestamp="+timestamp);
        Log.i("MatchWorkFragment", "mKey="+mKey);
        initUI();
        initListener();
    }

    private void initUI() {
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_search_text = (ImageView) findViewById(R.id.iv_search_text);
        input = (EditText) findViewById(R.id.input);
        rl_search.setVisibility(View.VISIBLE);// 显示搜索框
    }

    private void initListener() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a reload; non-empty text waits until the search
                // icon is tapped.
                String inputData = input.getText().toString().trim();
                if (TextUtils.isEmpty(inputData)) {
                    // 执行搜索方法，传入文本内容为空
                    searchText = "";// 需要清空该值，否则加载更多时，会请求搜索接口
                    if (mRefreshView != null) {
                        // initData restarts from the first page, and with searchText now empty,
                        // loadData takes the unfiltered branch.
                        mRefreshView.initData();
                    }
                }
            }
        });
        iv_search_text.setOnClickListener(v -> {
            String inputData = input.getText().toString().trim();
            if (TextUtils.isEmpty(inputData)) {
                ToastUtil.show(R.string.content_empty);
                return;
            }
            searchData(inputData);
        });
    }

    /**
     * 搜索
     */
    private void searchData(String keyword) {
        // The keyword is set before initData so that the first page request already carries it.
        searchText = keyword;
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
        // The toast appears as soon as the reload starts, before the request has returned.
        ToastUtil.show("搜索成功！");
    }

    @Override
    protected void initData() {
        super.initData();
        refresh();
    }

    private void refresh() {
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setRefreshEnable(false);
        // Three items per row, scrolling vertically.
        mRefreshView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter is built once and reused by every later initData, so the click
                // listener is attached only once.
                if (mAdapter == null) {
                    mAdapter = new VideoMatchAdapter(getActivity(), false);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        // The player receives the grid's current page so it can continue paging
                        // from there; it falls back to 1 if the view is gone.
                        int p = mRefreshView != null ? mRefreshView.getPage() : 1;
                        // The helper and the visible list must be stored under mKey before
                        // forward, because the player is only given the key.
                        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
                        VideoStorge.getInstance().put(mKey, mAdapter.getList());
                        VideoPlayActivity.forward(getActivity(), position, mKey, p);
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (TextUtils.isEmpty(searchText)) {// 搜索框输入文本为空
                    HttpUtil.getMatchUserList(mMatchId, timestamp, p, callback);// mMatchId活动id p 分页
                } else {
                    HttpUtil.getMatchUserList(mMatchId, timestamp, searchText, p, callback);
                }
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the entries as "[a, b]", so two JSON object strings
                    // {"{…}","{…}"} become the array text "[{…}, {…}]"; malformed JSON yields
                    // null.
                    return JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
                // A first-page load replaces the list stored under mKey, keeping it in step with
                // the grid.
                VideoStorge.getInstance().put(mKey, list);
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void getData(Data d) {

            }
        });
        // The player pages through this helper, with the same search as the grid's pages.
        mVideoScrollDataHelper = (p, callback) -> {
            // searchText is read when the player asks for a page, so a search made after opening
            // the grid also governs the player's pages.
            if (TextUtils.isEmpty(searchText)) {
                HttpUtil.getMatchUserList(mMatchId, timestamp, p, callback);
            } else {
                HttpUtil.getMatchUserList(mMatchId, timestamp, searchText, p, callback);
            }
        };
        // This is the initial load; the grid and the helper must already be set before it runs.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * 可见时刷新
     */
    public void initOnRefresh() {
        // Public hook for a caller to reload the grid from the first page.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * 可见时刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, including the return from VideoPlayActivity.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }
}
