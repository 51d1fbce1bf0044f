/*
 * Lets the user search for people by keyword. The search button or the Enter key reads the trimmed
 * text and hands it to SearchUserViewHolder, which main() adds under the container view to show
 * the results. An empty keyword only shows a toast, and any pending searchUser request is
 * cancelled when the page closes.
 */
package com.renverex.phonelive.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.SoftKeyboardUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.views.SearchUserViewHolder;

/**
 * 找人: 按关键字搜用户, 结果页是 SearchUserViewHolder
 */
public class SearchActivity extends AbsActivity {

    private EditText mEditSearch;
    private SearchUserViewHolder mSearchUserViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        mEditSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvCancel).setOnClickListener(v -> finish());
        findViewById(R.id.tvSearch).setOnClickListener(v -> search());
        mEditSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN triggers a search, so one key press searches once; returning true
            // consumes the Enter key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
                return true;
            }
            return false;
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        mSearchUserViewHolder = new SearchUserViewHolder(mContext, container);
        mSearchUserViewHolder.addToParent();
    }

    private void search() {
        String key = mEditSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        mSearchUserViewHolder.search(key);
        // The keyboard is hidden only after a non-empty search has been started.
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("searchUser");
        super.onDestroy();
    }
}
