/*
 * Bottom-anchored dialog that pages through the user list of the live room whose id arrives under
 * "liveUid". RefreshView2 drives the list through its DataHelper: it obtains the adapter from
 * getAdapter, requests each page via loadData, which forwards the page number to
 * HttpUtil.getUserList, and converts the returned strings with processData. Tapping a row asks the
 * hosting LiveActivity to show that user's window.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LiveActivity;
import com.renverex.phonelive.adapter.LiveUserListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class LiveUserListDialogFragment extends AbsDialogFragment {

    private RefreshView2 mRecyclerView;
    private LiveUserListAdapter mAdapter;
    private String mLiveUid;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_user_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, mLiveUid stays null and is still passed to every getUserList
            // request.
            mLiveUid = args.getString("liveUid");
        }
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setDataHelper(new RefreshView2.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // A new adapter is created on each getAdapter call, and mAdapter keeps the most
                // recent one.
                mAdapter = new LiveUserListAdapter(mContext);
                mAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
                    // The click handler casts mContext to LiveActivity, so this dialog must be
                    // shown from a LiveActivity.
                    @Override
                    public void onItemClick(UserBean bean, int position) {
                        ((LiveActivity) mContext).showUserWindon(bean.getId());
                    }
                });
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getUserList(mLiveUid, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the elements as "[a, b]"; when each element is a JSON
                    // object string, the result is a JSON array. For example, {"{\"id\":\"1\"}"}
                    // becomes "[{\"id\":\"1\"}]". On a JSONException, the method returns null.
                    return JSON.parseArray(Arrays.toString(info), UserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // The refresh, load-completed and no-data hooks are empty, so this dialog adds no
            // behaviour of its own for them.
            @Override
            public void onRefresh(List<UserBean> list) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean showNoData) {

            }
        });
        // Called after setDataHelper because the helper supplies both the adapter and the loader
        // that the first load uses.
        mRecyclerView.initData();
    }

}
