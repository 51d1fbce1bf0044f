/*
 * Shows a paged list of the matches returned by HttpUtil.myMatch and opens the video player when a
 * row is tapped. init sets up the RefreshView and installs a DataHelper. The RefreshView drives
 * the helper: loadData fetches a page, processData parses it into MyMatchBean rows, and getAdapter
 * supplies the single adapter. After each load the rows are copied into VideoBean objects and
 * stored in VideoStorge under mKey, and a tap hands that same key to VideoPlayActivity.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.MyJoinMatchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MyMatchBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyJoinMatchViewHolder extends AbsViewHolder {

    private RefreshView refreshView;

    private MyJoinMatchAdapter mAdapter;
    /**
     * Key of this holder's video list in VideoStorge. It is set in init from this instance's hash
     * code, so the player opened from here reads the list built here.
     */
    private String mKey;

    public MyJoinMatchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_myjoin;
    }


    @Override
    public void init() {
        mKey = "videoUser_" + hashCode();
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // Must run after refreshView is found and configured, because it installs the helper on
        // that view and starts the first load.
        initData();
    }


    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MyMatchBean>() {
            @Override
            public RefreshAdapter<MyMatchBean> getAdapter() {
                // Created once and then reused, so the click listener and the list read by
                // onLoadDataCompleted belong to the same adapter.
                if (mAdapter == null) {
                    mAdapter = new MyJoinMatchAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        // The row position becomes the player's start index, which matches because
                        // onRefresh stores one VideoBean per row in row order.
                        VideoPlayActivity.forward(mContext, position, mKey, 1);
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.myMatch(p, callback);
            }

            @Override
            public List<MyMatchBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the strings as one JSON array text, e.g. {"id":1} and
                    // {"id":2} become [{"id":1}, {"id":2}]. A parse error returns null.
                    return JSON.parseArray(Arrays.toString(info), MyMatchBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<MyMatchBean> list) {
                List<VideoBean> vidList = new ArrayList<>();
                for (MyMatchBean myMatchBean : list) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.setMatchName(myMatchBean.getMatchName());
                    videoBean.setMatch_id(myMatchBean.getMatch_id());
                    videoBean.sort = myMatchBean.sort;
                    videoBean.setId(myMatchBean.getId());
                    videoBean.video_thumb = myMatchBean.video_thumb;
                    videoBean.video_votes = myMatchBean.video_votes;
                    videoBean.setUserBean(myMatchBean.video_author);
                    vidList.add(videoBean);
                }
                VideoStorge.getInstance().put(mKey, vidList);
            }

            @Override
            public void getData(Data d) {

            }

            @Override
            public void onLoadDataCompleted(int count) {
                // Rebuilds the stored video list from all the adapter's rows after every load, so
                // taps on newly loaded rows find their entry. This needs mAdapter, which
                // getAdapter creates.
                onRefresh(mAdapter.getList());
            }

            @Override
            public void onNoData(boolean isNoData) {

            }
        });
        refreshView.initData();
    }
}
