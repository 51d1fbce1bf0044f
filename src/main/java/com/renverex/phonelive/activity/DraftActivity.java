/*
 * Lists the user's match drafts in a RefreshView2 and reloads them on demand. The DataHelper
 * supplies one adapter, fetches with HttpUtil.getMatchDraftList and turns the returned info
 * strings into DraftBean items. Tapping a draft opens LaunchGameActivity with the draft id under
 * "match_id" and "editFrom" set to "draft". Posting an EmptyEvent on EventBus reloads the list;
 * the activity registers in main and unregisters in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.DraftListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.DraftBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 草稿箱
 */
public class DraftActivity extends AbsActivity {

    private RefreshView2 mRefreshView;
    private DraftListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }


    @Override
    protected void main() {
        setTitle("草稿箱");
        mRefreshView = findViewById(R.id.refreshView);
        initData();

        // Registered after the first load has been started, so an EmptyEvent just triggers another
        // initData on the same helper.
        EventBus.getDefault().register(this);
    }

    private void initData() {

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setDataHelper(new RefreshView2.DataHelper<DraftBean>() {
            @Override
            public RefreshAdapter<DraftBean> getAdapter() {
                // Created once and reused on every reload, so the click listener is attached only
                // the first time.
                if (mAdapter == null) {
                    mAdapter = new DraftListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<DraftBean>() {
                        @Override
                        public void onItemClick(DraftBean bean, int position) {

                            startActivity(new Intent(DraftActivity.this, LaunchGameActivity.class)
                                    .putExtra("match_id", bean.match_draft_id)
                                    .putExtra("editFrom", "draft"));
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                HttpUtil.getMatchDraftList(callback);
            }

            @Override
            public List<DraftBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements in brackets and joins them with ", ",
                    // which forms a JSON array when each element is a JSON object, e.g. two
                    // elements {"a":1} and {"a":2} become [{"a":1}, {"a":2}]. A parse error is
                    // printed and null is returned.
                    return JSON.parseArray(Arrays.toString(info), DraftBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<DraftBean> list) {

            }

            @Override
            public void onNoData(boolean b) {
            }

            @Override
            public void onLoadDataCompleted(int i) {

            }
        });
        mRefreshView.initData();
    }


    /**
     * Delivered on the main thread because initData works with the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent e) {

        mRefreshView.initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in main, so no further EmptyEvent reaches
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }


}
