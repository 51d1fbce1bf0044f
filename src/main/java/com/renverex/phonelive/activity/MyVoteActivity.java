/*
 * Shows the user's vote balance and three daily tasks (login, watching, sharing). Each task has a
 * pair of views: a "get" view that claims the reward, and a "finish" view shown once the reward
 * can no longer be claimed. initData requests the balance through initVoteData and then requests
 * the task list; both replies arrive asynchronously and fill separate views. Tapping a get view
 * calls that task's reward endpoint, and on code 0 the handler swaps to the finish view, refreshes
 * the balance, and posts GetVoteSucceedEvent and VoteSucceedEvent on EventBus. Tapping a finish
 * view or the back icon closes the screen.
 */
package com.renverex.phonelive.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.MyVoteBean;
import com.renverex.phonelive.bean.TaskBean;
import com.renverex.phonelive.event.GetVoteSucceedEvent;
import com.renverex.phonelive.event.VoteSucceedEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/*
 * 投票信息
 * */
public class MyVoteActivity extends AbsActivity implements View.OnClickListener {
    private TextView tvMyVotes;
    private TextView tvFeeVote;
    private TextView tvLogin;
    private TextView tvView;
    private TextView tvShare;
    private TextView tvLoginGet;
    private TextView tvLogigFinish;
    private TextView tvViewGet;
    private TextView tvViewFinish;
    private TextView tvShareGet;
    private TextView tvShareFinish;

    /**
     * The latest balance reply, replaced each time initVoteData's request succeeds.
     */
    private MyVoteBean mVote;
    /**
     * Task state from the last task reply. The click handlers never read it: a claimed reward
     * updates the views directly, not through this bean.
     */
    private TaskBean mTaskBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vote;
    }

    @Override
    protected void main() {
        tvMyVotes = (TextView) findViewById(R.id.tvMyVotes);
        tvFeeVote = (TextView) findViewById(R.id.tvFeeVote);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvLoginGet = (TextView) findViewById(R.id.tvLoginGet);
        tvLogigFinish = (TextView) findViewById(R.id.tvLogigFinish);
        tvView = (TextView) findViewById(R.id.tvView);
        tvViewGet = (TextView) findViewById(R.id.tvViewGet);
        tvViewFinish = (TextView) findViewById(R.id.tvViewFinish);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvShareGet = (TextView) findViewById(R.id.tvShareGet);
        tvShareFinish = (TextView) findViewById(R.id.tvShareFinish);
        tvLoginGet.setOnClickListener(this);
        tvLogigFinish.setOnClickListener(this);
        tvViewGet.setOnClickListener(this);
        tvViewFinish.setOnClickListener(this);
        tvShareGet.setOnClickListener(this);
        tvShareFinish.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        initData();
    }

    /**
     * The two requests start back to back without waiting for each other, so the balance views and
     * the task views may fill in either order.
     */
    private void initData() {
        initVoteData();
        HttpUtil.TaskInMyVotes(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                JSONObject json = JSON.parseObject(info[0]);
                mTaskBean = JSON.toJavaObject(json, TaskBean.class);
                if (mTaskBean != null) {
                    tvLogin.setText(mTaskBean.loginDaily.title);
                    tvView.setText(mTaskBean.watchVideoDaily.title);
                    tvShare.setText(mTaskBean.shareVideoDaily.title);
                    //登录成功，是否显示“领取”、“已领取”
                    if ((!mTaskBean.loginDaily.allowGetReward) || mTaskBean.loginDaily.isReward) {
                        tvLoginGet.setVisibility(View.GONE);
                        tvLogigFinish.setVisibility(View.VISIBLE);
                    } else {
                        tvLoginGet.setVisibility(View.VISIBLE);
                        tvLogigFinish.setVisibility(View.GONE);
                    }
                    if ((!mTaskBean.watchVideoDaily.allowGetReward) || mTaskBean.watchVideoDaily.isReward) {
                        tvViewGet.setVisibility(View.GONE);
                        tvViewFinish.setVisibility(View.VISIBLE);
                    } else {
                        tvViewGet.setVisibility(View.VISIBLE);
                        tvViewFinish.setVisibility(View.GONE);
                    }
                    if ((!mTaskBean.shareVideoDaily.allowGetReward) || mTaskBean.shareVideoDaily.isReward) {
                        tvShareGet.setVisibility(View.GONE);
                        tvShareFinish.setVisibility(View.VISIBLE);
                    } else {
                        tvShareGet.setVisibility(View.VISIBLE);
                        tvShareFinish.setVisibility(View.GONE);
                    }
                    // The claimed label and the disabled state apply only to rewards already
                    // taken. A task that is merely not allowed keeps the finish view's layout text
                    // and enabled state, so tapping it closes the screen.
                    if (mTaskBean.loginDaily.isReward) {
                        tvLogigFinish.setText("已领取");
                        tvLogigFinish.setEnabled(false);
                    }
                    if (mTaskBean.watchVideoDaily.isReward) {
                        tvViewFinish.setText("已领取");
                        tvViewFinish.setEnabled(false);
                    }
                    if (mTaskBean.shareVideoDaily.isReward) {
                        tvShareFinish.setText("已领取");
                        tvShareFinish.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initVoteData() {
        HttpUtil.MyVotes(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                JSONObject json = JSON.parseObject(info[0]);
                mVote = JSON.toJavaObject(json, MyVoteBean.class);
                if (mVote != null) {
                    // Income votes pass through StringUtil.toWan3 before the "票" suffix is added,
                    // while free votes are shown as the raw field value.
                    tvMyVotes.setText(StringUtil.toWan3(mVote.votes_income) + "票");
                    tvFeeVote.setText(mVote.votes_free + "票");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvLoginGet:  //登录每日奖励领取
                HttpUtil.LoginDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        // A non-zero code leaves the views unchanged and shows nothing, so the
                        // user can tap the get view again.
                        if (code == 0) {
                            tvLoginGet.setVisibility(View.GONE);
                            tvLogigFinish.setVisibility(View.VISIBLE);
                            tvLogigFinish.setText("已领取");
                            tvLogigFinish.setEnabled(false);
                            //刷新数据
                            initVoteData();
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                            // Each reward handler posts a different fixed string in
                            // VoteSucceedEvent: "10" here, "6" for sharing and "9" for watching.
                            // The subscribers decide how to use it.
                            EventBus.getDefault().post(new VoteSucceedEvent("10"));
                        }
                    }
                });
                break;

            case R.id.tvLogigFinish: //已领取
                // Reachable only while the view is enabled. A claim disables it, so this close
                // path applies to tasks shown as finished but not claimed.
                finish();
                break;
            case R.id.tvShareGet://分享领取
                HttpUtil.ShareVideoDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            tvShareGet.setVisibility(View.GONE);
                            tvShareFinish.setVisibility(View.VISIBLE);
                            tvShareFinish.setText("已领取");
                            tvShareFinish.setEnabled(false);
                            //刷新数据
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                            // Same steps as the login claim, except that the balance refresh
                            // starts after the events are posted rather than before.
                            EventBus.getDefault().post(new VoteSucceedEvent("6"));
                            initVoteData();
                        }
                    }
                });
                break;
            case R.id.tvShareFinish://已领取
                finish();
                break;
            case R.id.tvViewGet://每日作品领取
                HttpUtil.WatchVideoDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            tvViewGet.setVisibility(View.GONE);
                            tvViewFinish.setVisibility(View.VISIBLE);
                            tvViewFinish.setText("已领取");
                            tvViewFinish.setEnabled(false);
                            //刷新数据
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                            EventBus.getDefault().post(new VoteSucceedEvent("9"));
                            initVoteData();
                        }
                    }
                });
                break;
            case R.id.tvViewFinish://已领取
                finish();
                break;
        }
    }

}
