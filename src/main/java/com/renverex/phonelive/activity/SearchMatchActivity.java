/*
 * Searches matches by keyword and lists them in a paged RefreshView. main() wires the views and
 * installs a DataHelper: its loadData requests a page from HttpUtil.matchSearch with the stored
 * key, and its processData parses the returned strings into MainMatchBean items for
 * MatchSearchAdapter. A load starts from Enter in the field or from onResume, both through
 * refreshView.initData, and no request is sent until a non-empty key is stored. Tapping a result
 * opens MatchDetailActivity2 with its match_id, and requests under the "matchSearch" tag are
 * cancelled on destroy.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.MatchSearchAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.MainMatchBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.SoftKeyboardUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class SearchMatchActivity extends AbsActivity {

    private EditText etSearch;
    private RefreshView refreshView;
    /**
     * The key stays null until the first non-empty search, and that keeps loadData from sending
     * any request.
     */
    private String mKey;
    private MatchSearchAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_match;
    }

    @Override
    protected void main() {
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvCancel).setOnClickListener(v->finish());
        refreshView.setNoDataLayoutId(R.layout.view_no_data_search);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
                return false;
            }
        });

        initData();
    }

    private void initData() {
        refreshView.setDataHelper(new RefreshView.DataHelper<MainMatchBean>() {

            @Override
            public RefreshAdapter<MainMatchBean> getAdapter() {
                // The adapter is built once and reused across reloads, so the click listener is
                // attached a single time.
                if (mAdapter == null) {
                    mAdapter = new MatchSearchAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) ->
                            startActivity(new Intent(SearchMatchActivity.this, MatchDetailActivity2.class)
                                    .putExtra("match_id", bean.match_id)));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With no key the callback is never called, so this load gets neither data nor an
                // error from a request.
                if (!TextUtils.isEmpty(mKey)) {
                    HttpUtil.matchSearch(mKey, p, callback);
                }
            }

            @Override
            public List<MainMatchBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements as "[e1, e2]", so each element must
                    // already be a JSON object string. For {"{\"match_id\":1}"} this parses to one
                    // bean, and a parse failure returns null.
                    return JSON.parseArray(Arrays.toString(info), MainMatchBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<MainMatchBean> list) {

            }

            @Override
            public void getData(Data data) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                if (refreshView != null) {
                    // Load-more stays on only while the last page returned items, and an empty
                    // page turns it off.
                    if (dataCount > 0) {
                        refreshView.setLoadMoreEnable(true);
                    } else {
                        refreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onNoData(boolean noData) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the activity comes to the foreground, including right after
        // main(), using whatever key is stored.
        refreshView.initData();
    }

    public void search() {
        // An empty entry keeps the last key, so later reloads still search with it.
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        mKey = key;
        // The list reloads through the DataHelper using the new key.
        refreshView.initData();
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("matchSearch");
    }
}
