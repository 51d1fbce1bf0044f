/*
 * Runs a mixed search whose results can be videos, matches or users, shows them in one RefreshView
 * list, and handles a tap according to the row's type. init configures the view and installs the
 * DataHelper through initDataUi. Nothing is requested until search sets mKeyword, because loadData
 * skips the request while the keyword is empty. A tapped video row first copies the loaded video
 * rows into VideoStorge under mVideoKey, then opens the player at that video's place among them.
 * search shows the loading indicator and getAdapter hides it.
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
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.SearchAllAdapter;
import com.renverex.phonelive.bean.MixSearchBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* 搜索用的 视图类 */
public class SearchAllViewHolder extends AbsViewHolder {

    private RefreshView refreshView;
    private SearchAllAdapter mAdapter;
    /**
     * The VideoStorge key; the search text is mKeyword.
     */
    private String mVideoKey; // video_key
    private String mKeyword;//搜索内容
    /**
     * Loading indicator that search shows and getAdapter hides.
     */
    private LinearLayout loading;

    public SearchAllViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_search;
    }

    @Override
    public void init() {
        //生成 视频播放页面 数据链
        mVideoKey = "videoHome" + hashCode();
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        initDataUi();
    }

    /**
     * Each call installs a fresh helper on refreshView and reloads using the current mKeyword.
     */
    public void initDataUi() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MixSearchBean>() {
            @Override
            public RefreshAdapter<MixSearchBean> getAdapter() {
                // The adapter is created only once, but the click listener below is set again and
                // the loading indicator hidden on every getAdapter call.
                if (mAdapter == null) {
                    mAdapter = new SearchAllAdapter(mContext, 1004);
                }
                mAdapter.setOnItemClickListener(new OnItemClickListener<MixSearchBean>() {
                    @Override
                    public void onItemClick(MixSearchBean bean, int position) {
                        switch (bean.getType()) {
                            case "video":
                                // Stores every video loaded so far; the position counts video rows only.
                                onRefresh(mAdapter.getList());
                                // Converts the tapped row position into an index among video rows
                                // only. Example: for rows [user, video, match, video], a tap at
                                // position 3 finds one video before it, so index is 1, the second
                                // entry onRefresh stored.
                                int index = 0;
                                for (MixSearchBean mix : mAdapter.getList().subList(0, position)) {
                                    if ("video".equals(mix.getType())) {
                                        index++;
                                    }
                                }
                                VideoPlayActivity.forward(mContext, index, mVideoKey, 1);
                                break;
                            case "match":
                                // Opens the match detail page with the row's match id as the
                                // match_id extra. A row whose type is not video, match or user is
                                // ignored.
                                mContext.startActivity(new Intent(mContext, MatchDetailActivity2.class).putExtra("match_id",bean.getMatch_id()));
                                break;
                            case "user":
                                UserHomeActivity.forward(mContext, bean.getUid());
                                break;
                        }
                    }
                });
                // Ends the loading state that search switched on once the refresh view asks for
                // the adapter.
                loading.setVisibility(View.GONE);
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With no keyword no request is sent, so the initData call made from init, before
                // any search, loads nothing.
                if (!TextUtils.isEmpty(mKeyword)) {
                    HttpUtil.mixSearch(mKeyword, p, callback);
                }

            }

            @Override
            public List<MixSearchBean> processData(String[] info) {
                try {
                    return JSON.parseArray(Arrays.toString(info), MixSearchBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<MixSearchBean> list) {
                // Only video rows are copied, in list order, so the stored indexes equal the
                // video-only index computed on a tap. Each VideoBean uses the row's thumb for both
                // thumb and thumbs, and getMatch_manger_info as its user bean.
                List<VideoBean> vidList = new ArrayList<>();
                for (MixSearchBean mix : list) {
                    if(mix.getType().equals("video")){
                        VideoBean videoBean = new VideoBean();
                        videoBean.setId(mix.getVideo_id());
                        videoBean.setUid(mix.getUid());
                        videoBean.setTitle(mix.getTitle());
                        videoBean.setThumb(mix.getThumb());
                        videoBean.setThumbs(mix.getThumb());
                        videoBean.setLike(mix.getLikes());
                        videoBean.setUserBean(mix.getMatch_manger_info());
                        vidList.add(videoBean);
                    }
                }
                // Written only when a video row is tapped; loads alone never update it, because
                // onLoadDataCompleted is empty.
                VideoStorge.getInstance().put(mVideoKey, vidList);
            }

            @Override
            public void getData(Data d) {

            }

            @Override
            public void onLoadDataCompleted(int count) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }
        });
        refreshView.initData();
    }

    /**
     * Each call reloads the list for the new text and shows the loading indicator until getAdapter
     * hides it.
     */
    public void search(String content) {
        // The text is stored before initData, because loadData reads mKeyword to build the request.
        this.mKeyword = content;
        refreshView.initData();
        loading.setVisibility(View.VISIBLE);
    }
}
