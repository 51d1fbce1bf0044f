package com.renverex.phonelive.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.MatchAreaDetailActivity;
import com.renverex.phonelive.adapter.MatchAreaVoteAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.AreaListBean;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.dialog.MatchAraeDialogFragment;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.LoginUtil;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Lets the user pick an area for a match and then lists that area's sub-matches. The first tap on
 * the picker row fetches the area list, builds a MatchAraeDialogFragment and caches it; later taps
 * show the same dialog again. Choosing an area records the city and installs a fresh RefreshView2
 * data helper that pages through HttpUtil.getSubMatch for that area's code. Tapping a listed match
 * opens MatchAreaDetailActivity when the user is logged in, and the login screen otherwise. One
 * loading dialog field, mLoading, is shared by the area request and the first-page load, and each
 * is dismissed when its request ends.
 */
public class MatchChoiceAreaFragment extends BaseFragment {
    String mMatchId;
    TextView mTvAudio;
    RefreshView2 mRecyclerView;
    Dialog mLoading;
    MatchAreaVoteAdapter mMatchAreaVoteAdapter;
    MatchAraeDialogFragment mDialogFragment;

    /**
     * Both start empty; mCity changes when an area is picked, and mCode changes only when loadData
     * runs for that pick.
     */
    String mCode = "";
    String mCity = "";

    public String getCode() {
        return mCode;
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Stores the id under match_id, which initView reads with an empty-string default.
     */
    public static MatchChoiceAreaFragment newInstance(String matchId) {
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        MatchChoiceAreaFragment fragment = new MatchChoiceAreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() == null) return;
        mMatchId = getArguments().getString("match_id", "");
        // The whole row is the tap target that opens the area picker.
        findViewById(R.id.linearLayout).setOnClickListener(v -> {
            clickArea();
        });
        mRecyclerView = mRootView.findViewById(R.id.refreshView);
        mTvAudio = mRootView.findViewById(R.id.tvAudio);
        LinearLayout lv = mRootView.findViewById(R.id.linearLayout);
        // Gives the row a shadowed background drawn in white and text14, with both sizes converted
        // from dp through DpUtil; requireNonNull fails fast if the fragment has no context.
        ShadowDrawable.setShadowDrawable(lv, ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white), DpUtil.dp2px(10), ContextCompat.getColor(getContext(), R.color.text14), DpUtil.dp2px(5), 0, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNoDataLayoutId(R.layout.view_no_data_list);
        // Pull-to-refresh and the view's own scrolling are switched off, so the list only loads
        // when initData runs after an area is picked.
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setScrollEnable(false);
    }


    public void clickArea() {
        // The area list is requested only while no dialog is cached; once built, the dialog is
        // reused and the list is not fetched again for this fragment.
        if (mDialogFragment == null) {
            // Kept in the field so onFinish can dismiss it whatever the request's result.
            mLoading = DialogUitl.loadingDialog(getContext(), "加载中...");
            mLoading.show();
            HttpUtil.getArea(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] infos, Data data) {
                    try {
                        // An empty info array builds no dialog, so mDialogFragment stays null and
                        // the next tap requests the list again.
                        if (infos.length > 0) {
                            // Arrays.toString joins entries as [a, b], which is valid JSON array
                            // text when every entry is a JSON object.
                            List<AreaListBean> list = JSON.parseArray(Arrays.toString(infos), AreaListBean.class);
                            mDialogFragment = MatchAraeDialogFragment.newInstance(list);
                            mDialogFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "MatchAraeDialogFragment");
                            // Each pick records the city, closes the dialog, and installs a new
                            // data helper that captures this pick's bean, so every later page load
                            // uses this area's code.
                            mDialogFragment.setCompetitionAreaListener((bean, position, city) -> {
                                mCity = city;
                                mTvAudio.setText(city);
                                mDialogFragment.dismiss();
                                mRecyclerView.setDataHelper(new RefreshView2.DataHelper<MainMatchDetailBean>() {
                                    @Override
                                    public RefreshAdapter<MainMatchDetailBean> getAdapter() {
                                        // The adapter is created once and reused across picks, so
                                        // its click listener is registered only once.
                                        if (mMatchAreaVoteAdapter == null) {
                                            mMatchAreaVoteAdapter = new MatchAreaVoteAdapter(getContext());
                                            mMatchAreaVoteAdapter.setOnItemClickListener((List<MainMatchDetailBean> list1, int itemPosition) -> {
                                                // Opening a match's detail requires login; otherwise
                                                // the user is sent to the login screen instead.
                                                if (LoginUtil.isLogin()) {
                                                    Intent intent = new Intent(getContext(), MatchAreaDetailActivity.class);
                                                    intent.putExtra("match_id", list1.get(itemPosition).match_id);
                                                    startActivity(intent);
                                                } else {
                                                    LoginActivity.forward();
                                                }
                                            });
                                        }
                                        return mMatchAreaVoteAdapter;
                                    }

                                    @Override
                                    public void loadData(int p, HttpCallback callback) {
                                        // Only the first page shows a loading dialog; later pages
                                        // load without one.
                                        if (p == 1) {
                                            mLoading = DialogUitl.loadingDialog(getContext(), "加载中...");
                                            mLoading.show();
                                        }
                                        // mCode is refreshed on every page load, so getCode
                                        // reflects the area last loaded rather than merely picked.
                                        mCode = bean.getCode();
                                        HttpUtil.getSubMatch(mMatchId, bean.getCode(), p, callback);
                                    }

                                    @Override
                                    public List<MainMatchDetailBean> processData(String[] info) {
                                        // Returns null when the page cannot be parsed as a list of
                                        // MainMatchDetailBean.
                                        try {
                                            return JSON.parseArray(Arrays.toString(info), MainMatchDetailBean.class);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onRefresh(List<MainMatchDetailBean> list) {

                                    }

                                    @Override
                                    public void onNoData(boolean noData) {

                                    }

                                    @Override
                                    public void onLoadDataCompleted(int count) {
                                        // Runs after each page load, closing whichever loading
                                        // dialog mLoading currently refers to.
                                        if (mLoading != null) {
                                            mLoading.dismiss();
                                        }
                                    }
                                });
                                // Starts loading from page 1 with the helper just installed.
                                mRecyclerView.initData();
                            });

                        }
                    } catch (JSONException e) {
                        // A parse failure in the area list is only printed, so no dialog is built
                        // or cached.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // Dismisses the area-list loading dialog whether or not parsing succeeded.
                    super.onFinish();
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }
            });
        } else {
            // Reopens the cached dialog under the same tag; its listener from the first build is
            // still attached.
            mDialogFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "MatchAraeDialogFragment");
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_match_choice;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
}
