/*
 * Shows one month of income records and that month's total for the income kind named by the "type"
 * extra: "entry", "gift" or "live". The type picks both the title and which HttpUtil log request
 * is made. The chosen month is kept twice: as display text in tvDate and as the query value
 * mSelectTiem, and both start at the current month. initData installs a DataHelper on the
 * RefreshView and loads the first page. It runs at start, after each month picked in the time
 * picker and on every PaySuccessEvent. The withdraw button opens WithdrawActivity with the same
 * type.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.IncomeRecordAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.IncomeBean;
import com.renverex.phonelive.custom.RefreshView;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:报名费、礼物、直播收入
 * Monthly income list for one kind of income, chosen by the "type" extra: "entry", "gift" or
 * "live".
 */
public class EntryFeeActivity extends AbsActivity {
    private RefreshView refreshView;
    private IncomeRecordAdapter mAdapter;
    private TimePickerView pvTime;
    private TextView tvDate;
    private TextView tvBalance;
    private TextView tvWithdraw;
    /**
     * Income kind from the "type" extra; it is read again on every load to choose which request to
     * send.
     */
    private String type;

    /**
     * Month sent with every log request; the picker replaces it with a value formatted as yyyy-MM.
     */
    private String mSelectTiem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_fee;
    }

    @Override
    protected void main() {
        type = getIntent().getStringExtra("type");
        //entry报名费收入,gift礼物收入,live直播收入
        if (type.equals("entry")){
            setTitle("报名费收入");
        }else if (type.equals("gift")){
            setTitle("礼物收入");
        }else if (type.equals("live")){
            setTitle("直播收入 ");
        }


        tvDate = findViewById(R.id.tvDate);
        tvBalance = findViewById(R.id.tvBalance);
        tvWithdraw = findViewById(R.id.tvWithdraw);
        refreshView = (RefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        // Pull-to-refresh is off, so reloads come only from initData.
        refreshView.setRefreshEnable(false);

        // The display text and the query value both describe today's month, through two different
        // DateFormatUtil formats.
        tvDate.setText(DateFormatUtil.getTodayDateTimes2());
        mSelectTiem = DateFormatUtil.getTodayDateTimes3();

        initTimeSelecter();

        initData();
        findViewById(R.id.rlSelectTime).setOnClickListener(view -> pvTime.show(tvDate));
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Each call builds a fresh DataHelper. The adapter is created once and kept in mAdapter,
        // so later loads reuse the same list adapter.
        refreshView.setDataHelper(new RefreshView.DataHelper<IncomeBean.IncomeList>() {
            @Override
            public RefreshAdapter<IncomeBean.IncomeList> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new IncomeRecordAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (type.equals("entry")){
                    HttpUtil.matchEntranceIncomeLog(mSelectTiem, p, callback);
                }else if (type.equals("gift")){
                    HttpUtil.matchPresentIncomeLog(mSelectTiem, p, callback);
                }else if (type.equals("live")){
                    HttpUtil.liveIncomeLog(mSelectTiem, p, callback);
                }

            }

            @Override
            public List<IncomeBean.IncomeList> processData(String[] info) {
                // Only info[0] is read; it holds the whole IncomeBean. Its cent_all total is shown
                // through StringUtil.toYuan on every page load, and its list becomes the rows for
                // this page.
                IncomeBean bean = JSON.toJavaObject(JSON.parseObject(info[0]), IncomeBean.class);
                if (bean != null) {
                    tvBalance.setText(StringUtil.toYuan(bean.cent_all));
                }
                return bean.list;
            }

            @Override
            public void onRefresh(List<IncomeBean.IncomeList> list) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
            }

            @Override
            public void onNoData(boolean noData) {
            }

            @Override
            public void getData(Data data) {

            }

        });
        // Starts loading with the helper just installed.
        refreshView.initData();
    }

    private void initTimeSelecter() {
        Calendar selectedDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, (date, v) -> {//选中事件回调
            TextView tvTime = (TextView) v;
            tvTime.setText(getTimes(date));
            mSelectTiem = getTimes2(date);
            initData();
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .isCenterLabel(true) //是否显示为对齐样式
                .setDividerColor(getResources().getColor(R.color.color_line))
                .setContentSize(16)
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setDate(selectedDate)
                .setDecorView(null)
                .build();
        //提现
        tvWithdraw.setOnClickListener(v -> startActivity(new Intent(EntryFeeActivity.this, WithdrawActivity.class).putExtra("type", type)));
    }

    private String getTimes(Date date) {
        // Display form, with year and month followed by Chinese unit characters; getTimes2 gives
        // the yyyy-MM query form of the same date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    private String getTimes2(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * Reloads the list and total after a payment succeeds. Delivery is on the main thread because
     * initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of main, so the destroyed activity receives no
        // more PaySuccessEvents.
        EventBus.getDefault().unregister(this);
    }

}
