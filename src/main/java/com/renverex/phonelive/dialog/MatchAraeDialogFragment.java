/*
 * Two-column picker that shows cities on the left and the selected city's areas on the right,
 * built from the List<AreaListBean> given to newInstance. The first city starts preselected with
 * its areas displayed. Before display, each city's area list gets an extra leading entry, so
 * choosing position 0 on the right reports only the city name, while any other position reports
 * "city-area". Choices reach the listener set through setCompetitionAreaListener, and nothing is
 * reported while no listener is set.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renverex.phonelive.R;
import com.renverex.phonelive.adapter.MatchChoiceAreaAdapter;
import com.renverex.phonelive.bean.AreaListBean;

import java.io.Serializable;
import java.util.List;

public class MatchAraeDialogFragment extends AbsDialogFragment1 {

    private RecyclerView mLeftRecyclerView, mRightRecyclerView;
    private MatchChoiceAreaAdapter mLeftChoiceAreaAdapter, mRightChoiceAreaAdapter;
    /**
     * mCity holds the most recently clicked city, starting with the first one. mArea is built for
     * each report and reset to "" right after it.
     */
    private String mCity, mArea;

    private OnCompetitionAreaListener competitionAreaListener;


    /**
     * The cast requires the list implementation to be Serializable; otherwise it throws
     * ClassCastException.
     */
    public static MatchAraeDialogFragment newInstance(List<AreaListBean> list) {
        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        MatchAraeDialogFragment fragment = new MatchAraeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_region_selection;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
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
    public void initViews(View view) {
        super.initViews(view);
        if (getArguments() == null) {
            return;
        }

        List<AreaListBean> list = (List<AreaListBean>) getArguments().getSerializable("list");
        if (list == null || list.isEmpty()) {
            return;
        }
        AreaListBean areaListBean = list.get(0);
        if (areaListBean == null) {
            return;
        }
        mCity = areaListBean.getFullname();
        // Marks the first city as selected to match the area list shown on the right at start.
        areaListBean.setSelect(true);

        // 每个城市的区域列表前加一项"全部"
        for (AreaListBean bean : list) {
            // This edits the beans in the passed list in place. The new leading entry carries the
            // city's own code, and cities whose area list is null get no entry.
            if (bean.getArea() != null) {
                bean.getArea().add(0, new AreaListBean("\u5168\u90e8", bean.getCode(), false));
            }
        }

        mLeftRecyclerView = mRootView.findViewById(R.id.leftRecyclerView);
        mRightRecyclerView = mRootView.findViewById(R.id.rightRecyclerView);

        mLeftRecyclerView.setHasFixedSize(true);
        mRightRecyclerView.setHasFixedSize(true);

        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The left and right adapters differ only by this boolean flag.
        mLeftChoiceAreaAdapter = new MatchChoiceAreaAdapter(getContext(), true);
        mRightChoiceAreaAdapter = new MatchChoiceAreaAdapter(getContext(), false);

        mLeftRecyclerView.setAdapter(mLeftChoiceAreaAdapter);
        mRightRecyclerView.setAdapter(mRightChoiceAreaAdapter);

        mLeftChoiceAreaAdapter.setList(list);
        mRightChoiceAreaAdapter.setList(areaListBean.getArea());

        mLeftChoiceAreaAdapter.setOnItemClickListener((item, position) -> {

            // mCity is updated before the null check, so a later right-side pick is prefixed with
            // the city clicked here.
            mCity = item.getFullname();
            // A city with no areas is a final choice and is reported at once, as the city alone.
            if (item.getArea() == null) {
                if (competitionAreaListener != null) {
                    mArea = mCity;
                    competitionAreaListener.onAreaChosen(item, position, mArea);
                    // Reset after reporting so that no composed value outlives the click.
                    mArea = "";
                }
            }
            // For a city without areas, this passes null to the right adapter.
            mRightChoiceAreaAdapter.setList(item.getArea());


        });

        mRightChoiceAreaAdapter.setOnItemClickListener((item, position) -> {
            if (competitionAreaListener != null) {
                // Position 0 is the prepended entry. For example, with mCity "A", position 0
                // yields "A", and an item "B" at position 2 yields "A-B".
                if (position == 0) {
                    mArea = mCity;
                } else {
                    mArea = mCity + "-" + item.getFullname();
                }
                competitionAreaListener.onAreaChosen(item, position, mArea);
                mArea = "";
            }

        });

    }

    public void setCompetitionAreaListener(OnCompetitionAreaListener competitionAreaListener) {
        this.competitionAreaListener = competitionAreaListener;
    }

    public interface OnCompetitionAreaListener {
        void onAreaChosen(AreaListBean item, int position, String area);
    }

}
