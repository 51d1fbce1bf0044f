/*
 * Runs one keyword across four search tabs (overall, matches, videos, users) laid out in a
 * ViewPager with a title indicator. Each tab is a view holder whose content view becomes a page,
 * and the holder array order must match titleList so that index, title and page agree. The current
 * key lives in mKey, which starts as a default term searched on the first tab at start-up.
 * Pressing Enter stores a new key and runs it on all four tabs, while swiping to a tab re-runs
 * that tab's search with whatever key is current.
 */
package com.renverex.phonelive.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.ViewPagerAdapter;
import com.renverex.phonelive.custom.ViewPagerIndicator;
import com.renverex.phonelive.utils.SoftKeyboardUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.views.AbsViewHolder;
import com.renverex.phonelive.views.SearchAllViewHolder;
import com.renverex.phonelive.views.SearchMatchViewHolder;
import com.renverex.phonelive.views.SearchUserViewHolder;
import com.renverex.phonelive.views.SearchVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends AbsActivity {

    private EditText etSearch;
    private ViewPager mViewPager;

    private ViewPagerIndicator mIndicator;
    private List<String> titleList;
    /**
     * This default key is used before the user types anything, and page changes keep searching
     * with it until a non-empty entry replaces it.
     */
    private String mKey = "赛吧";

    /**
     * These are typed references to the same objects held in mViewHolders, kept so that search
     * calls need no casts.
     */
    private SearchAllViewHolder searchAllViewHolder;
    private SearchMatchViewHolder searchMatchViewHolder;
    private SearchVideoViewHolder searchVideoViewHolder;
    private SearchUserViewHolder searchUserViewHolder;
    private AbsViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_all;
    }

    @Override
    protected void main() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvCancel).setOnClickListener(v -> finish());

        titleList = new ArrayList<>();
        titleList.add("综合");
        titleList.add("赛事");
        titleList.add("视频");
        titleList.add("用户");

        // With four pages, a limit of 4 keeps every page attached, so results that search() loads
        // into a tab are not torn down when the tab scrolls off screen.
        mViewPager.setOffscreenPageLimit(4);
        mViewHolders = new AbsViewHolder[titleList.size()];
        mViewHolders[0] = new SearchAllViewHolder(mContext, mViewPager);
        mViewHolders[1] = new SearchMatchViewHolder(mContext, mViewPager);
        mViewHolders[2] = new SearchVideoViewHolder(mContext, mViewPager);
        mViewHolders[3] = new SearchUserViewHolder(mContext, mViewPager);
        searchAllViewHolder = (SearchAllViewHolder) mViewHolders[0];
        searchMatchViewHolder = (SearchMatchViewHolder) mViewHolders[1];
        searchVideoViewHolder = (SearchVideoViewHolder) mViewHolders[2];
        searchUserViewHolder = (SearchUserViewHolder) mViewHolders[3];
        // Only the match tab is registered for the activity's lifecycle callbacks; the other three
        // tabs are not.
        addLifeCycleListener(searchMatchViewHolder.getLifeCycleListener());

        ArrayList<View> viewList = new ArrayList<>();
        for (AbsViewHolder holder : mViewHolders)
            viewList.add(holder.getContentView());
        mViewPager.setAdapter(new ViewPagerAdapter(viewList));
        mIndicator.setTitles(titleList);
        mIndicator.setViewPager(mViewPager);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press trigger a single search rather than
                // one for the down event and one for the up event, and returning true consumes the
                // press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection repeats that tab's search with the current key, so a tab that
                // search() already filled is searched again when it is shown.
                switch (position){
                    case 0:searchAllViewHolder.search(mKey);break;
                    case 1:searchMatchViewHolder.search(mKey);break;
                    case 2:searchVideoViewHolder.search(mKey);break;
                    case 3:searchUserViewHolder.search(mKey);break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only the overall tab loads at start; the other tabs load when they are selected or on
        // the first Enter.
        searchAllViewHolder.search(mKey);
    }

    public void search() {
        // An empty entry keeps the last key, so later tab switches still search with it.
        String key = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        mKey = key;
        // The indicator is made visible once a typed search runs.
        mIndicator.setVisibility(View.VISIBLE);
        searchAllViewHolder.search(mKey);
        searchMatchViewHolder.search(mKey);
        searchVideoViewHolder.search(mKey);
        searchUserViewHolder.search(mKey);
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each time the activity returns from the stopped state, this calls initDataUi on the user
        // tab only; the other tabs are left as they were.
        searchUserViewHolder.initDataUi();
    }
}
