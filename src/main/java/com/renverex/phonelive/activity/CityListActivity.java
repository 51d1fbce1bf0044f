/*
 * Lists the cities of the province given by the "province" and "id" extras, and saves the tapped
 * one as the user's address. RefreshView pulls data through the DataHelper: loadData requests the
 * area list for province_id and processData turns the reply into AreaListBean items for the lazily
 * built adapter. A tap sends province and city to updateFields. On success it updates the cached
 * UserBean, returns "province·city" as RESULT_OK, posts UserAddressChangeEvent and finishes. The
 * list is requested again on every onResume.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.AreaListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.AreaListBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.UserAddressChangeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private AreaListAdapter mAdapter;
    /**
     * province is the display name used in the saved JSON and the address text. province_id is
     * used only to query the list.
     */
    private String province,province_id;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_list2;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        province = getIntent().getStringExtra("province");
        province_id = getIntent().getStringExtra("id");
        setTitle("选择城市");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Load-more is off, so the whole city list comes from one request.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setDataHelper(new RefreshView.DataHelper<AreaListBean>() {

            @Override
            public RefreshAdapter<AreaListBean> getAdapter() {
                // The adapter and its click listener are created once. Later calls return the same
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new AreaListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<AreaListBean>() {
                        @Override
                        public void onItemClick(final AreaListBean bean, int position) {

                            // The JSON is built by string concatenation. Province "A" and city "B"
                            // give {"province":"A","city":"B"}.
                            HttpUtil.updateFields("{\"province\":\""+province+"\",\"city\":\""+bean.getFullname()+"\"}", new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info, Data extra) {
                                    if (code == 0) {
                                        // Code 0 with an empty info array does nothing, and the
                                        // screen stays open.
                                        if (info.length > 0) {
                                            ToastUtil.show(JSON.parseObject(info[0]).getString("msg"));
                                            UserBean mUserBean = AppConfig.getInstance().getUserBean();
                                            // With no cached user, only the server copy is
                                            // changed.
                                            if (mUserBean != null) {
                                                mUserBean.setProvince(province);
                                                mUserBean.setCity(bean.getFullname());
                                            }
                                            // The launching intent is reused as the result data.
                                            // The caller reads it from the "address" extra, for
                                            // example "A·B".
                                            Intent intent = getIntent();
                                            intent.putExtra("address",province+"·"+bean.getFullname());
                                            setResult(RESULT_OK,intent);
                                            EventBus.getDefault().post(new UserAddressChangeEvent(province+"·"+bean.getFullname()));
                                            finish();
                                        }
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                // The page number p is not used, since load-more is disabled.
                HttpUtil.getAreaList(province_id,callback);
            }

            @Override
            public List<AreaListBean> processData(String[] info) {
                List<AreaListBean> list = null;
                try {
                    // Arrays.toString joins the elements as "[e1, e2]", which forms a JSON array
                    // when each element is a JSON object string. A JSONException is printed and
                    // null is returned.
                    list = JSON.parseArray(Arrays.toString(info), AreaListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onRefresh(List<AreaListBean> list) {

            }

            @Override
            public void onNoData(boolean isRefresh) {

            }

            @Override
            public void getData(Data obj) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the list from the server.
        mRefreshView.initData();

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending "getAreaList" request before the activity is torn down.
        HttpUtil.cancel("getAreaList");
        super.onDestroy();
    }
}
