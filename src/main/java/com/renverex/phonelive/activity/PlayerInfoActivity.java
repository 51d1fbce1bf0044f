/*
 * Searches players by keyword, lists the matches in a paged RefreshView and opens a player's home
 * page on tap. main wires the cancel button, the Enter key and the list, then initData installs a
 * DataHelper that supplies the adapter, loads each page with the current mKey and parses the
 * reply. search stores the trimmed text in mKey and restarts loading. onResume also restarts
 * loading, so the list is fetched again each time the screen returns. onDestroy cancels the
 * outstanding search request by name.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.PlayerSearchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.SoftKeyboardUtil;

import java.util.Arrays;
import java.util.List;

public class PlayerInfoActivity extends AbsActivity {

    private RefreshView refreshView;
    private PlayerSearchAdapter mAdapter;
    /**
     * Null until the first search, so the load started by onResume when the screen first appears
     * sends a null keyword.
     */
    private String mKey;
    private EditText etSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_info;
    }

    @Override
    protected void main() {
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvCancel).setOnClickListener(v -> finish());
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            // The listener also receives the key-up, so checking ACTION_DOWN keeps one Enter press
            // from searching twice; returning true consumes that press.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
                return true;
            }
            return false;

        });
        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MatchEntryBean>() {
            @Override
            public RefreshAdapter<MatchEntryBean> getAdapter() {
                // Created once and reused, so the click listener is attached only once however
                // often getAdapter is called.
                if (mAdapter == null) {
                    mAdapter = new PlayerSearchAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> {
                        startActivity(new Intent(mContext, UserHomeActivity.class)
                                .putExtra("toUid", bean.uid));
                    });
                }

                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.matchPlayerRealInfo(mKey, p, callback);
            }

            @Override
            public List<MatchEntryBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the element strings into array text: for example, the
                    // elements {"uid":1} and {"uid":2} become [{"uid":1}, {"uid":2}], which
                    // fastjson parses into two beans. A parse failure returns null instead of
                    // throwing.
                    return JSON.parseArray(Arrays.toString(info), MatchEntryBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onRefresh(List<MatchEntryBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void getData(Data data) {

            }

            @Override
            public void onLoadDataCompleted(int count) {
                if (refreshView != null) {
                    // Any page with at least one item keeps load-more on, and a page of 0 items
                    // turns it off.
                    if (count > 0) {
                        refreshView.setLoadMoreEnable(true);
                    } else {
                        refreshView.setLoadMoreEnable(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView.initData();
    }

    public void search() {
        // Trimmed so that surrounding spaces don't change the query; an empty box gives an empty
        // key rather than null.
        mKey = etSearch.getText().toString().trim();
        // Reloads from the start so that the results for the old key are replaced.
        refreshView.initData();
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("matchPlayerRealInfo");
    }
}
