/*
 * Shows the user's vote balances and three daily reward tasks (login, watch a video, share a
 * video), and claims a reward when its button is tapped. init binds the views, listens to the six
 * task buttons and sends two independent requests: one fills the balances, the other the task
 * rows. Each task row shows either its get button or its finish button, never both. A claim that
 * succeeds moves the row to the claimed state, reloads the balances and posts EventBus events for
 * listeners elsewhere.
 */
package com.renverex.phonelive.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.MyMatchsActivity;
import com.renverex.phonelive.bean.MyVoteBean;
import com.renverex.phonelive.bean.TaskBean;
import com.renverex.phonelive.event.GetVoteSucceedEvent;
import com.renverex.phonelive.event.VoteSucceedEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class MyVoteViewHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView tvMyVotes;
    private TextView tvFeeVote;
    private TextView tvLogin;
    private TextView tvLoginGet;
    private TextView tvLogigFinish;


    private TextView tvView;
    private TextView tvViewGet;
    private TextView tvViewFinish;

    private TextView tvShare;
    private TextView tvShareGet;
    private TextView tvShareFinish;

    /**
     * Last parsed responses; each stays null until its request first succeeds.
     */
    private MyVoteBean mVote;
    private TaskBean mTaskBean;

    public MyVoteViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vote;
    }

    @Override
    public void init() {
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

        // Only the get and finish buttons respond to taps; task titles have no listener.
        tvLoginGet.setOnClickListener(this);
        tvLogigFinish.setOnClickListener(this);
        tvViewGet.setOnClickListener(this);
        tvViewFinish.setOnClickListener(this);
        tvShareGet.setOnClickListener(this);
        tvShareFinish.setOnClickListener(this);

        initData();

    }

    private void initData() {
        // Neither request waits for the other, so the balances and the task rows may fill in
        // either order.
        initVoteData();
        HttpUtil.TaskInMyVotes(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // Only the first element of info is parsed, and it becomes one TaskBean holding
                // all three tasks.
                JSONObject obj = JSON.parseObject(info[0]);
                mTaskBean = JSON.toJavaObject(obj, TaskBean.class);
                if (mTaskBean != null) {
                    tvLogin.setText(mTaskBean.loginDaily.title);
                    tvView.setText(mTaskBean.watchVideoDaily.title);
                    tvShare.setText(mTaskBean.shareVideoDaily.title);
                    // The get button shows only when the reward is allowed and not yet taken.
                    // Example: allowGetReward true and isReward false shows get. allowGetReward
                    // false and isReward false shows an enabled finish button, which closes the
                    // activity when tapped.
                    if (mTaskBean.loginDaily.allowGetReward && !mTaskBean.loginDaily.isReward) {
                        tvLoginGet.setVisibility(View.VISIBLE);
                        tvLogigFinish.setVisibility(View.GONE);
                    } else {
                        tvLoginGet.setVisibility(View.GONE);
                        tvLogigFinish.setVisibility(View.VISIBLE);
                    }

                    if (mTaskBean.watchVideoDaily.allowGetReward && !mTaskBean.watchVideoDaily.isReward) {
                        tvViewGet.setVisibility(View.VISIBLE);
                        tvViewFinish.setVisibility(View.GONE);
                    } else {
                        tvViewGet.setVisibility(View.GONE);
                        tvViewFinish.setVisibility(View.VISIBLE);
                    }

                    if (mTaskBean.shareVideoDaily.allowGetReward && !mTaskBean.shareVideoDaily.isReward) {
                        tvShareGet.setVisibility(View.VISIBLE);
                        tvShareFinish.setVisibility(View.GONE);
                    } else {
                        tvShareGet.setVisibility(View.GONE);
                        tvShareFinish.setVisibility(View.VISIBLE);
                    }

                    // Runs after the visibility choice, so a taken reward always ends on a
                    // disabled finish button with the claimed label. A reward not yet allowed
                    // keeps its finish button enabled with the layout's own text.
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
        // Fetches the balances and writes them into the two counters. It runs at start and again
        // after each successful claim, so the free count includes the new reward.
        HttpUtil.MyVotes(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                JSONObject obj = JSON.parseObject(info[0]);
                mVote = JSON.toJavaObject(obj, MyVoteBean.class);
                if (mVote != null) {

                    // The income total goes through StringUtil.toWan3, while the free count is
                    // shown as the raw value; both get the same suffix.
                    tvMyVotes.setText(StringUtil.toWan3(mVote.votes_income) + "票");
                    tvFeeVote.setText(mVote.votes_free + "票");
                    //更新票数
                    EventBus.getDefault().post(new VoteSucceedEvent(mVote.votes_free));
                    Log.i("萝莉", "免费票数=" + mVote.votes_free);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Finish buttons close the host by casting mContext to MyMatchsActivity, so this holder
        // must be created with that activity as its context. A finish button disabled after a
        // claim gets no clicks, so it never reaches here.
        switch (v.getId()) {
            case R.id.ivBack:
                ((MyMatchsActivity) mContext).finish();
                break;
            //登录奖励票数
            case R.id.tvLoginGet:
                // The row changes only when the server returns code 0. Any other code leaves the
                // get button visible, so the claim can be tried again.
                HttpUtil.LoginDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            tvLoginGet.setVisibility(View.GONE);
                            tvLogigFinish.setVisibility(View.VISIBLE);
                            tvLogigFinish.setText("已领取");
                            tvLogigFinish.setEnabled(false);
                            // The reload is separate from the event posted below; when it succeeds
                            // it also posts VoteSucceedEvent with the new free count.
                            initVoteData();
                            //更新投票页面 免费票数
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                        }
                    }
                });
                break;
            case R.id.tvViewFinish:
                ((MyMatchsActivity) mContext).finish();
                break;

            case R.id.tvLogigFinish:
                ((MyMatchsActivity) mContext).finish();
                break;

            case R.id.tvViewGet:
                // Same claim flow as the login reward, applied to the watch-video row.
                HttpUtil.WatchVideoDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {

                            tvViewGet.setVisibility(View.GONE);
                            tvViewFinish.setVisibility(View.VISIBLE);
                            tvViewFinish.setText("已领取");
                            tvViewFinish.setEnabled(false);

                            //更新投票页面 免费票数
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                            initVoteData();
                        }
                    }
                });
                break;
            case R.id.tvShareFinish:
                ((MyMatchsActivity) mContext).finish();
                break;

            case R.id.tvShareGet:
                // Same claim flow again, applied to the share-video row.
                HttpUtil.ShareVideoDailyReward(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {

                            tvShareGet.setVisibility(View.GONE);
                            tvShareFinish.setVisibility(View.VISIBLE);
                            tvShareFinish.setText("已领取");
                            tvShareFinish.setEnabled(false);

                            //更新投票页面 免费票数
                            EventBus.getDefault().post(new GetVoteSucceedEvent());
                            initVoteData();
                        }
                    }
                });
                break;
        }
    }
}
