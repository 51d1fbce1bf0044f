/*
 * Lets the user pick a recharge plan from a three-column grid and a quantity, and shows the
 * balance and the total price. Selection makes a round trip: a tap posts PlanSelectEvent on the
 * default EventBus, and the plan becomes selected only when the host calls setSelectPlan, which
 * repaints the grid and the total. The quantity starts at 1 and is not lowered below 1. Pay
 * requires a selected plan, passes only the quantity to PayChooseCallback.onPay, then closes.
 * Plans and the starting balance are read from the "planList" argument each time the view is
 * built.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.ChargePlanBean;
import com.renverex.phonelive.bean.ChargePlanListBean;
import com.renverex.phonelive.event.PlanSelectEvent;
import com.renverex.phonelive.interfaces.PayChooseCallback;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值赛豆: 选充值方案和份数.
 * 点方案发 PlanSelectEvent, 宿主记下方案后用 setSelectPlan 设回来; 点支付回调 PayChooseCallback.onPay(份数)
 */
public class PayDialogFragment extends AbsBottomDialogFragment implements View.OnClickListener {

    /**
     * Cleared and refilled in initViews, so building the view again doesn't duplicate plans.
     */
    private List<ChargePlanBean> mPlans = new ArrayList<>();
    /**
     * Kept as text. A value from setBalance wins over userCoin, because initViews fills it only
     * while it is still null.
     */
    private String mBalance;
    /**
     * Matched to grid items by plan_id rather than by identity, so an equal plan object from
     * elsewhere still highlights.
     */
    private ChargePlanBean mSelectPlan;
    /**
     * The number of copies bought; the total is the plan's cent value times this number.
     */
    private int mNum = 1;
    private PayChooseCallback mCallback;
    private TextView mTvBalance;
    private TextView mTvNum;
    private TextView mTvTotal;
    private PlanAdapter mAdapter;

    /**
     * 系统重建弹窗时用, 方案从 arguments 取回
     */
    public PayDialogFragment() {
    }

    /**
     * @param planList 充值方案和用户赛豆, 还没取到时为 null
     */
    public PayDialogFragment(ChargePlanListBean planList) {
        // A null planList is stored too; initViews then shows an empty grid and a balance of "0",
        // unless setBalance was called.
        Bundle args = new Bundle();
        args.putSerializable("planList", planList);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public void initViews(View view) {
        ChargePlanListBean planList = getArguments() == null ? null : (ChargePlanListBean) getArguments().getSerializable("planList");
        mPlans.clear();
        if (planList != null) {
            if (planList.chargePlan != null) {
                mPlans.addAll(planList.chargePlan);
            }
            if (mBalance == null) {
                mBalance = planList.userCoin;
            }
        }
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvTotal = view.findViewById(R.id.tv_total);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new PlanAdapter();
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.btn_minus).setOnClickListener(this);
        view.findViewById(R.id.btn_plus).setOnClickListener(this);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        showBalance();
        showTotal();
    }

    /**
     * 赛豆余额
     */
    public void setBalance(int balance) {
        // Can be called before the view exists: showBalance skips the update, and initViews shows
        // the stored value later.
        mBalance = String.valueOf(balance);
        showBalance();
    }

    public void setPayChooseCallback(PayChooseCallback callback) {
        mCallback = callback;
    }

    /**
     * 宿主收到 PlanSelectEvent 后设回的选中方案
     */
    public void setSelectPlan(ChargePlanBean plan) {
        mSelectPlan = plan;
        if (mAdapter != null) {
            // Rebinds every item, which clears the old highlight and draws the new one.
            mAdapter.notifyDataSetChanged();
        }
        showTotal();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_minus) {
            // Floor of 1; for example, pressing minus at 1 leaves it at 1 and skips the redraw.
            if (mNum > 1) {
                mNum--;
                showTotal();
            }
        } else if (i == R.id.btn_plus) {
            mNum++;
            showTotal();
        } else if (i == R.id.btn_pay) {
            if (mSelectPlan == null) {
                ToastUtil.show("请选择充值方案");
                return;
            }
            if (mCallback != null) {
                // Only the quantity is passed, so the host must already hold the plan it received
                // through PlanSelectEvent.
                mCallback.onPay(mNum);
            }
            // Closes even when no callback is set.
            dismiss();
        } else if (i == R.id.btn_close) {
            dismiss();
        }
    }

    private void showBalance() {
        if (mTvBalance != null) {
            mTvBalance.setText("赛豆余额：" + (mBalance == null ? "0" : mBalance));
        }
    }

    private void showTotal() {
        // mTvNum is null until initViews runs, so earlier calls only store state and the view
        // shows it when built.
        if (mTvNum == null) {
            return;
        }
        mTvNum.setText(String.valueOf(mNum));
        if (mSelectPlan == null) {
            mTvTotal.setText("");
        } else {
            // For example, cent "600" and mNum 3 pass 1800 to StringUtil.toYuan.
            mTvTotal.setText("合计：￥" + toYuan(mSelectPlan.cent, mNum));
        }
    }

    /**
     * 分 × 份数 转元
     */
    private static String toYuan(String cent, int num) {
        // A cent value that isn't an integer is shown as given, without multiplying; for example,
        // "abc" stays "abc" whatever the quantity. The product is computed as a long.
        return StringUtil.isInt(cent) ? StringUtil.toYuan(Long.parseLong(cent) * num) : cent;
    }

    private class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.Vh> {

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_charge_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh holder, int position) {
            holder.setData(mPlans.get(position));
        }

        @Override
        public int getItemCount() {
            return mPlans.size();
        }

        class Vh extends RecyclerView.ViewHolder {
            TextView mTvCoin;
            TextView mTvGive;
            TextView mTvMoney;

            Vh(View itemView) {
                super(itemView);
                mTvCoin = itemView.findViewById(R.id.tv_coin);
                mTvGive = itemView.findViewById(R.id.tv_give);
                mTvMoney = itemView.findViewById(R.id.tv_money);
                // A click posts the plan instead of selecting it here. getAdapterPosition can
                // return NO_POSITION while the list is changing, and then the tap is ignored.
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        EventBus.getDefault().post(new PlanSelectEvent(mPlans.get(position)));
                    }
                });
            }

            void setData(ChargePlanBean plan) {
                mTvCoin.setText(plan.coin + "赛豆");
                // The gift line is hidden when give is null, empty or "0".
                boolean hasGive = plan.give != null && !plan.give.isEmpty() && !"0".equals(plan.give);
                mTvGive.setVisibility(hasGive ? View.VISIBLE : View.GONE);
                mTvGive.setText("赠" + plan.give + "赛豆");
                mTvMoney.setText("￥" + toYuan(plan.cent, 1));
                // A plan with a null plan_id is never drawn as selected.
                boolean selected = mSelectPlan != null && mSelectPlan.plan_id != null
                        && mSelectPlan.plan_id.equals(plan.plan_id);
                itemView.setBackgroundResource(selected ? R.drawable.bg_btn_orage : R.drawable.bg_btn_vote_un);
            }
        }
    }
}
