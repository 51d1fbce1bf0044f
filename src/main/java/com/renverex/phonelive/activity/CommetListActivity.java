/*
 * Shows a paged list of comment messages in a RefreshView, which pulls each page through the
 * DataHelper set up in main. The helper builds the adapter once, asks HttpUtil for page p, and
 * turns the returned string array into MessageBean objects. Tapping a message that has a video id
 * stores a one-item video list in VideoStorge under this activity's key, then opens
 * VideoPlayActivity with that key. The list reloads on every onResume, and the comment request is
 * cancelled in onDestroy.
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

public class CommetListActivity extends AbsActivity {
    private RefreshView mRefreshView;
    private MessageListAdapter mAdapter;
    /**
     * Built from this instance's hashCode, so the stored video list is tied to this activity
     * instance.
     */
    private String mKey = "videoKey" + hashCode();

    @Override
    protected void main() {
        setTitle("评论");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<MessageBean>() {
            @Override
            public RefreshAdapter<MessageBean> getAdapter() {
                // The adapter and its click listener are created only on the first call; later
                // calls return the same instance.
                if (mAdapter == null) {
                    mAdapter = new MessageListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<MessageBean>() {
                        @Override
                        public void onItemClick(MessageBean bean, int position) {
                            String video_id = bean.extra.videoInfo.video_id;
                            // Tapping a message with an empty or null video id does nothing.
                            if (!TextUtils.isEmpty(video_id)) {
                                List<VideoBean> list = new ArrayList<>();
                                list.add(new VideoBean(video_id));
                                // The list is stored before the player starts, and the player is
                                // passed only the key.
                                VideoStorge.getInstance().put(mKey, list);
                                VideoPlayActivity.forward(CommetListActivity.this, 0, mKey,
                                        1);
                            }
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void getData(Data data) {

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getCommentMessageList(p, callback);
            }

            @Override
            public List<MessageBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements in brackets and joins them with ", ". For
                    // example, {"a":1} and {"a":2} become [{"a":1}, {"a":2}], a JSON array
                    // fastjson can parse.
                    return JSON.parseArray(Arrays.toString(info), MessageBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached only when parsing throws.
                return null;
            }

            @Override
            public void onRefresh(List<MessageBean> list) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean b) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after main, and reloads the list each time the user
        // returns, for example from the player.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the comment list request by name before the activity is torn down.
        HttpUtil.cancel("getCommentMessageList");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
}
