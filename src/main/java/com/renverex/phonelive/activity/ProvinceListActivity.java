/*
 * Lists provinces and opens the city list for the province that is tapped. main binds the
 * RefreshView and installs a DataHelper that builds the adapter, requests the area list and parses
 * the reply. onResume triggers the load each time the screen is shown. The activity is registered
 * on the EventBus from main until onDestroy, and a UserAddressChangeEvent posted in that time
 * closes it.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.AreaListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.AreaListBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.UserAddressChangeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProvinceListActivity extends AbsActivity {
    private RefreshView mRefreshView;
    /**
     * Built lazily in getAdapter and then kept, so the item listener is attached only once.
     */
    private AreaListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_list2;
    }

    @Override
    protected void main() {

        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        setTitle("选择省份");
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<AreaListBean>() {


            @Override
            public RefreshAdapter<AreaListBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new AreaListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<AreaListBean>() {
                        @Override
                        public void onItemClick(AreaListBean bean, int position) {
                            // Passes the province's full name and id under the keys "province" and
                            // "id"; the city screen has to read those same keys.
                            startActivity(new Intent(ProvinceListActivity.this, CityListActivity.class)
                                    .putExtra("province", bean.getFullname()).putExtra("id",bean.getId()));
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored and null is passed as the first argument, so every
                // load sends the same request.
                HttpUtil.getAreaList(null, callback);
            }

            @Override
            public List<AreaListBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the element strings in brackets with comma separators:
                    // for example, two object strings become [{...}, {...}], which is JSON array
                    // text. Malformed text returns null instead of throwing.
                    return JSON.parseArray(Arrays.toString(info), AreaListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }


            @Override
            public void getData(Data data) {

            }

            @Override
            public void onRefresh(List<AreaListBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int count) {

            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending area-list request and drops the bus registration before the base
        // teardown runs; without the unregister, the bus would keep a reference to the finished
        // activity.
        HttpUtil.cancel("getAreaList");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到地址修改通知后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAddressChangeEvent event) {
        finish();
    }

}
