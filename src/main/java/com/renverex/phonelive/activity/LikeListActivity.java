/*
 * Shows a paged list of like messages in a RefreshView and opens the liked video when a row is
 * tapped. main only installs a DataHelper: loadData fetches pages through
 * HttpUtil.getLikeMessageList, processData turns them into MessageBean rows, and a single
 * MessageListAdapter renders them. onResume reloads the list each time the screen comes back, and
 * onDestroy cancels the request by name.
 */
package com.renverex.phonelive.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.MessageListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MessageBean;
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

public class LikeListActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private MessageListAdapter mAdapter;
    /**
     * Key under which the tapped video is handed to the player through VideoStorge; it includes
     * this instance's hash code, so separate instances of this screen normally use different
     * entries.
     */
    private String mKey = "videoKey" + hashCode();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        setTitle("赞");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<MessageBean>() {
            @Override
            public RefreshAdapter<MessageBean> getAdapter() {
                // Created lazily once and then reused, so the click listener is attached a single
                // time however often the helper asks for the adapter.
                if (mAdapter == null) {
                    mAdapter = new MessageListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<MessageBean>() {
                        @Override
                        public void onItemClick(MessageBean bean, int position) {
                            String videoId = bean.extra.videoInfo.video_id;
                            if (!TextUtils.isEmpty(videoId)) {
                                // Only the tapped video's id is wrapped in a one-element list and
                                // stored under mKey, and the same key is passed to
                                // VideoPlayActivity so it can find that list.
                                List<VideoBean> list = new ArrayList<>();
                                list.add(new VideoBean(videoId));
                                VideoStorge.getInstance().put(mKey, list);
                                VideoPlayActivity.forward(LikeListActivity.this, 0, mKey, 1);
                            }
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getLikeMessageList(p, callback);
            }

            @Override
            public List<MessageBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the elements as "[a, b]", so two JSON object strings
                    // become one JSON array text. An empty info array gives "[]" and an empty
                    // list, while malformed JSON is logged and yields null.
                    return JSON.parseArray(Arrays.toString(info), MessageBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<MessageBean> list) {

            }

            @Override
            public void onNoData(boolean b) {

            }

            @Override
            public void getData(Data d) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the player as well as
        // on first show.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getLikeMessageList");
        super.onDestroy();
    }
}
