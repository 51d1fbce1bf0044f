/*
 * Shows the user's wallet screen. On start it sends three independent requests: real-name auth
 * status, recharge plans and wallet balances. Their callbacks fill the shared fields and views in
 * whatever order the replies arrive. Recharge goes through a PayDialogFragment built lazily from
 * the plan list, and EventBus events bring the chosen plan back into mCurPlan or, after a payment
 * succeeds, rerun all three requests. The dialog reference is cleared whenever plans arrive, and
 * the wallet callback pushes the pay balance into a dialog that already exists. Registering with
 * EventBus in main is paired with unregistering in onDestroy.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.bean.ChargePlanBean;
import com.renverex.phonelive.bean.ChargePlanListBean;
import com.renverex.phonelive.bean.WalletBean;
import com.renverex.phonelive.dialog.PayDialogFragment;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.event.PlanSelectEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.PayChooseCallback;
import com.renverex.phonelive.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends AbsActivity implements View.OnClickListener {
    private TextView tvRecharge;
    private TextView tvWithdraw;
    private TextView tvCent;//可提现余额
    private TextView tvCoinNum;//心豆余额
    private PayDialogFragment dialogFragment;
    private WalletBean wallet;
    private RelativeLayout rlEntry;//赛事报名布局
    private RelativeLayout rlGift;//礼物抽成布局
    private RelativeLayout rlLive;//开播费用布局
    private TextView tvCentMatchEntrance;//赛事费用报名余额
    private TextView tvCoinMatchEntrance;//赛事费用报名赛币
    private TextView tvCentMatchPresent;//赛事费用抽成余额
    private TextView tvCoinMatchPresent;//赛事费用抽成赛币
    private TextView tvCentLivePresent;//赛事费用开播余额
    private TextView tvCoinLivePresent;//赛事费用开播赛币
    private TextView tvCoinFreea;//体验余额
    /**
     * Null until getChargePlan returns a non-empty info array, so a dialog built before then is
     * given null.
     */
    private ChargePlanListBean mChargePlanList;
    /**
     * Set only by a PlanSelectEvent while a dialog exists, and read by mPayChooseCallback for
     * plan_id.
     */
    private ChargePlanBean mCurPlan;
    private LinearLayout llCompanyEarning;
    private AuthInfoBean mAuthinfo;


    /**
     * Opens ChoosePayWayActivity with the selected plan's id, the count chosen in the dialog and
     * business_charge 0. It relies on a PlanSelectEvent having set mCurPlan before onPay fires.
     */
    private PayChooseCallback mPayChooseCallback = new PayChooseCallback() {
        @Override
        public void onPay(int planNum) {
            startActivity(new Intent(MyWalletActivity.this, ChoosePayWayActivity.class)
                    .putExtra("plan_id",mCurPlan.plan_id)
                    .putExtra("plan_num",planNum)
                    .putExtra("business_charge",0)
            );
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        setTitle("我的钱包");

        tvRecharge = (TextView) findViewById(R.id.tvRecharge);
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        tvCent = (TextView) findViewById(R.id.tvCent);
        tvCoinNum= (TextView) findViewById(R.id.tvCoinNum);
        tvCentMatchEntrance= (TextView) findViewById(R.id.tvCentMatchEntrance);
        tvCoinMatchEntrance= (TextView) findViewById(R.id.tvCoinMatchEntrance);
        tvCentMatchPresent= (TextView) findViewById(R.id.tvCentMatchPresent);
        tvCoinMatchPresent= (TextView) findViewById(R.id.tvCoinMatchPresent);
        tvCentLivePresent= (TextView) findViewById(R.id.tvCentLivePresent);
        tvCoinLivePresent= (TextView) findViewById(R.id.tvCoinLivePresent);
        tvCoinFreea= (TextView) findViewById(R.id.tvCoinFreea);

        rlEntry= (RelativeLayout) findViewById(R.id.rlEntry);
        rlGift= (RelativeLayout) findViewById(R.id.rlGift);
        rlLive= (RelativeLayout) findViewById(R.id.rlLive);
        llCompanyEarning= (LinearLayout) findViewById(R.id.llCompanyEarning);

        tvRecharge.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        findViewById(R.id.llBankCard).setOnClickListener(this);
        findViewById(R.id.llBill).setOnClickListener(this);
        findViewById(R.id.llPayManager).setOnClickListener(this);
        findViewById(R.id.llHelp).setOnClickListener(this);
        findViewById(R.id.tvEntryFee).setOnClickListener(this);
        findViewById(R.id.tvGiftFee).setOnClickListener(this);
        findViewById(R.id.tvLiveFee).setOnClickListener(this);


        // All three requests are asynchronous, so the views keep their layout values until each
        // reply arrives.
        initData();

        EventBus.getDefault().register(this);
    }

    private void initData() {
        //实名认证的状态
        HttpUtil.getAuthInfoByUid(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // An empty info array, or a real_name_auth value other than 0, 1 or 2, leaves both
                // sections as the layout defines them. rlGift is never toggled here.
                if (info.length > 0) {
                    //解析出来
                    JSONObject obj = JSON.parseObject(info[0]);
                    mAuthinfo = JSON.toJavaObject(obj, AuthInfoBean.class);
                    if (mAuthinfo != null) {
                        if (mAuthinfo.real_name_auth == 0) {//赛事报名和开播费用都不显示
                            rlEntry.setVisibility(View.GONE);//赛事报名
                            rlLive.setVisibility(View.GONE);//开播费用
                        } else if (mAuthinfo.real_name_auth == 1) {//只显示开播费用
                            rlEntry.setVisibility(View.GONE);//赛事报名
                            rlLive.setVisibility(View.VISIBLE);//开播费用
                        } else if (mAuthinfo.real_name_auth == 2) {//显示赛事报名和开播费用
                            rlEntry.setVisibility(View.VISIBLE);//赛事报名
                            rlLive.setVisibility(View.VISIBLE);//开播费用
                        }
                    }
                }
            }
        });
        //获取充值方案
        HttpUtil.getChargePlan(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (info.length == 0) {
                    return;
                }
                //解析出来
                JSONObject obj = JSON.parseObject(info[0]);
                // Each reload, for example after a PaySuccessEvent, replaces the previous plan
                // list.
                mChargePlanList = JSON.toJavaObject(obj, ChargePlanListBean.class);
                // 之前建的充值弹窗没有这些方案, 下次点充值时重建
                dialogFragment = null;
            }
        });

        //获取账户钱包
        HttpUtil.GetWallet(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A null or empty reply leaves wallet at its old value, and the withdraw check
                // reads that value.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (obj != null) {
                        wallet = JSON.toJavaObject(obj, WalletBean.class);
                        // tvCent shows the same match-entrance amount as tvCentMatchEntrance,
                        // converted from cents by StringUtil.toYuan but without the ￥ prefix.
                        tvCent.setText(StringUtil.toYuan(wallet.cent_match_entrance));
                        tvCoinNum.setText(wallet.coin_pay);
                        tvCentMatchEntrance.setText("￥"+ StringUtil.toYuan(wallet.cent_match_entrance));
                        tvCoinMatchEntrance.setText("总赛豆"+ wallet.coin_match_entrance);
                        Log.i("萝莉","1总赛豆数量="+ wallet.coin_match_entrance);
                        tvCentMatchPresent.setText("￥"+ StringUtil.toYuan(wallet.cent_match_present));
                        tvCoinMatchPresent.setText("总赛豆"+ wallet.coin_match_present);
                        Log.i("萝莉","2总赛豆数量="+ wallet.coin_match_present);
                        tvCentLivePresent.setText("￥"+ StringUtil.toYuan(wallet.cent_live_present));
                        tvCoinLivePresent.setText("总赛豆"+ wallet.coin_live_present);
                        Log.i("萝莉","2总赛豆数量="+ wallet.coin_live_present);
                        tvCoinFreea.setText(wallet.coin_free);

                        if (dialogFragment != null) {
                            // coin_pay is set straight as text and parsed here with
                            // Integer.valueOf, so it must be a decimal integer string.
                            dialogFragment.setBalance(Integer.valueOf(wallet.coin_pay));
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRecharge:
                showRechargeDialog();
                // The button stays disabled for 1000 ms after a tap, so a quick second tap cannot
                // show the same dialog fragment again while it is being added.
                tvRecharge.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvRecharge.setEnabled(true);
                    }
                }, 1000);

                break;
            case R.id.tvWithdraw:
                // Withdrawal opens only after the wallet has loaded and the match-entrance balance
                // is non-zero. Otherwise the tap does nothing.
                if (wallet != null && wallet.cent_match_entrance != 0) {
                    startActivity(new Intent(this, WithdrawActivity.class).putExtra("type","entry_yunnan"));
                }
                break;
            case R.id.llBankCard:
                startActivity(new Intent(this, BankCardManagerActivity.class));
                break;
            case R.id.llBill:
                startActivity(new Intent(this, BillActivity.class));
                break;
            case R.id.llPayManager:
                startActivity(new Intent(this, PayManagerActivity.class));
                break;
            case R.id.llHelp:
                // The help row opens WithdrawActivity without the type extra that the withdraw
                // button passes.
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            // The three fee rows open the same EntryFeeActivity and differ only in the type extra:
            // entry, gift or live.
            case R.id.tvEntryFee:
                // 赛事报名
                startActivity(new Intent(this, EntryFeeActivity.class).putExtra("type","entry"));
                break;
            case R.id.tvGiftFee:
                // 礼物抽成
                startActivity(new Intent(this, EntryFeeActivity.class).putExtra("type","gift"));
                break;
            case R.id.tvLiveFee:
                // 开播费用
                startActivity(new Intent(this, EntryFeeActivity.class).putExtra("type","live"));
                break;
        }
    }

    private void showRechargeDialog() {
        // The dialog is reused across taps until a plan reply clears it. The pay callback is
        // reattached on every show.
        if (dialogFragment == null) {
            dialogFragment = new PayDialogFragment(mChargePlanList);
        }
        dialogFragment.setPayChooseCallback(mPayChooseCallback);
        dialogFragment.show(getSupportFragmentManager(), "PayDialogFragment");
    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanSelectEvent event) {
        // When no dialog exists the event is dropped and mCurPlan keeps its earlier value.
        if (dialogFragment != null) {
            dialogFragment.setSelectPlan(event.getPlan());
            mCurPlan=event.getPlan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent event) {
        // A successful payment reruns all three requests, so the balances, the plans and the
        // auth-dependent sections refresh.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to the destroyed activity. The
        // requests are then cancelled by their tag strings.
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("getCoin");
        HttpUtil.cancel("getChargePlan");
        HttpUtil.cancel("getWallet");

    }
}
