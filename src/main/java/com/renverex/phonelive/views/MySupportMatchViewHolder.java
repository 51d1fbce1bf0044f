/*
 * Shows a paged list of the matches returned by HttpUtil.mySupport, using the same layout and
 * MyJoinMatchAdapter as the joined-match list, and opens the video player on a tap. init
 * configures the RefreshView and initData installs a DataHelper whose callbacks fetch, parse and
 * display each page. When a load completes, every row is turned into a VideoBean and the list is
 * put into VideoStorge under mKey. The tap passes that key and the row position to
 * VideoPlayActivity.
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

public class MySupportMatchViewHolder extends AbsViewHolder {

    private RefreshView refreshView;

    private MyJoinMatchAdapter mAdapter;
    /**
     * VideoStorge key for this holder's list. It is built from the instance hash code in init,
     * before any load can store data under it.
     */
    private String mKey;

    public MySupportMatchViewHolder(Context context, ViewGroup parentView) {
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
        // Called last so the helper is attached to a fully configured refreshView before the first
        // request.
        initData();
    }


    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MyMatchBean>() {
            @Override
            public RefreshAdapter<MyMatchBean> getAdapter() {
                // Lazily created once; every later call returns the same adapter and listener.
                if (mAdapter == null) {
                    mAdapter = new MyJoinMatchAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        // Works as an index into the stored list because onRefresh keeps the rows'
                        // order one-to-one.
                        VideoPlayActivity.forward(mContext, position, mKey, 1);
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.mySupport(p, callback);
            }

            @Override
            public List<MyMatchBean> processData(String[] info) {
                try {
                    // Each response string must be one JSON object; they are joined into [a, b]
                    // text and parsed. An empty array gives [] and bad JSON gives null.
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
                // Stores the adapter's whole current list after each page, not just the new page,
                // so the player sees every loaded row.
                onRefresh(mAdapter.getList());
            }

            @Override
            public void onNoData(boolean isNoData) {

            }
        });
        refreshView.initData();
    }
}
