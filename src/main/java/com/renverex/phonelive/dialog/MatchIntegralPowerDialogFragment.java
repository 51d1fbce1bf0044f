/*
 * Bottom-anchored dialog that lists the GiftBean entries of a GiftListBean passed through
 * newInstance. Tapping an item, once a PayChooseCallback is set, posts a GiftSelectEvent for that
 * gift, calls onPay(1) and dismisses the dialog. Without a callback, taps do nothing.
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
import com.renverex.phonelive.adapter.MatchIntegalProwerAdapter;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.GiftListBean;
import com.renverex.phonelive.event.GiftSelectEvent;
import com.renverex.phonelive.interfaces.PayChooseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分
 */
public class MatchIntegralPowerDialogFragment extends AbsDialogFragment1 {
    private RecyclerView mRecyclerView;
    private MatchIntegalProwerAdapter matchIntegalProwerAdapter;
    /**
     * Must be set through setPayChooseCallback before the user taps; until then, item clicks are
     * ignored.
     */
    private PayChooseCallback mCallback;

    public static MatchIntegralPowerDialogFragment newInstance(GiftListBean giftListBean) {
        Bundle args = new Bundle();
        args.putSerializable("list", giftListBean);
        MatchIntegralPowerDialogFragment fragment = new MatchIntegralPowerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPayChooseCallback(PayChooseCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_integral_power;
    }

    @Override
    protected boolean canCancel() {
        return true;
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

        // A missing bundle, a missing GiftListBean or an empty giftlist returns before the
        // RecyclerView gets an adapter, leaving the list empty.
        if (getArguments() == null) {
            return;
        }

        GiftListBean giftListBean = (GiftListBean) getArguments().getSerializable("list");
        if (giftListBean == null) {
            return;
        }
        if (giftListBean.giftlist == null || giftListBean.giftlist.isEmpty()) {
            return;
        }
        List<GiftBean> list = giftListBean.giftlist;
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        matchIntegalProwerAdapter = new MatchIntegalProwerAdapter(getContext());
        mRecyclerView.setAdapter(matchIntegalProwerAdapter);

        // The adapter receives the giftlist itself, so it shows the same list object that the
        // GiftListBean holds.
        matchIntegalProwerAdapter.setList(list);
        matchIntegalProwerAdapter.setOnItemClickListener(bean -> {
            if (mCallback != null) {
                // The order is fixed: the event for the tapped gift is posted first, then onPay
                // runs, then the dialog is dismissed, and the same value 1 goes to both the event
                // and onPay.
                EventBus.getDefault().post(new GiftSelectEvent(bean,1));
                mCallback.onPay(1);
                dismiss();
            }
        });

    }
}
