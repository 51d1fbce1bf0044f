/*
 * Shows the user's traffic cards as a paged RecyclerView list with pull-down refresh and pull-up
 * loading via BGARefreshLayout. init finds the views, makes this object the refresh layout's
 * delegate and requests page 1. The two delegate callbacks both go through getTrafficCardList: a
 * fresh load builds a new layout manager and adapter, while a load-more appends rows to the
 * existing adapter. mPage holds the last page asked for; it is reset on refresh, advanced before
 * each load-more and stepped back when one fails. Each row offers activate and giving actions, and
 * a successful activation reloads page 1.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyCardListActivity;
import com.renverex.phonelive.bean.TrafficCardItemBean;
import com.renverex.phonelive.dialog.TrafficCardGivingDialogFragment;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class TrafficCardViewHolder extends AbsViewHolder implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView rv_news;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Last page requested; it starts at 1 to match the first load in init.
     */
    private int mPage = 1;
    /**
     * Footer indicator shown while a load-more request runs and hidden by either HTTP callback.
     */
    private LinearLayout loading;
    private LinearLayout ll_NoData;
    /**
     * Created on each non-append load, and replaced rather than updated on a refresh or after an
     * activation.
     */
    private TrafficCardAdapter adapter;

    public TrafficCardViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_traffic_card;
    }

    /**
     * The views must be looked up before the refresh layout is wired, since initRefreshLayout uses
     * rv_news and mRefreshLayout.
     */
    @Override
    public void init() {
        initView();
        initRefreshLayout();
        getTrafficCardList(1, false);
    }

    private void initView() {
        rv_news = (RecyclerView) findViewById(R.id.rv_news);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_NoData = (LinearLayout) findViewById(R.id.ll_NoData);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the pull-up load-more mode of the default refresh header.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mContext, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.me_bg_black);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Lets the layout notice when rv_news is scrolled to its end, which triggers
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(rv_news);
    }

    /**
     * Loads a page of traffic cards; {@code more} appends to the current list,
     * otherwise the list is rebuilt from scratch.
     */
    public void getTrafficCardList(int page, boolean more) {
        if (!more) {
            mPage = 1;
        }
        HttpUtil.getTrafficCardList(page,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                // Arrays.toString joins the returned elements as "[a, b, ...]", and fastjson
                // parses that text as a JSON array of beans.
                List<TrafficCardItemBean> list = JSON.parseArray(Arrays.toString(data.getData()), TrafficCardItemBean.class);
                Log.i("萝莉222",  "code="+code+"msg="+msg+"data="+list);
                // Appending relies on an adapter already set by an earlier non-append load.
                if (more){
                    loading.setVisibility(View.GONE);
                    adapter.loadMoreData(list);
                }else {
                    // The empty view appears when the page is empty or when the code is not 200,
                    // even if rows were parsed; the rows are still bound below.
                    if (list.size()==0||code!=200){
                        ll_NoData.setVisibility(View.VISIBLE);
                    }else {
                        ll_NoData.setVisibility(View.GONE);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_news.setLayoutManager(linearLayoutManager);
                    // The adapter keeps the parsed list itself, so later appends change this same
                    // list.
                    adapter = new TrafficCardAdapter(mContext, list);
                    rv_news.setAdapter(adapter);
                    // Ends the pull-down animation; the first load in init has no animation
                    // running.
                    mRefreshLayout.endRefreshing();
                    loading.setVisibility(View.GONE);

                }

            }

            @Override
            public void onError() {
                Log.i("萝莉", "请求失败");
                // A failed page is asked for again on the next pull-up.
                if (more) {
                    mPage--;
                }
                mRefreshLayout.endRefreshing();
                loading.setVisibility(View.GONE);
                ll_NoData.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * A pull-down always asks for page 1, and the false flag also resets mPage to 1.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Log.i("萝莉", "下拉刷新");
        getTrafficCardList(1, false);
    }

    /**
     * For example, after pages 1 and 2 have loaded, mPage is 2 and becomes 3 here; if page 3
     * fails, onError sets it back to 2.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Log.i("萝莉", "上拉加载更多");
        // The page is advanced before the request; a refresh resets it to 1, and a failed request
        // steps it back.
        mPage++;
        getTrafficCardList(mPage, true);
        // The footer is shown after the request is queued and hidden again in onSuccess or
        // onError.
        loading.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Binds each TrafficCardItemBean to an item_traffic_card row and handles that row's activate
     * and giving actions.
     */
    class TrafficCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<TrafficCardItemBean> mList;
        private LayoutInflater inflater;
        private Context mContext;


        public TrafficCardAdapter(Context context, List<TrafficCardItemBean> mList) {
            this.mList = mList;
            this.inflater = LayoutInflater.from(context);
            mContext = context;
        }


        /**
         * notifyDataSetChanged rebinds every row, not only the appended ones.
         */
        public void loadMoreData(List<TrafficCardItemBean> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new CardViewHolder(inflater.inflate(R.layout.item_traffic_card, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only CardViewHolder instances are made in onCreateViewHolder, so this cast holds.
            initData((CardViewHolder) holder, mList.get(position), position);

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private void initData(CardViewHolder holder, TrafficCardItemBean bean, int position) {
            // One fixed end-time value is shown by itself; any other end time is shown as a range
            // starting at the creation time.
            if (bean.getEnd_time().equals("永久")){
                holder.tv_period_of_validity.setText("有效期 | "+bean.getEnd_time());
            }else {
                holder.tv_period_of_validity.setText("有效期 | "+bean.getCreate_time() + " ~ " + bean.getEnd_time());
            }
            holder.tv_money.setText(String.valueOf(bean.getMoney()));
            // The first type value keeps both buttons enabled with no badge, the second shows the
            // used badge, and any other value shows the expired badge; both buttons are disabled
            // in the last two cases.
            if (bean.getType_().equals("未激活")) {
                holder.iv_traffic_card_used.setVisibility(View.GONE);
                holder.iv_traffic_card_expired.setVisibility(View.GONE);
                holder.tv_activate.setEnabled(true);
                holder.tv_giving.setEnabled(true);
            } else if (bean.getType_().equals("已激活")) {
                holder.iv_traffic_card_expired.setVisibility(View.GONE);
                holder.iv_traffic_card_used.setVisibility(View.VISIBLE);
                holder.tv_activate.setEnabled(false);
                holder.tv_giving.setEnabled(false);
            } else {
                holder.iv_traffic_card_expired.setVisibility(View.VISIBLE);
                holder.iv_traffic_card_used.setVisibility(View.GONE);
                holder.tv_activate.setEnabled(false);
                holder.tv_giving.setEnabled(false);
            }
            // Listeners are set again on every bind, so a recycled row acts on its current bean
            // and not on the bean it showed before.
            holder.tv_activate.setOnClickListener(v -> {
                DialogUitl.showSimpleDialog(mContext, "是否要激活流量卡？", (dialog, result) -> {
                    trafficCardActivation(bean);
                });
            });

            // The dialog gets this outer holder, so it can call back into the list.
            holder.tv_giving.setOnClickListener(v -> {
                TrafficCardGivingDialogFragment dialogFragment = new TrafficCardGivingDialogFragment();
                dialogFragment.setTrafficCardItemBean(bean);
                dialogFragment.setHolder(TrafficCardViewHolder.this);
                // The cast requires the adapter's context to be a MyCardListActivity.
                dialogFragment.show(((MyCardListActivity)mContext).getSupportFragmentManager(), "JoinMatchMeituDialogFragment");

            });


        }
        /**
         * Posts the card id for activation and shows the server message as a toast whatever the
         * code.
         */
        private void trafficCardActivation(TrafficCardItemBean bean) {
            HttpUtil.trafficCardActivation(bean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, Data data) {
                    ToastUtil.show(msg);
                    // Only code 200 reloads page 1, which rebuilds the adapter so the row shows
                    // its new state.
                    if (code == 200) {
                        getTrafficCardList(1, false);
                    }
                }

            });
        }


        /**
         * Caches the row's views once at creation so that binding does not look them up again.
         */
        class CardViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_period_of_validity;
            private TextView tv_money;
            private TextView tv_giving;
            private TextView tv_activate;
            private ImageView iv_traffic_card_used;
            private ImageView iv_traffic_card_expired;

            public CardViewHolder(View itemView) {
                super(itemView);

                initView(itemView);
            }

            private void initView(View view) {
                tv_period_of_validity = (TextView) view.findViewById(R.id.tv_period_of_validity);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_giving = (TextView) view.findViewById(R.id.tv_giving);
                tv_activate = (TextView) view.findViewById(R.id.tv_activate);
                iv_traffic_card_used = (ImageView) view.findViewById(R.id.iv_traffic_card_used);
                iv_traffic_card_expired = (ImageView) view.findViewById(R.id.iv_traffic_card_expired);
            }

        }

    }



}
