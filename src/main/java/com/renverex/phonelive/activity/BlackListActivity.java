/*
 * Lists blocked users page by page through RefreshView and lets each row be unblocked. main wires
 * a DataHelper that requests pages with getBlackList and parses each page's strings as one JSON
 * array of UserBean. The Remove button in a row calls removeBlack. On a zero code, removeBlack
 * drops that user from the adapter's list in place instead of reloading. Both request kinds are
 * cancelled by name in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 黑名单: 拉黑的用户, 每行可移出 (setBlack 对已拉黑的人是取消拉黑)
 */
public class BlackListActivity extends AbsActivity {

    private RefreshView mRefreshView;
    private BlackListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void main() {
        setTitle("黑名单");
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // Built lazily and kept in the field, so removeBlack reaches the same adapter that
                // RefreshView shows.
                if (mAdapter == null) {
                    mAdapter = new BlackListAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getBlackList(p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                try {
                    // Joining with Arrays.toString turns the elements "{..}" and "{..}" into the
                    // text [{..}, {..}], which parses as a JSON array. Malformed text is logged
                    // and null is returned.
                    return JSON.parseArray(Arrays.toString(info), UserBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<UserBean> list) {
            }

            @Override
            public void onNoData(boolean noData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
            }

            @Override
            public void getData(Data data) {
            }
        });
        mRefreshView.initData();
    }

    /**
     * 移出黑名单, 成功后从列表去掉这一行
     */
    private void removeBlack(UserBean bean) {
        HttpUtil.setBlack(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only code 0 counts as success. Any other code shows the server's message and
                // leaves the row in place.
                if (code == 0) {
                    ToastUtil.show("已移出黑名单");
                    mAdapter.removeItem(bean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the page request and any pending removal by name before the activity goes away.
        HttpUtil.cancel("getBlackList");
        HttpUtil.cancel("setBlack");
        super.onDestroy();
    }

    private class BlackListAdapter extends RefreshAdapter<UserBean> {

        BlackListAdapter(Context context) {
            super(context);
        }

        /**
         * Finds the row with indexOf, so a match depends on UserBean equality. A bean no longer in
         * the list, such as after a second tap once it was removed, leaves the list unchanged.
         */
        void removeItem(UserBean bean) {
            int index = mList.indexOf(bean);
            if (index >= 0) {
                mList.remove(index);
                // Notifies just this position, so RecyclerView can animate the single removal.
                notifyItemRemoved(index);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((Vh) holder).setData(mList.get(position));
        }

        class Vh extends RecyclerView.ViewHolder {

            ImageView mAvatar;
            TextView mName;
            TextView mSign;
            TextView mBtnRemove;

            Vh(View itemView) {
                super(itemView);
                mAvatar = itemView.findViewById(R.id.iv_avatar);
                mName = itemView.findViewById(R.id.tv_name);
                mSign = itemView.findViewById(R.id.tv_sign);
                mBtnRemove = itemView.findViewById(R.id.btn_remove);
            }

            void setData(UserBean bean) {
                ImgLoader.displayAvatar(bean.avatar, mAvatar);
                // Shows nickname, falling back to nick_name when nickname is empty.
                mName.setText(TextUtils.isEmpty(bean.nickname) ? bean.nick_name : bean.nickname);
                mSign.setText(bean.getSignature());
                // The listener is replaced on every bind, so a recycled holder always removes the
                // bean it currently shows.
                mBtnRemove.setOnClickListener(v -> removeBlack(bean));
            }
        }
    }
}
