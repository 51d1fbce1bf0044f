/*
 * Shows a match ranking in two parts: the first three entries of page one fill fixed header cards,
 * and the paged list below gets everything else, loaded through RefreshView2's DataHelper
 * callbacks. loadData records the page before its request, and processData reads that page to
 * decide whether the response also refreshes the header and the first-page cache mDatailBeans.
 * Header vote icons and list vote taps open MatchAreaWorkDetailActivity for the entry, while share
 * icons and list share taps open a share dialog. The share itself only runs when shareVideoPage is
 * later called with a channel, and a successful share is reported to the server and posted as a
 * VideoShareEvent.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.MatchAreaRankAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.dialog.WorkPageShareDialogFragment;
import com.renverex.phonelive.event.VideoShareEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MatchAreaRankActivity extends AbsActivity implements View.OnClickListener {


    private Toolbar toolbar;
    /**
     * Match id from the starting intent; it goes into every list request, every detail screen
     * intent and the share data.
     */
    private String mMatchId;
    private AppBarLayout appBarLayout;
    private MatchAreaRankAdapter matchAreaRankAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RefreshView2 mRecyclerView;
    /**
     * Beans behind the three header cards, read by the header vote icons; toWorkDetail ignores a
     * null one, so a tap before page one has arrived does nothing.
     */
    private VideoBean videoBean1;
    private VideoBean videoBean2;
    private VideoBean videoBean3;
    private ImageView iv_toupiao_first;
    private ImageView iv_toupiao_second;
    private ImageView iv_toupiao_third;
    private ImageView iv_share_vote_first;
    private ImageView iv_share_vote_third;
    private ImageView iv_share_vote_second;
    private TextView tv_vote_first;
    private TextView tv_name_first;
    private TextView tv_vote_third;
    private TextView tv_name_third;
    private TextView tv_vote_second;
    private TextView tv_name_second;
    private ImageView iv_rank_second;
    private ImageView iv_rank_first;
    private ImageView iv_rank_third;
    /**
     * Key under which the parsed first page is put into VideoStorge; it includes this instance's
     * hash code.
     */
    private String mKey;
    /**
     * Last parsed first page in full, including the three header entries; the header share icons
     * index into it, so it stays null until page one has been parsed.
     */
    private List<VideoBean> mDatailBeans;
    /**
     * The page the list asked for last; only page 1 fills the header cards.
     */
    private int mPage;

    /**
     * Dialog shown for page-one loads and dismissed in onLoadDataCompleted.
     */
    private Dialog mLoading;
    /**
     * Entry picked by the latest clickShare; shareVideoPage builds its share data from it.
     */
    private VideoBean mVideoBean;
    private MobShareUtil mMobShareUtil;
    /**
     * Copy of mVideoBean taken when a share starts, so the success callback reports the entry that
     * was shared even if another share button is tapped in the meantime.
     */
    private VideoBean mShareVideoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void main() {
        mMatchId = getIntent().getStringExtra("match_id");
        mKey = "videoUser_" + this.hashCode();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        appBarLayout = findViewById(R.id.appBarLayout);
        iv_rank_second = findViewById(R.id.iv_rank_second);
        iv_rank_first = findViewById(R.id.iv_rank_first);
        iv_rank_third = findViewById(R.id.iv_rank_third);
        iv_toupiao_second = findViewById(R.id.iv_toupiao_second);
        iv_toupiao_first = findViewById(R.id.iv_toupiao_first);
        iv_toupiao_third = findViewById(R.id.iv_toupiao_third);

        iv_share_vote_first = findViewById(R.id.iv_share_vote_first);
        iv_share_vote_third = findViewById(R.id.iv_share_vote_third);
        iv_share_vote_second = findViewById(R.id.iv_share_vote_second);

        tv_name_second = findViewById(R.id.tv_name_second);
        tv_name_first = findViewById(R.id.tv_name_first);
        tv_name_third = findViewById(R.id.tv_name_third);
        tv_vote_first = findViewById(R.id.tv_vote_first);
        tv_vote_second = findViewById(R.id.tv_vote_second);
        tv_vote_third = findViewById(R.id.tv_vote_third);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.refreshView);

        iv_share_vote_first.setOnClickListener(this::onClick);
        iv_share_vote_second.setOnClickListener(this::onClick);
        iv_share_vote_third.setOnClickListener(this::onClick);
        iv_toupiao_first.setOnClickListener(this::onClick);
        iv_toupiao_second.setOnClickListener(this::onClick);
        iv_toupiao_third.setOnClickListener(this::onClick);
        // AppBarLayout reports an offset of 0 when fully expanded and negative offsets while
        // collapsing, so a pull only starts a refresh while the header is fully shown.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            swipeRefreshLayout.setEnabled(verticalOffset >= 0);
        });
        // A pull reloads through the same initData call that main makes at its end; the spinner is
        // stopped in onLoadDataCompleted.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            mRecyclerView.initData();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNoDataLayoutId(R.layout.view_no_data_list);
        // Pulls are handled by the outer SwipeRefreshLayout, so the view's own refresh and
        // scrolling are turned off here.
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setScrollEnable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setDataHelper(new RefreshView2.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter is created once and reused; its share and vote taps go to the same
                // clickShare and toWorkDetail that the header icons use.
                if (matchAreaRankAdapter == null) {
                    matchAreaRankAdapter = new MatchAreaRankAdapter(MatchAreaRankActivity.this);
                    matchAreaRankAdapter.setOnItemClickListener(new MatchAreaRankAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClickShare(VideoBean bean, int position) {
                            clickShare(bean);
                        }

                        @Override
                        public void onItemClickVote(VideoBean bean, int position) {
                            toWorkDetail(bean);
                        }

                    });
                }
                return matchAreaRankAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Stored before the request so that processData can tell which page the response
                // it parses belongs to.
                mPage = p;
                // show the loading dialog only for the first page
                if (p == 1) {
                    mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
                    mLoading.show();
                }
                HttpUtil.getAreaMatchUserListSort(mMatchId, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                List<VideoBean> list = new ArrayList<>();
                try {
                    // Arrays.toString joins the strings as "[a, b, ...]", which parses as one JSON
                    // array when each element is the text of one JSON object.
                    list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    // Later pages go whole into the list; the header cards and their share
                    // targets keep the first page.
                    if (mPage > 1) {
                        return list;
                    }
                    // Only page-one responses get here, so the header and the share icons always
                    // follow the latest first page.
                    mDatailBeans = list;
                    if (mDatailBeans != null && !mDatailBeans.isEmpty()) {
                        // The whole first page, including the header three, is stored under mKey.
                        VideoStorge.getInstance().put(mKey, mDatailBeans);
                        // Each card is filled only when the page has that many entries; with a
                        // shorter page, the cards past its size keep what they showed before.
                        if (mDatailBeans.size() >= 1) {
                            videoBean1 = mDatailBeans.get(0);
                            if (videoBean1 != null) {
                                tv_name_first.setText(videoBean1.title);
                                // The vote text is StringUtil.toWan3 of the count followed by a
                                // fixed suffix.
                                tv_vote_first.setText(StringUtil.toWan3(videoBean1.getVotes()) + "票");
                                ImgLoader.display(videoBean1.video_thumb, iv_rank_first);
                            }
                        }
                        if (mDatailBeans.size() >= 2) {
                            videoBean2 = mDatailBeans.get(1);
                            if (videoBean2 != null) {
                                tv_name_second.setText(videoBean2.title);
                                tv_vote_second.setText(StringUtil.toWan3(videoBean2.getVotes()) + "票");
                                ImgLoader.display(videoBean2.video_thumb, iv_rank_second);
                            }
                        }
                        if (mDatailBeans.size() >= 3) {
                            videoBean3 = mDatailBeans.get(2);
                            if (videoBean3 != null) {
                                tv_name_third.setText(videoBean3.title);
                                tv_vote_third.setText(StringUtil.toWan3(videoBean3.getVotes()) + "票");
                                ImgLoader.display(videoBean3.video_thumb, iv_rank_third);
                            }
                        }
                        // Example: with ten entries, the header takes indices 0 to 2 and the list
                        // gets subList(3, 10), which is seven entries. subList is a view of
                        // mDatailBeans, so the list and the cache hold the same bean objects.
                        if (mDatailBeans.size() >= 4) {
                            // the top three are shown in the header, the list gets the rest
                            return mDatailBeans.subList(3, mDatailBeans.size());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With one to three entries the whole page is returned here, so those entries
                // appear both in the header and in the list; if parsing threw, the empty list made
                // before the try is returned.
                return list;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
            }

            @Override
            public void onNoData(boolean noData) {
            }

            @Override
            public void onLoadDataCompleted(int count) {
                // Runs after each page load, so both the pull spinner and a page-one loading
                // dialog are closed here.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (mLoading != null) {
                    mLoading.dismiss();
                }

            }
        });
        mRecyclerView.initData();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_vote_first:

                // The share icons read mDatailBeans by index and check its size first, so on a
                // short page the icons for missing places do nothing.
                if (mDatailBeans != null && !mDatailBeans.isEmpty()) {
                    VideoBean bean=  mDatailBeans.get(0);
                    if (bean != null) {
                        clickShare(bean);
                    }
                }
                break;
            case R.id.iv_share_vote_second:

                if (mDatailBeans != null && mDatailBeans.size() > 1) {
                    VideoBean bean=  mDatailBeans.get(1);
                    if (bean != null) {
                        clickShare(bean);
                    }
                }

                break;
            case R.id.iv_share_vote_third:

                if (mDatailBeans != null && mDatailBeans.size() > 2) {
                    VideoBean bean=  mDatailBeans.get(2);
                    if (bean != null) {
                        clickShare(bean);
                    }
                }
                break;
            // The vote icons use the cached header beans instead, and toWorkDetail handles a null
            // bean.
            case R.id.iv_toupiao_first:
                toWorkDetail(videoBean1);
                break;
            case R.id.iv_toupiao_second:
                toWorkDetail(videoBean2);
                break;
            case R.id.iv_toupiao_third:
                toWorkDetail(videoBean3);
                break;
        }

    }

    /**
     * Does nothing for null; otherwise it passes the match id, the entry's uid and its video id as
     * extras.
     */
    private void toWorkDetail(VideoBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, MatchAreaWorkDetailActivity.class);
        intent.putExtra("match_id", mMatchId);
        intent.putExtra("uid", bean.getUid());
        intent.putExtra("video_id", bean.getId());
        startActivity(intent);
    }


    /**
     * Only remembers the bean. The share itself runs later through shareVideoPage with the chosen
     * channel.
     */
    public void clickShare(VideoBean bean) {
        mVideoBean = bean;
        WorkPageShareDialogFragment fragment = new WorkPageShareDialogFragment();
        fragment.show(getSupportFragmentManager(), "WorkPageShareDialogFragment");
    }

    /**
     * Called with the chosen share channel. The title and description are built from the entry's
     * title, the image and thumb use video_thumb, and the web URL and setWxPath both carry the
     * entry's ids.
     */
    public void shareVideoPage(String shareType) {
        if (mVideoBean == null) {
            return;
        }
        // The entry is copied before the share runs, because the success callback reads
        // mShareVideoBean and not mVideoBean.
        mShareVideoBean = mVideoBean;
        ShareData data = new ShareData();
        data.setTitle("哈喽，" + mVideoBean.title + "在乐演参加第二届《中国影视歌曲》歌手大赛广东赛区》比赛，快来为选手加油打气吧~！");
        data.setDes("by" + mVideoBean.title);
        data.setImgUrl(mVideoBean.video_thumb);//分享图
        data.setId(mVideoBean.getId());
        data.setThumb(mVideoBean.video_thumb);
        data.setWebUrl("https://share.example/public/sharepage/video?videoid=" + mVideoBean.getId());
        data.setWxPath("pages/signWorksInfo/signWorksInfo?isshare=1&match_id=" + mMatchId + "&uid=" + mVideoBean.getUid() + "&video_id=" + mVideoBean.getId());
        // Created on first use and reused for every later share.
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(shareType, data, mMobCallback, getSupportFragmentManager());
    }

    /**
     * Only onSuccess acts; cancel, error and finish are ignored.
     */
    private MobCallback mMobCallback = new MobCallback() {
        @Override
        public void onSuccess(Object data) {

            if (mShareVideoBean == null) {
                return;
            }
            // Reports the share of the copied entry to the server.
            HttpUtil.setVideoShare(mShareVideoBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // Success needs code 0 and at least one info entry. info[0] is parsed as an
                    // object, and its "shares" value is posted with the video id in a
                    // VideoShareEvent.
                    if (code == 0 && info.length > 0 && mShareVideoBean != null) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        EventBus.getDefault().post(new VideoShareEvent(mShareVideoBean.getId(), obj.getLong("shares")));


                    } else {
                        // Any other reply shows the server's message as a toast.
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    };
}
