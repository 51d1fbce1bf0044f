/*
 * Loads and shows statistics for one match, identified by the match_id intent extra. main binds
 * eight text views and calls initData once. The single request fills those views with today and
 * all-time values for users, views, votes and income.
 */
package com.renverex.phonelive.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.MatchStasticsBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 赛事统计
 */

public class MatchStatisticsActivity extends AbsActivity {

    /**
     * Read from the intent in main before initData uses it in the request.
     */
    private String match_id;

    private TextView tvUserNumToday;
    private TextView tvUserNumTotal;

    private TextView tvViewNumToday;
    private TextView tvViewNumTotal;

    private TextView tvVoteNumTaday;
    private TextView tvVoteNumTotal;

    private TextView tvIncomeTaday;
    private TextView tvIncomeTatal;

    @Override
    protected void main() {
        setTitle("统计");
        match_id=getIntent().getStringExtra("match_id");
        tvUserNumToday = (TextView) findViewById(R.id.tvUserNumToday);
        tvUserNumTotal = (TextView) findViewById(R.id.tvUserNumTotal);
        tvViewNumToday = (TextView) findViewById(R.id.tvViewNumToday);
        tvViewNumTotal = (TextView) findViewById(R.id.tvViewNumTotal);
        tvVoteNumTaday = (TextView) findViewById(R.id.tvVoteNumTaday);
        tvVoteNumTotal = (TextView) findViewById(R.id.tvVoteNumTotal);
        tvIncomeTaday = (TextView) findViewById(R.id.tvIncomeTaday);
        tvIncomeTatal = (TextView) findViewById(R.id.tvIncomeTatal);
        initData();
    }

    /**
     * Runs once when the screen is created; nothing refreshes it later.
     */
    private void initData() {
        HttpUtil.MyMatchStatistics(match_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A failed answer shows its message and leaves the counters empty.
                if (code != 0 || info == null || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Only the first info entry is read and converted into MatchStasticsBean; each of
                // its four groups supplies a today value and an all value.
                JSONObject jsonObject = JSON.parseObject(info[0]);
                MatchStasticsBean matchStasticsBean = JSON.toJavaObject(jsonObject, MatchStasticsBean.class);
                // Each pair of views gets the today value and then the all-time value from the
                // same group, in the order users, views, votes, income.
                tvUserNumToday.setText(matchStasticsBean.match_user.today);
                tvUserNumTotal.setText(matchStasticsBean.match_user.all);
                tvViewNumToday.setText(matchStasticsBean.match_views.today);
                tvViewNumTotal.setText(matchStasticsBean.match_views.all);
                tvVoteNumTaday.setText(matchStasticsBean.match_votes.today);
                tvVoteNumTotal.setText(matchStasticsBean.match_votes.all);
                tvIncomeTaday.setText(matchStasticsBean.match_income.today);
                tvIncomeTatal.setText(matchStasticsBean.match_income.all);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_statistics;
    }
}
