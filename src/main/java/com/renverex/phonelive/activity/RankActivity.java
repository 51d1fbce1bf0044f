/*
 * Shows a match's vote ranking. The first page of results fills a three-slot header, and the rest
 * of that page plus any later pages feed a refreshable list. The match id and timestamp from the
 * launching intent go into every ranking request. For a logged-in user, a second request fills a
 * bottom bar with their own rank, and that entry backs the certificate share and the my-video tap.
 * Ranked and own videos are stored in VideoStorge under per-instance keys, so VideoPlayActivity
 * can page through them from a tapped index; copyLink and shareVideoPage act on the video last
 * passed to clickShare.
 */
package com.renverex.phonelive.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RankListAdapter;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.bean.SortBottomBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.dialog.CertificateShareDialogFragment;
import com.renverex.phonelive.dialog.WorkPageShareDialogFragment;
import com.renverex.phonelive.event.VideoShareEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.AppBarStateListener;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;
import com.renverex.phonelive.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *总榜入口
 */
public class RankActivity extends AbsActivity implements View.OnClickListener{
    /**
     * Made visible when the user's own rank arrives, then shown or hidden by the app bar state
     * listener, but only once sortBottomBean is set.
     */
    private LinearLayout llBotton;
    private RefreshView2 mRefreshView;
    private RankListAdapter mAdapter;
    private CertificateShareDialogFragment mShareDialogFragment;
    private UserBean mUserBean;
    private ImageView ivAvatar;
    private ImageView ivAvatar2;
    private ImageView ivAvatar3;
    private ImageView ivMyAvatar;
    /**
     * After the first page this is the same list object as mAllList, so it also grows when later
     * pages are appended.
     */
    private List<VideoBean> mTopList;
    /**
     * Both keys end with this instance's hashCode; mKey holds the ranked list and mKey2 the user's
     * single own video, and each is passed to VideoPlayActivity as the list to play from.
     */
    private String mKey;
    private String mKey2;
    private String match_id;
    private SortBottomBean sortBottomBean;
    /**
     * Read with a default of 0 and passed unchanged to every page request along with match_id.
     */
    private long timestamp;
    private List<VideoBean> mAllList;
    private List<VideoBean> mMyList;
    private AppBarLayout mAppBarLayout;
    private ImageView mIvShare;
    /**
     * Set from the page number in loadData and read in processData to decide whether a response
     * replaces the header and stored list or is appended.
     */
    private boolean isFirstLoad = true;
    private TextView tvTvNickname1;
    private TextView tvTvNickname2;
    private TextView tvTvNickname3;
    private TextView tvTitle;
    private TextView tvMySort;
    private TextView tvMyNickname;
    private TextView tvMyVoteNum;
    private TextView tvVoteNum1;
    private TextView tvVoteNum2;
    private TextView tvVoteNum3;
    private TextView tvTitleBotton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void main() {
        match_id = getIntent().getStringExtra("match_id");
        timestamp = getIntent().getLongExtra("timestamp",0);
        mKey = "videoUser_"+hashCode();
        mKey2 = "videoHome"+hashCode();
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        tvTvNickname1 = (TextView) findViewById(R.id.tvTvNickname1);
        tvTvNickname2 = (TextView) findViewById(R.id.tvTvNickname2);
        tvTvNickname3 = (TextView) findViewById(R.id.tvTvNickname3);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        tvVoteNum1 = (TextView) findViewById(R.id.tvVoteNum1);
        tvMySort = (TextView) findViewById(R.id.tvMySort);
        tvMyNickname = (TextView) findViewById(R.id.tvMyNickname);
        ivMyAvatar = (ImageView) findViewById(R.id.ivMyAvatar);
        tvMyVoteNum = (TextView) findViewById(R.id.tvMyVoteNum);
        tvVoteNum2 = (TextView) findViewById(R.id.tvVoteNum2);
        tvVoteNum3 = (TextView) findViewById(R.id.tvVoteNum3);
        tvTitleBotton = (TextView) findViewById(R.id.tvTitleBotton);

        findViewById(R.id.llShare1).setOnClickListener(this);
        findViewById(R.id.llShare2).setOnClickListener(this);
        findViewById(R.id.llShare3).setOnClickListener(this);
        findViewById(R.id.llRank1).setOnClickListener(this);
        findViewById(R.id.llRank2).setOnClickListener(this);
        findViewById(R.id.llRank3).setOnClickListener(this);
        findViewById(R.id.llMyVideo).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        ivAvatar2 = (ImageView) findViewById(R.id.ivAvatar2);
        ivAvatar3 = (ImageView) findViewById(R.id.ivAvatar3);
        llBotton = (LinearLayout)findViewById(R.id.llBotton);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llTopRank = (LinearLayout)findViewById(R.id.llTopRank);
        mRefreshView = (RefreshView2) findViewById(R.id.refreshView);
        findViewById(R.id.ivBack).setOnClickListener(this);

        initData();
        setToolBar();
    }
    private LinearLayout llTopRank;
    private void initData() {
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Only a logged-in user gets the bottom-area request, so otherwise sortBottomBean stays
        // null and the bottom bar is never shown.
        if (LoginUtil.isLogin()) {
            HttpUtil.matchUserSortBottomArea(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // A null or empty info array leaves the bar hidden and every own-entry field
                    // null.
                    if (info != null && info.length > 0) {
                        llBotton.setVisibility(View.VISIBLE);
                        JSONObject obj = JSON.parseObject(info[0]);
                        sortBottomBean = JSON.toJavaObject(obj, SortBottomBean.class);
                        // The user's own entry is the one the certificate (iv_share) shows.
                        mUserBean = sortBottomBean.video_author_info;
                        mMyList = new ArrayList<>();
                        // The own video is wrapped in a one-item list, so llMyVideo can open it at
                        // index 0 through mKey2.
                        mMyList.add(new VideoBean(sortBottomBean.video_id));
                        VideoStorge.getInstance().put(mKey2, mMyList);
                        tvTitleBotton.setText(sortBottomBean.area_titile);
                        ImgLoader.display(sortBottomBean.video_author_info.avatar, ivMyAvatar);
                        tvMyNickname.setText(sortBottomBean.video_author_info.nickname);
                        tvMySort.setText(sortBottomBean.sort);
                        // Same vote format as the header slots: StringUtil.toWan of the count
                        // followed by 票.
                        tvMyVoteNum.setText(StringUtil.toWan(sortBottomBean.votes) + "票");

                    }
                }
            });
        }

        mRefreshView.setDataHelper(new RefreshView2.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Built once on first request; the click listener is attached only at that time.
                if (mAdapter == null) {
                    mAdapter = new RankListAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<VideoBean>() {
                        @Override
                        public void onItemClick(VideoBean bean, int position) {
                            // The adapter's first page starts at index 3 of the list stored under
                            // mKey, because the top three are shown in the header instead. So
                            // adapter position 0 maps to stored index 3; later pages are appended
                            // to the stored list.
                            VideoPlayActivity.forward(mContext, position+3, mKey, 1);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The first page, also on a pull to refresh, fills the header and the stored list.
                isFirstLoad = p == 1;
                // p is the page number; page 1 also resets the header and stored list through
                // isFirstLoad.
                HttpUtil.matchUserSort(match_id, timestamp, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                try {
                    // Arrays.toString joins the raw item strings as "[a, b, ...]", so two JSON
                    // objects in info become one JSON array text that fastjson parses into
                    // VideoBean items.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    // Only the first page is stored under mKey and fills the top three. Later
                    // pages are appended to the stored list and returned whole.
                    if (isFirstLoad) {
                        mAllList = list;
                        mTopList = list;
                        VideoStorge.getInstance().put(mKey, list);
                        // Cleared here so that a later page response is appended instead of
                        // replacing the header.
                        isFirstLoad = false;
                        initTopRank();
                        // 前三名显示在顶部，列表只显示其余的
                        if (list.size()>=3) {
                            // Example: a first page of 20 items returns items 3 to 19 (17 rows),
                            // and row 0 in the list is stored index 3. With exactly three items,
                            // the result is an empty list.
                            return list.subList(3, list.size() );
                        }
                    }else {
                        // mAllList, mTopList and the list handed to VideoStorge under mKey are one
                        // object, so this append extends all three references, and only the new
                        // page is returned to the view.
                        mAllList.addAll(list);
                        return list;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when parsing throws.
                return null;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
        mRefreshView.initData();
    }

    /**
     * Fills each header slot only if the list is long enough and that entry is non-null, so a
     * short first page leaves the remaining slots as laid out.
     */
    private void initTopRank() {
        if (mTopList != null) {
            if (mTopList.size()>=1 && mTopList.get(0)!= null) {
                VideoBean bean = mTopList.get(0);
                ImgLoader.display(bean.user_info.avatar, ivAvatar);
                tvTvNickname1.setText(bean.user_info.nickname);
                tvVoteNum1.setText(StringUtil.toWan(bean.getVotes()) + "票");
            }
            if (mTopList.size()>=2 && mTopList.get(1)!= null) {
                VideoBean bean = mTopList.get(1);
                ImgLoader.display(bean.user_info.avatar, ivAvatar2);
                tvTvNickname2.setText(bean.user_info.nickname);
                tvVoteNum2.setText(StringUtil.toWan(bean.getVotes()) + "票");
            }
            if (mTopList.size()>=3 && mTopList.get(2)!= null) {
                VideoBean bean = mTopList.get(2);
                ImgLoader.display(bean.user_info.avatar, ivAvatar3);
                tvTvNickname3.setText(bean.user_info.nickname);
                tvVoteNum3.setText(StringUtil.toWan(bean.getVotes()) + "票");
            }
        }
    }

    private void setToolBar() {
        // Fades the title around half the scroll range. Example: range 400 gives half 200; offset
        // 50 gives alpha (200-50)/200 = 0.75 with no text, and offset 300 gives (300-200)/200 =
        // 0.5 with 榜单 shown.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout,  verticalOffset) -> {
            // The update is posted to the view's message queue instead of running inside the
            // offset callback.
            mAppBarLayout.post(() -> {
                int offset = Math.abs(verticalOffset);
                // Half the range uses integer division, and an offset exactly at that value
                // matches neither branch, leaving alpha and text unchanged.
                if (offset < appBarLayout.getTotalScrollRange()/2){
                    float alpha = ((appBarLayout.getTotalScrollRange() / 2 - offset*1.0f)/(appBarLayout.getTotalScrollRange() / 2));
                    tvTitle.setAlpha(alpha);
                    tvTitle.setText("");
                }else if (offset > appBarLayout.getTotalScrollRange()/2){
                    float alpha = ((offset-appBarLayout.getTotalScrollRange() / 2)*1.0f/(appBarLayout.getTotalScrollRange() / 2));
                    tvTitle.setAlpha(alpha);
                    tvTitle.setText("榜单");
                }
            });
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // Before the own-rank response arrives the bar stays hidden. State 1 shows it,
                // states 2 and 3 hide it, and any other value leaves it as is.
                if (sortBottomBean!=null) {
                    switch (state) {
                        case 1:
                            llBotton.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                        case 3:
                            llBotton.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.iv_share:
                // One dialog instance is reused across taps and dismissed in onDestroy.
                if (mShareDialogFragment == null) {
                    mShareDialogFragment = new CertificateShareDialogFragment();
                }
                // Passes whatever mUserBean holds at tap time; it remains null until the logged-in
                // bottom-area response has arrived.
                mShareDialogFragment.setUserBean(mUserBean);
                mShareDialogFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.llMyVideo://我的作品
                // Opens index 0 of the one-item list stored under mKey2 by the bottom-area
                // response.
                VideoPlayActivity.forward(mContext, 0, mKey2, 1);
                break;
            case R.id.llRank1://作品榜单第一
                // The list under mKey still starts with the top three, so header slot n plays
                // stored index n-1 directly, unlike list rows, which are offset by 3.
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=1) {
                    VideoPlayActivity.forward(mContext, 0, mKey, 1);
                }
                break;
            case R.id.llRank2:
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=2) {
                    VideoPlayActivity.forward(mContext, 1, mKey, 1);
                }
               break;
            case R.id.llRank3:
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=3) {
                    VideoPlayActivity.forward(mContext, 2, mKey, 1);
                }
               break;
            case R.id.llShare1:
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=1) {
                    // mTopList is the same object as mAllList, so the size check on mAllList also
                    // covers this get.
                    clickShare(mTopList.get(0));
                }
                break;
            case R.id.llShare2:
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=2) {
                    clickShare(mTopList.get(1));
                }
               break;
            case R.id.llShare3:
                if (mAllList != null && !mAllList.isEmpty() && mAllList.size()>=3) {
                    clickShare(mTopList.get(2));
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareDialogFragment != null) {
            mShareDialogFragment.dismiss();
        }
    }

    private VideoBean mVideoBean;
    public void clickShare(VideoBean bean) {
        // Remembered so that copyLink and shareVideoPage, which take no video argument, know which
        // entry to act on.
        mVideoBean = bean;
        WorkPageShareDialogFragment dialog = new WorkPageShareDialogFragment();
        dialog.show(getSupportFragmentManager(), "WorkPageShareDialogFragment");
    }

    public void copyLink() {
        // Does nothing until clickShare has chosen a video.
        if (mVideoBean == null) {
            return;
        }
        // The clipboard service is fetched on first use and kept in the field.
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The copied link is the fixed share-page address with the video id appended as videoid.
        ClipData sd = ClipData.newPlainText("text", "https://videoshare.example/public/sharepage/video?videoid=" + mVideoBean.getId());
        mClipboardManager.setPrimaryClip(sd);
        ToastUtil.show(WordUtil.getString(R.string.copy_success));
    }

    private ClipboardManager mClipboardManager;

    /**
     * 分享视频链接到社交网络
     */
    public void shareVideoPage(String type) {
        if (mVideoBean == null) {
            return;
        }
        // Copied into mShareVideoBean so that the success callback reports the video that was
        // actually shared, even if mVideoBean changes in the meantime.
        mShareVideoBean = mVideoBean;
        ShareData shareData = new ShareData();
        // The match name is read from the launching intent at share time and can be null if that
        // extra was not set.
        shareData.setTitle("哈喽，"+mVideoBean.user_info.nickname+
                "在星趣参加"+getIntent().getStringExtra("match_name")+"》比赛，快来为选手加油打气吧~！");
        shareData.setDes("by"+mVideoBean.user_info.nickname);
        shareData.setImgUrl(mVideoBean.video_thumb);
        shareData.setId(mVideoBean.getId());
        shareData.setThumb(mVideoBean.video_thumb);
        shareData.setWebUrl("https://videoshare.example/public/sharepage/video?videoid=" + mVideoBean.getId());
        // The share data carries the same video id three times: as id, in the web URL, and as
        // video_id in this page path together with isshare=1.
        shareData.setWxPath("pages/indexVideo/indexVideo?isshare=1&video_id="+mVideoBean.getId());

        if (mMobShareUtil == null) {
            // Created lazily and reused for later shares; type is passed through unchanged.
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(type, shareData, mMobCallback, getSupportFragmentManager());
    }

    private MobShareUtil mMobShareUtil;
    private VideoBean mShareVideoBean;

    /**
     * Only onSuccess does anything: it reports the share to the server, and cancel, error and
     * finish are ignored.
     */
    private MobCallback mMobCallback = new MobCallback() {

        @Override
        public void onSuccess(Object data) {
            if (mShareVideoBean == null) {
                return;
            }
            HttpUtil.setVideoShare(mShareVideoBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // A zero code with at least one info entry posts a VideoShareEvent carrying
                    // the video id and the server's new shares count; any other response shows the
                    // server message as a toast.
                    if (code == 0 && info.length > 0 && mShareVideoBean != null) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        EventBus.getDefault().post(new VideoShareEvent(mShareVideoBean.getId(), obj.getLong("shares")));
                    } else {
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
