/*
 * A single VideoView is shared by all pages. startPlay records the new mPlayPosition and sends
 * PAYLOAD_PLAY updates to the old and new rows, and each row's setPlayState then moves the player
 * into or out of its container. Items without a play address get their details from
 * getVideoNanoInfo before playing, and reaching the second-to-last item pulls the next page from
 * the data helper. Votes go through HttpUtil.addVotes; results come back as AddVoteEvent and
 * VoteSucceedEvent, which this class also handles to redraw vote texts, while error codes open the
 * gift or recharge dialog. Playback is gated by onMyResume, onMyPause, setCanResume and setStop,
 * and release() stops the player and unsubscribes.
 */
package com.renverex.phonelive.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dueeeke.videoplayer.player.VideoView;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ChoosePayWayActivity;
import com.renverex.phonelive.activity.LoginActivity;
import com.renverex.phonelive.activity.UserHomeActivity;
import com.renverex.phonelive.bean.ChargePlanBean;
import com.renverex.phonelive.bean.ChargePlanListBean;
import com.renverex.phonelive.bean.GiftBean;
import com.renverex.phonelive.bean.GiftListBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.dialog.MatchIntegralPowerDialogFragment;
import com.renverex.phonelive.dialog.PayDialogFragment;
import com.renverex.phonelive.event.AddVoteEvent;
import com.renverex.phonelive.event.GiftSelectEvent;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.event.PlanSelectEvent;
import com.renverex.phonelive.event.VideoScrollPageEvent;
import com.renverex.phonelive.event.VoteSucceedEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.PayChooseCallback;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 竖向整屏翻页的视频流: 列表来自 VideoStorge 里 videoKey 下的视频, 从 position 开始,
 * 一屏一个, 只播当前这一个. 快翻到底时用同一 key 下的 VideoScrollDataHelper 加载第 page + 1 页,
 * 并发出 VideoScrollPageEvent 让列表页同步页码. 每屏有封面、标题、作者、票数和投票按钮.
 * 首页推荐 (MainHomeRecListViewHolder) 和 VideoPlayActivity 都用它.
 */
public class VideoScrollViewHolder extends AbsViewHolder {

    /**
     * PAYLOAD_PLAY refreshes only player placement, cover and play button, and PAYLOAD_VOTES
     * refreshes only the vote texts. onBindViewHolder matches them by identity, so any other
     * non-null payload changes nothing, while a null payload leads to a full bind.
     */
    private static final Object PAYLOAD_PLAY = "play";
    private static final Object PAYLOAD_VOTES = "votes";
    /**
     * 免费票在投票接口里的礼物 id
     */
    private static final String FREE_VOTE_GIFT_ID = "1";

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PagerSnapHelper mSnapHelper;
    private ScrollAdapter mAdapter;
    private List<VideoBean> mList;
    private int mPosition;
    private String mVideoKey;
    /**
     * 已加载到的页码
     */
    private int mPage;
    /**
     * Looked up in VideoStorge under the same key as the list. When it is null, no further page is
     * ever requested.
     */
    private VideoScrollDataHelper mDataHelper;
    /**
     * Set while a next-page request is in flight, so repeated page changes start only one request.
     * onFinish clears it whatever the outcome.
     */
    private boolean mLoadingMore;
    /**
     * Set once a next page comes back empty or cannot be parsed. Only setList() clears it again.
     */
    private boolean mNoMoreData;
    /**
     * 只有 id 的视频, 已去取过详情的 id
     */
    private Set<String> mInfoRequested;

    private VideoView mVideoView;
    /**
     * Index of the page that owns the player, or -1 when there is none. updateItem and startPlay
     * ignore out-of-range values, so -1 sends no update.
     */
    private int mPlayPosition;
    /**
     * Null until the current item has an address. onMyResume and clickTogglePlay do nothing while
     * it is empty, and loadVideoInfo checks it to see whether the fetched address still needs
     * playing.
     */
    private String mPlayUrl;
    /**
     * Latest state reported by the player. setPlayState hides the cover only while the current
     * item is playing or paused.
     */
    private int mPlayState;
    /**
     * 用户点画面暂停的
     */
    private boolean mUserPaused;
    /**
     * 宿主是否允许恢复播放 (首页不在推荐页时为 false)
     */
    private boolean mCanResume;
    /**
     * 宿主要求停下 (如切到别的主页面)
     */
    private boolean mStop;

    /**
     * 剩余免费票数, 未知时为 null
     */
    private String mVotesFree;
    private Dialog mLoading;
    /**
     * The video the gift dialog was opened for; mVoteCallback sends the chosen gift to this id.
     */
    private String mVoteVideoId;
    private MatchIntegralPowerDialogFragment mVoteDialog;
    private PayDialogFragment mChargeDialog;
    /**
     * Gift chosen in the open gift dialog. GiftSelectEvent delivers it, and opening the dialog
     * resets it.
     */
    private GiftBean mCurGift;
    /**
     * Recharge plan delivered by PlanSelectEvent. Opening the recharge dialog resets it.
     */
    private ChargePlanBean mCurPlan;

    public VideoScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int page) {
        super(context, parentView, position, videoKey, page);
    }

    @Override
    protected void processArguments(Object... args) {
        mPosition = (int) args[0];
        mVideoKey = (String) args[1];
        mPage = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_scroll;
    }

    @Override
    public void init() {
        // init() 在父类构造里调用, 早于字段初始化, 所以初值都在这里给
        mPlayPosition = -1;
        // In the idle state the cover stays shown until the player first reports playing or
        // paused.
        mPlayState = VideoView.STATE_IDLE;
        mCanResume = true;
        mList = new ArrayList<>();
        List<VideoBean> list = VideoStorge.getInstance().get(mVideoKey);
        if (list != null) {
            mList.addAll(list);
        }
        mDataHelper = VideoStorge.getInstance().getDataHelper(mVideoKey);
        // Pages count from 1, so a missing or zero page still lets loadMoreIfNeeded ask for page
        // 2.
        if (mPage < 1) {
            mPage = 1;
        }
        mInfoRequested = new HashSet<>();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        // 不能下拉, 只在宿主刷新时显示转圈
        mRefreshLayout.setEnabled(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling come to rest on exactly one full-screen item, and the
        // idle check below reads that item as the current page.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ScrollAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停稳后对齐的那一屏就是当前页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = mSnapHelper.findSnapView(mLayoutManager);
                    if (snapView != null) {
                        int position = mLayoutManager.getPosition(snapView);
                        // Settling back onto the same item does nothing, so a small drag does not
                        // restart the video.
                        if (position != mPlayPosition) {
                            startPlay(position);
                        }
                    }
                }
            }
        });
        mVideoView = new VideoView(mContext);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Every state change rebinds the playing row, which updates its cover and play
                // button.
                mPlayState = playState;
                updateItem(mPlayPosition, PAYLOAD_PLAY);
            }
        });
        if (mList.size() > 0) {
            // Clamps an out-of-range start. For example, position 7 with five videos becomes 4,
            // and -1 becomes 0.
            if (mPosition < 0 || mPosition >= mList.size()) {
                mPosition = mPosition < 0 ? 0 : mList.size() - 1;
            }
            // Jumps straight to the start item. Playback is begun directly, since no drag or fling
            // has happened for the scroll listener to report.
            mLayoutManager.scrollToPosition(mPosition);
            startPlay(mPosition);
        }
        // Registered last, after the list and player exist, because the vote and selection
        // handlers use them.
        EventBus.getDefault().register(this);
    }

    /**
     * 切到第 position 个: 停掉上一个, 播放器移到这一屏, 没有播放地址的先取详情
     */
    private void startPlay(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // The old index is kept so its row can be told to give up the player.
        int lastPosition = mPlayPosition;
        mPlayPosition = position;
        mUserPaused = false;
        // Cleared before the new address is known. A late loadVideoInfo reply for the new item can
        // then start it, and the controls act as if nothing is loaded.
        mPlayUrl = null;
        // Stops the previous video before the player moves to another row.
        mVideoView.release();
        updateItem(lastPosition, PAYLOAD_PLAY);
        updateItem(position, PAYLOAD_PLAY);
        VideoBean bean = mList.get(position);
        // Without an address the video waits for loadVideoInfo, which plays it when the reply
        // arrives if the item is still current.
        if (TextUtils.isEmpty(bean.getHref())) {
            loadVideoInfo(bean);
        } else {
            play(bean.getHref());
        }
        // Checked on every page change, since the new index may now be near the end.
        loadMoreIfNeeded();
    }

    private void play(String url) {
        mPlayUrl = url;
        mVideoView.setUrl(url);
        // The address is always set, but playback starts only when both host and user allow it;
        // onMyResume or a tap can start it later.
        if (canPlay()) {
            mVideoView.start();
        }
    }

    private boolean canPlay() {
        return mCanResume && !mStop && !mUserPaused;
    }

    private void updateItem(final int position, final Object payload) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // RecyclerView does not accept change notifications while it is computing a layout, so the
        // update is retried in a later message.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> updateItem(position, payload));
            return;
        }
        mAdapter.notifyItemChanged(position, payload);
    }

    /**
     * 只有 id 的视频 (如赛事卡片、消息里点进来的) 用 getVideoNanoInfo 补全地址、封面、作者等
     */
    private void loadVideoInfo(final VideoBean bean) {
        final String videoId = bean.getId();
        // Set.add returns false for an id already requested, so each video is fetched at most once
        // at a time. Failures remove the id so a later bind can retry.
        if (TextUtils.isEmpty(videoId) || !mInfoRequested.add(videoId)) {
            return;
        }
        HttpUtil.getVideoNanoInfo(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0 || info == null || info.length == 0) {
                    mInfoRequested.remove(videoId);
                    if (code != 0 && !TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    return;
                }
                VideoBean detail = JSON.parseObject(info[0], VideoBean.class);
                if (detail == null) {
                    return;
                }
                fillVideo(bean, detail);
                // The bean may have been removed by deleteVideo or replaced by setList while the
                // request ran. In that case only the bean object itself is updated.
                int index = mList.indexOf(bean);
                if (index < 0) {
                    return;
                }
                // A null payload makes the adapter do a full bind, which redraws cover, title,
                // author and votes.
                updateItem(index, null);
                // Plays only if this item is still current and nothing has been started for it in
                // the meantime.
                if (index == mPlayPosition && TextUtils.isEmpty(mPlayUrl) && !TextUtils.isEmpty(bean.getHref())) {
                    play(bean.getHref());
                }
            }

            @Override
            public void onError() {
                mInfoRequested.remove(videoId);
            }
        });
    }

    /**
     * 用详情补上 bean 缺的字段, 票数以详情为准
     */
    private static void fillVideo(VideoBean bean, VideoBean detail) {
        if (TextUtils.isEmpty(bean.getHref())) {
            bean.setHref(detail.getHref());
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            bean.setTitle(detail.getTitle());
        }
        if (TextUtils.isEmpty(bean.getThumb())) {
            bean.setThumb(detail.getThumb());
        }
        if (TextUtils.isEmpty(bean.video_thumb)) {
            bean.video_thumb = detail.video_thumb;
        }
        if (TextUtils.isEmpty(bean.getUid())) {
            bean.setUid(detail.getUid());
        }
        if (TextUtils.isEmpty(bean.getMatch_id())) {
            bean.setMatch_id(detail.getMatch_id());
        }
        if (bean.user_info == null) {
            bean.user_info = detail.user_info;
        }
        // Votes are overwritten only by a positive detail value. For example, a detail value of 0
        // leaves list votes of 25 unchanged, while 30 sets both fields to 30.
        long votes = getVotes(detail);
        if (votes > 0) {
            setVotes(bean, votes);
        }
    }

    /**
     * Takes the first non-empty value from thumb, then video_thumb, then getThumbs().
     */
    private static String getCover(VideoBean bean) {
        if (!TextUtils.isEmpty(bean.getThumb())) {
            return bean.getThumb();
        }
        if (!TextUtils.isEmpty(bean.video_thumb)) {
            return bean.video_thumb;
        }
        return bean.getThumbs();
    }

    /**
     * 列表接口给 user_info, 客户端拼出来的给 userBean
     */
    private static UserBean getUser(VideoBean bean) {
        return bean.user_info != null ? bean.user_info : bean.getUserBean();
    }

    private static long getVotes(VideoBean bean) {
        // Both fields are read because either may be the one filled. For example, votes 5 and
        // video_votes 12 show 12.
        return Math.max(bean.getVotes(), bean.video_votes);
    }

    private static void setVotes(VideoBean bean, long votes) {
        // Both fields are written so that getVotes returns the new value whichever field a source
        // had filled.
        bean.setVotes(votes);
        bean.video_votes = votes;
    }

    /**
     * 快到最后一个时加载下一页, 接在后面
     */
    private void loadMoreIfNeeded() {
        // Fires from the second-to-last item onward. With 10 videos, reaching index 8 asks for
        // mPage + 1; with a single video, index 0 already qualifies.
        if (mDataHelper == null || mLoadingMore || mNoMoreData || mPlayPosition < mList.size() - 2) {
            return;
        }
        mLoadingMore = true;
        mDataHelper.loadData(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A failing code leaves mNoMoreData unchanged, so the next page change tries
                // again.
                if (code != 0) {
                    return;
                }
                List<VideoBean> list = null;
                try {
                    // Arrays.toString turns the info array of JSON object strings into one JSON
                    // array text.
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list == null || list.isEmpty()) {
                    mNoMoreData = true;
                    return;
                }
                // The page number advances only after a non-empty page has been appended.
                mPage++;
                int start = mList.size();
                mList.addAll(list);
                mAdapter.notifyItemRangeInserted(start, list.size());
                // Tells other subscribers for this key which page has now been loaded.
                EventBus.getDefault().post(new VideoScrollPageEvent(mVideoKey, mPage));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingMore = false;
            }
        });
    }

    public void onMyResume() {
        // Needs an address. Resuming before loadVideoInfo answers does nothing, and the later
        // play() call starts the video instead.
        if (canPlay() && !TextUtils.isEmpty(mPlayUrl)) {
            mVideoView.start();
        }
    }

    public void onMyPause() {
        // Pauses without touching mUserPaused, so the play button does not appear for pauses the
        // host requests.
        mVideoView.pause();
    }

    public void setCanResume(boolean canResume) {
        // Only records the flag; it takes effect at the next onMyResume, play() or tap.
        mCanResume = canResume;
    }

    /**
     * stop 为 true 时暂停且不再自动恢复, false 时恢复播放
     */
    public void setStop(boolean stop) {
        mStop = stop;
        if (stop) {
            onMyPause();
        } else {
            onMyResume();
        }
    }

    /**
     * 暂停 / 继续当前视频
     */
    public void clickTogglePlay() {
        if (TextUtils.isEmpty(mPlayUrl)) {
            return;
        }
        // A tap while playing marks a user pause, which canPlay() then honours in onMyResume and
        // play(). A tap while stopped clears the mark and starts only if the host also allows
        // playback.
        if (mVideoView.isPlaying()) {
            mUserPaused = true;
            mVideoView.pause();
        } else {
            mUserPaused = false;
            if (canPlay()) {
                mVideoView.start();
            }
        }
        // Refreshes the current row's play button to match mUserPaused.
        updateItem(mPlayPosition, PAYLOAD_PLAY);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * 换成新的一批视频, 从第一个开始播
     */
    public void setList(List<VideoBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The new list counts as page 1 and can load further pages again.
        mPage = 1;
        mNoMoreData = false;
        // Reset before startPlay(0) so that no row index from the old list receives a play update.
        mPlayPosition = -1;
        mPlayUrl = null;
        mVideoView.release();
        mAdapter.notifyDataSetChanged();
        if (mList.size() > 0) {
            mLayoutManager.scrollToPosition(0);
            startPlay(0);
        }
    }

    /**
     * 把这个视频从列表里去掉; 正在播的是它时接着播后面一个 (它是最后一个时播前一个)
     */
    public void deleteVideo(VideoBean bean) {
        if (bean == null || bean.getId() == null) {
            return;
        }
        // Matches by id rather than by object, so a different copy of the same video is found.
        // Only the first match is removed.
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (bean.getId().equals(mList.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        mList.remove(index);
        mAdapter.notifyItemRemoved(index);
        // With nothing left, the player is stopped and detached because no row remains to hold it.
        if (mList.isEmpty()) {
            mPlayPosition = -1;
            mPlayUrl = null;
            mVideoView.release();
            if (mVideoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
        } else if (index < mPlayPosition) {
            // Deleting an earlier item shifts the playing one down by one index, so the index
            // follows it without restarting.
            mPlayPosition--;
        } else if (index == mPlayPosition) {
            // Cleared first so startPlay sends no play update to an index that now holds another
            // video. For example, deleting index 2 of 3 while it plays continues at index 1, and
            // deleting index 1 of 3 continues at the new index 1.
            mPlayPosition = -1;
            startPlay(Math.min(index, mList.size() - 1));
        }
    }

    /**
     * 投票: 给 videoId 的视频送 num 个 giftBean (礼物票)
     */
    public void addVote(GiftBean giftBean, int num, String videoId) {
        if (giftBean == null) {
            return;
        }
        sendVote(videoId, giftBean, num);
    }

    /**
     * 投票按钮: 投一张免费票
     */
    private void vote(VideoBean bean) {
        sendVote(bean.getId(), null, 1);
    }

    /**
     * gift 为 null 时投一张免费票. 成功后发出 AddVoteEvent (新名次、票数、剩余免费票) 和 VoteSucceedEvent;
     * 1005 赛豆不足打开充值, 1006 免费票用完打开礼物票
     */
    private void sendVote(final String videoId, final GiftBean gift, final int num) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // A logged-out user is sent to login and no vote is sent.
        if (!LoginUtil.isLogin()) {
            LoginActivity.forward();
            return;
        }
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();
        // A null gift means the free-vote gift id.
        HttpUtil.addVotes(videoId, gift != null ? gift.id : FREE_VOTE_GIFT_ID, num, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                switch (code) {
                    case 0: {
                        if (info != null && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            if (obj != null) {
                                String votesFree = obj.getString("votes_free");
                                // This instance also receives the event in onAddVoteEvent, which
                                // is how its own vote count and rank are redrawn.
                                EventBus.getDefault().post(new AddVoteEvent(videoId, obj.getIntValue("sorts"),
                                        obj.getLongValue("votes"), votesFree));
                                // An empty votes_free is not posted, so the remaining-votes label
                                // keeps its last value.
                                if (!TextUtils.isEmpty(votesFree)) {
                                    EventBus.getDefault().post(new VoteSucceedEvent(votesFree));
                                }
                            }
                        }
                        if (gift != null) {
                            int giftVotes = 0;
                            try {
                                // votes is text on GiftBean. For example, "10" with num 3 gives a
                                // total of 30; a value that is not a number gives 0.
                                giftVotes = Integer.parseInt(gift.votes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastUtil.show("赠送了" + num + "个" + gift.present_name + ",共" + giftVotes * num + "票");
                        } else {
                            ToastUtil.show(msg);
                        }
                        break;
                    }
                    case 1005: { //赛豆不足, 去充值
                        ToastUtil.show(msg);
                        showRechargeDialog();
                        break;
                    }
                    case 1006: { //免费票用完, 改送礼物票
                        ToastUtil.show(msg);
                        // Set to "0" here so every row shows no free votes left before the gift
                        // dialog opens.
                        mVotesFree = "0";
                        updateAllItems(PAYLOAD_VOTES);
                        showVoteDialog(videoId);
                        break;
                    }
                    default: {
                        ToastUtil.show(msg);
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and error alike, so the loading dialog closes whatever the
                // outcome.
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }

    private void updateAllItems(Object payload) {
        // Skipped entirely while a layout is being computed, unlike updateItem, which retries
        // later.
        if (mList.size() > 0 && !mRecyclerView.isComputingLayout()) {
            mAdapter.notifyItemRangeChanged(0, mList.size(), payload);
        }
    }

    /**
     * 礼物票弹窗: 礼物表按这个视频所在的赛事取
     */
    private void showVoteDialog(String videoId) {
        mVoteVideoId = videoId;
        // Stays empty when the video is not in the list or has no match id, and the request is
        // then sent with "".
        String matchId = "";
        for (VideoBean bean : mList) {
            if (videoId.equals(bean.getId())) {
                if (bean.getMatch_id() != null) {
                    matchId = bean.getMatch_id();
                }
                break;
            }
        }
        HttpUtil.getVotesPresentList(matchId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0 || info == null || info.length == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    return;
                }
                GiftListBean giftList = null;
                try {
                    giftList = JSON.parseObject(info[0], GiftListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared so that a gift picked in an earlier dialog is not sent from this one
                // before a new GiftSelectEvent arrives.
                mCurGift = null;
                mVoteDialog = MatchIntegralPowerDialogFragment.newInstance(giftList);
                mVoteDialog.setPayChooseCallback(mVoteCallback);
                // mContext has to be a FragmentActivity here, since the cast throws otherwise.
                mVoteDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "MatchIntegralPowerDialogFragment");
            }
        });
    }

    /**
     * 充值弹窗
     */
    private void showRechargeDialog() {
        HttpUtil.getChargePlan(0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0 || info == null || info.length == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    return;
                }
                ChargePlanListBean planList = null;
                try {
                    planList = JSON.parseObject(info[0], ChargePlanListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCurPlan = null;
                mChargeDialog = new PayDialogFragment(planList);
                mChargeDialog.setPayChooseCallback(mChargeCallback);
                if (!mChargeDialog.isAdded()) {
                    mChargeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "PayDialogFragment");
                }
            }
        });
    }

    /**
     * 选了礼物 (GiftSelectEvent 先到) 后送出
     */
    private PayChooseCallback mVoteCallback = new PayChooseCallback() {
        @Override
        public void onPay(int num) {
            // Needs both a gift chosen through GiftSelectEvent and the target video; otherwise the
            // dialog's pay action sends nothing.
            if (mCurGift != null && mVoteVideoId != null) {
                addVote(mCurGift, num, mVoteVideoId);
            }
        }
    };

    /**
     * 选了充值档位后去选支付方式
     */
    private PayChooseCallback mChargeCallback = new PayChooseCallback() {
        @Override
        public void onPay(int num) {
            if (mCurPlan == null) {
                return;
            }
            // Recharging continues in ChoosePayWayActivity, which is given the plan id, the amount
            // from the dialog and a business_charge of 0.
            Intent intent = new Intent(mContext, ChoosePayWayActivity.class);
            intent.putExtra("plan_id", mCurPlan.plan_id);
            intent.putExtra("plan_num", num);
            intent.putExtra("business_charge", 0);
            mContext.startActivity(intent);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSelectEvent(GiftSelectEvent e) {
        // 只有自己打开了礼物票弹窗时才记下
        if (mVoteDialog != null) {
            mCurGift = e.getGift();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanSelectEvent(PlanSelectEvent e) {
        if (mChargeDialog != null) {
            // Keeps the dialog's selection and mCurPlan in step, so mChargeCallback pays for the
            // plan shown as chosen.
            mChargeDialog.setSelectPlan(e.getPlan());
            mCurPlan = e.getPlan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent e) {
        // After a payment both dialog references are dropped, so later gift or plan events are
        // ignored until a dialog is opened again.
        mVoteDialog = null;
        mChargeDialog = null;
    }

    /**
     * 有人给视频投了票: 更新它的票数和名次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddVoteEvent(AddVoteEvent e) {
        String videoId = e.getVideo_id();
        if (videoId == null) {
            return;
        }
        // There is no break, so every entry with this id is updated, including the same video
        // listed more than once.
        for (int i = 0; i < mList.size(); i++) {
            VideoBean bean = mList.get(i);
            if (videoId.equals(bean.getId())) {
                setVotes(bean, e.getVotes());
                // A rank of 0 or less is not written, so the previous sort value is kept.
                if (e.getSorts() > 0) {
                    bean.sort = String.valueOf(e.getSorts());
                }
                updateItem(i, PAYLOAD_VOTES);
            }
        }
    }

    /**
     * 剩余免费票数变了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteSucceedEvent(VoteSucceedEvent e) {
        // Drives the remaining-votes label on all rows; an empty message hides it.
        mVotesFree = e.getMsg();
        updateAllItems(PAYLOAD_VOTES);
    }

    @Override
    public void release() {
        super.release();
        mVideoView.release();
        // Cancels any vote request still in flight under this name.
        HttpUtil.cancel("addVotes");
        // Unregistered so that no later event touches the released player or list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private class ScrollAdapter extends RecyclerView.Adapter<Vh> {

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_video_scroll, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh vh, int position) {
            vh.setData(mList.get(position), position);
        }

        @Override
        public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
            // An empty payload list means a full bind was requested, for example by
            // notifyItemChanged with null.
            if (payloads.isEmpty()) {
                onBindViewHolder(vh, position);
                return;
            }
            for (Object payload : payloads) {
                if (payload == PAYLOAD_PLAY) {
                    vh.setPlayState(position);
                } else if (payload == PAYLOAD_VOTES) {
                    vh.setVotes(mList.get(position));
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private class Vh extends RecyclerView.ViewHolder {

        FrameLayout mPlayerContainer;
        ImageView mCover;
        ImageView mBtnPlay;
        ImageView mAvatar;
        TextView mName;
        TextView mTitle;
        TextView mVoteNum;
        TextView mVotesFreeView;

        Vh(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.playerContainer);
            mCover = itemView.findViewById(R.id.cover);
            mBtnPlay = itemView.findViewById(R.id.btn_play);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mVoteNum = itemView.findViewById(R.id.vote_num);
            mVotesFreeView = itemView.findViewById(R.id.votes_free);
            // 点画面暂停 / 继续
            itemView.setOnClickListener(v -> {
                // Only the page holding the player responds; taps on any other page are ignored.
                if (getAdapterPosition() == mPlayPosition) {
                    clickTogglePlay();
                }
            });
            itemView.findViewById(R.id.btn_vote).setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition() returns -1 while the adapter is updating, so the range
                // check keeps the click from reading a wrong item.
                if (position >= 0 && position < mList.size()) {
                    vote(mList.get(position));
                }
            });
            mAvatar.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                VideoBean bean = mList.get(position);
                UserBean user = getUser(bean);
                // Prefers the id from the user info and falls back to the uid on the video.
                String uid = user != null && !TextUtils.isEmpty(user.getId()) ? user.getId() : bean.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    UserHomeActivity.forward(mContext, uid);
                }
            });
        }

        void setData(VideoBean bean, int position) {
            ImgLoader.display(getCover(bean), mCover);
            UserBean user = getUser(bean);
            if (user != null) {
                ImgLoader.displayAvatar(user.avatar, mAvatar);
                // Uses nickname when it is non-empty, otherwise nick_name.
                mName.setText(!TextUtils.isEmpty(user.nickname) ? user.nickname : user.nick_name);
            } else {
                // Cleared explicitly because the row may be recycled from a video that had an
                // author.
                ImgLoader.displayAvatar(null, mAvatar);
                mName.setText("");
            }
            mTitle.setText(bean.getTitle());
            setVotes(bean);
            setPlayState(position);
            // Binding also prefetches details for visible items that have no address;
            // loadVideoInfo skips ids already requested.
            if (TextUtils.isEmpty(bean.getHref())) {
                loadVideoInfo(bean);
            }
        }

        void setVotes(VideoBean bean) {
            mVoteNum.setText(StringUtil.toWan3(getVotes(bean)) + "票");
            if (TextUtils.isEmpty(mVotesFree)) {
                mVotesFreeView.setVisibility(View.GONE);
            } else {
                mVotesFreeView.setVisibility(View.VISIBLE);
                mVotesFreeView.setText("余" + mVotesFree + "票");
            }
        }

        /**
         * 当前这一屏放播放器, 开播后盖住封面; 用户暂停时显示播放按钮
         */
        void setPlayState(int position) {
            boolean current = position == mPlayPosition;
            if (current) {
                // The player can have only one parent, so it is detached from the previous row
                // before being added here.
                if (mVideoView.getParent() != mPlayerContainer) {
                    if (mVideoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
                    }
                    mPlayerContainer.addView(mVideoView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else if (mVideoView.getParent() == mPlayerContainer) {
                // A row that is no longer current removes the player only if it still holds it, so
                // the current row's player is left alone.
                mPlayerContainer.removeView(mVideoView);
            }
            // The cover stays visible until the current item's player reports playing or paused.
            boolean started = current && (mPlayState == VideoView.STATE_PLAYING || mPlayState == VideoView.STATE_PAUSED);
            mCover.setVisibility(started ? View.INVISIBLE : View.VISIBLE);
            // The play button appears only for a pause the user made by tapping.
            mBtnPlay.setVisibility(current && mUserPaused ? View.VISIBLE : View.GONE);
        }
    }
}
