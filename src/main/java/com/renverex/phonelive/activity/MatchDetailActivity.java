/*
 * Shows one match, loaded by the "match_id" intent extra. After main() binds the views, initData()
 * fetches the match and fills the header, then refresh() sets up a three-column paged grid of
 * entries and pickColor() tints the header from the cover image. mMatch stays null until the first
 * successful load, and most click handlers do nothing until then. Joining compares the current
 * time with the match window, then shows an entry dialog to users not yet registered, or otherwise
 * opens the upload screen chosen by work type. The grid's list and a page loader are stored in
 * VideoStorge under mKey so the player screen can continue from the same data.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.RefreshAdapter;
import com.renverex.phonelive.adapter.VideoMatchAdapter;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.custom.ItemDecoration;
import com.renverex.phonelive.custom.RefreshView2;
import com.renverex.phonelive.dialog.JoinMatchDialogFragment;
import com.renverex.phonelive.dialog.MatchShareDialogFragment;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.interfaces.MatchEntryChooseCallback;
import com.renverex.phonelive.interfaces.OnItemClickListener;
import com.renverex.phonelive.interfaces.VideoScrollDataHelper;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.LoginUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;
import com.renverex.phonelive.utils.WordUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchDetailActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<VideoBean> {

    private AppBarLayout mAppBarLayout;
    /**
     * Built in main() from this instance's hash code. onRefresh stores the loaded list under it,
     * and onItemClick stores the page loader under it and passes it to VideoPlayActivity, so all
     * of them use the same entry.
     */
    private String mKey;
    private String match_id;
    /**
     * Null until getMatchInfo succeeds with a non-empty info array; replaced on each reload.
     */
    private MainMatchDetailBean mMatch;
    private RefreshView2 mRefreshView;
    /**
     * Taken once in main() and sent unchanged with every page request from both the grid and the
     * player's loader, and passed to RankActivity, so all of them ask for the list with the same
     * value.
     */
    private long timestamp;
    private VideoMatchAdapter mAdapter;
    private TextView tvTitle;
    /**
     * Shown while the organizer is followed, and mUnFollowDrawable otherwise; initData and
     * clickFollow swap them into ivSubcribe.
     */
    private Drawable mFollowDrawable;
    private Drawable mUnFollowDrawable;
    /**
     * Built in refresh() with the same request as the grid's loadData, and handed to VideoStorge
     * on item click so the player can fetch further pages.
     */
    private VideoScrollDataHelper mVideoScrollDataHelper;

    private TextView tvMatchTitle;
    private TextView tvSubTitle;
    private TextView tvTime;
    private TextView tvNickname;
    private TextView tvJoinNum;
    private TextView tvVideoNum;
    private TextView tvPlayNum;
    private TextView tvVoteNum;
    private TextView tvDesc;
    private ImageView ivAvatar;
    private ImageView ivCover;
    private ImageView ivMain;
    private ImageView ivSubcribe;
    private TextView tvStore;

    /**
     * Kept so the signup callback can dismiss the dialog once registration succeeds.
     */
    private JoinMatchDialogFragment dialogFragment;
    /**
     * Set on each join click and read by joinMatch, including when the signup callback calls it
     * later, so it reflects the time of the last join click, not the time of signup.
     */
    private boolean isStart = false;
    private boolean isEnd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_detail;
    }

    @Override
    protected void main() {
        // May be null when the extra is missing, in which case initData sends no request and the
        // header stays empty.
        match_id = getIntent().getStringExtra("match_id");
        timestamp = System.currentTimeMillis();
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mKey = "videoUser_" + hashCode();
        tvTitle = findViewById(R.id.tvTitle);
        mRefreshView = findViewById(R.id.refreshView);
        tvMatchTitle = findViewById(R.id.tvMatchTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvTime = findViewById(R.id.tvTime);
        tvNickname = findViewById(R.id.tvNickname);
        tvJoinNum = findViewById(R.id.tvJoinNum);
        tvVideoNum = findViewById(R.id.tvVideoNum);
        tvPlayNum = findViewById(R.id.tvPlayNum);
        tvVoteNum = findViewById(R.id.tvVoteNum);
        tvDesc = findViewById(R.id.tvDesc);
        ivAvatar = findViewById(R.id.ivAvatar);
        ivCover = findViewById(R.id.ivCover);
        ivMain = findViewById(R.id.ivMain);
        ivSubcribe = findViewById(R.id.ivSubcribe);
        tvStore = findViewById(R.id.tvStore);
        mFollowDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_1);
        mUnFollowDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_follow_0);
        findViewById(R.id.tvRank).setOnClickListener(this);
        findViewById(R.id.llJoin).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.tvRule).setOnClickListener(this);
        tvStore.setOnClickListener(this);
        ivSubcribe.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; this is what lets onEvent receive
        // LoginInvalidEvent.
        EventBus.getDefault().register(this);
        setToolBar();
        initData();
    }

    private void initData() {
        if (match_id != null) {
            HttpUtil.getMatchInfo(match_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    // Any non-zero code is ignored: no views change and no dialog appears.
                    if (code == 0) {
                        if (info != null && info.length > 0) {
                            // Only the first element is read; it holds the match as a JSON object
                            // string that fastjson maps onto MainMatchDetailBean.
                            JSONObject obj = JSON.parseObject(info[0]);
                            mMatch = JSON.toJavaObject(obj, MainMatchDetailBean.class);
                            tvMatchTitle.setText(mMatch.match_name);
                            tvSubTitle.setText(mMatch.match_name_second);
                            tvTime.setText("赛事时间:" + DateFormatUtil.times2(mMatch.start_time) + "—" + DateFormatUtil.times2(mMatch.end_time));
                            tvNickname.setText("主办方：" + mMatch.match_manger_name);
                            tvJoinNum.setText(StringUtil.toWan3(mMatch.match_player) + "人参与");
                            tvVideoNum.setText("视频 " + StringUtil.toWan3(mMatch.match_works));
                            tvPlayNum.setText("播放 " + StringUtil.toWan3(mMatch.watch_num));
                            tvVoteNum.setText("票数 " + StringUtil.toWan3(mMatch.votes));
                            tvDesc.setText(mMatch.match_desc);
                            // The store button is only ever made visible here, never hidden again,
                            // while its text is set whether or not a shop link exists.
                            if (!TextUtils.isEmpty(mMatch.match_shop)) {
                                tvStore.setVisibility(View.VISIBLE);
                            }
                            tvStore.setText(mMatch.match_shop_name + "官方店铺");
                            ImgLoader.display(mMatch.match_post, ivCover);
                            if (mMatch.is_fan) {
                                ivSubcribe.setImageDrawable(mFollowDrawable);
                            } else {
                                ivSubcribe.setImageDrawable(mUnFollowDrawable);
                            }
                            // Runs on every successful load, including reloads after signup or a
                            // LoginInvalidEvent, so the grid setup and its first request repeat
                            // each time; the adapter is created once and reused.
                            refresh();
                            pickColor();
                        } else {
                            // Code 0 with an empty info array is treated as a missing or withdrawn
                            // match; both dialog buttons close the activity.
                            DialogUitl.showSimpleDialog(mContext, "赛事不存在或已下架", false, new DialogUitl.SimpleCallback2() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            });
                        }

                    }
                }
            });
        }
    }

    private void refresh() {
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRefreshView.setNestedScrollingEnabled(false);
        // Transparent 4 by 4 spacing between cells; with drawing turned off, only the offsets
        // apply.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, Color.TRANSPARENT, 4, 4);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new RefreshView2.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Created lazily once, so repeated refresh() calls reuse the same adapter and
                // click listener.
                if (mAdapter == null) {
                    mAdapter = new VideoMatchAdapter(mContext, false);
                    mAdapter.setOnItemClickListener(MatchDetailActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by RefreshView2.
                HttpUtil.getMatchUserList(match_id, timestamp, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                try {
                    // Arrays.toString wraps the elements in brackets separated by ", ", turning
                    // element strings {"a":1} and {"a":2} into [{"a":1}, {"a":2}], a JSON array
                    // fastjson can parse; null is returned when parsing fails.
                    return JSON.parseArray(Arrays.toString(info), VideoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {
                // Stores the refreshed list under mKey so the player screen reads the same list.
                VideoStorge.getInstance().put(mKey, list);
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }
        });

        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                HttpUtil.getMatchUserList(match_id, timestamp, p, httpCallback);
            }
        };
        // Triggers the first load through the data helper set above.
        mRefreshView.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRank:
                // The rank screen receives the match id, the name and the same timestamp the grid
                // uses.
                if (mMatch != null) {
                    startActivity(new Intent(mContext, RankActivity.class)
                            .putExtra("match_id", mMatch.match_id)
                            .putExtra("timestamp", timestamp)
                            .putExtra("match_name", mMatch.match_name)
                    );
                }
                break;
            case R.id.llJoin:
                LoginUtil.checkUidAndToken();
                if (mMatch == null) {
                    return;
                }
                // The millisecond clock is cut to its first ten digits, which for a 13-digit value
                // gives whole seconds, e.g. 1234567890123 becomes 1234567890; start_time and
                // end_time are compared as seconds.
                String s = String.valueOf(System.currentTimeMillis());
                isStart = Long.valueOf(s.substring(0, 10)) >= mMatch.start_time;
                isEnd = Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10)) > mMatch.end_time;
                // Before the start both flags are false and the user is told it has not begun;
                // after the end both are true and the user is told it is over. Inside the window
                // isStart is true and isEnd false, so execution continues.
                if (!isStart && !isEnd) {
                    ToastUtil.show("比赛未开始，暂不能参加比赛");
                    return;
                } else if (isStart && isEnd) {
                    ToastUtil.show("比赛已结束");
                    return;
                }

                // Users not yet registered get the entry dialog; a successful signup later calls
                // joinMatch from the dialog callback.
                if (!mMatch.is_match_user) {
                    showMyDialog();
                    return;
                }
                joinMatch();
                break;
            case R.id.tvStore:
                if (mMatch != null) {
                    WebViewActivity.forward(mContext, mMatch.match_shop, "");
                }
                break;
            case R.id.tvRule:
                if (mMatch != null) {
                    Intent intent = new Intent(this, RegulationDescActivity.class);
                    intent.putExtra("match", mMatch);
                    startActivity(intent);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSubcribe:
                clickFollow();
                break;
            case R.id.ivAvatar:
                if (mMatch != null) {
                    mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("toUid", mMatch.match_manger_id));
                }
                break;
            case R.id.ivShare:
                LoginUtil.checkUidAndToken();
                // mMatch may still be null here; copyLink and shareVideoPage then return without
                // acting.
                clickShare(mMatch);
                break;
            default:
                break;
        }

    }

    /**
     * Rechecks the flags from the last join click; a work_type other than 1, 2 or 3 opens nothing.
     */
    private void joinMatch() {
        if (isStart && !isEnd) {
            //1为视频类型 2图片类型 3音频类型
            if (mMatch.work_type == 1) {
                startActivity(new Intent(this, VideoChooseActivity2.class)
                        .putExtra("match_id", match_id)
                );
            } else if (mMatch.work_type == 2) {
                startActivity(new Intent(this, MatchImageWorkActivity.class)
                        .putExtra("match_id", match_id)
                );
            } else if (mMatch.work_type == 3) {
                startActivity(new Intent(this, MatchAudioWorkActivity.class)
                        .putExtra("match_id", match_id)
                );
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInvalidEvent e) {
        // Reloads the match, which re-reads is_fan and is_match_user and rebuilds the grid.
        initData();
    }

    private void clickFollow() {
        if (mMatch == null) {
            return;
        }
        // The callback's value picks the icon: 1 shows the followed drawable, anything else the
        // unfollowed one.
        HttpUtil.setAttention(mTag, 1007, mMatch.match_manger_id, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer value) {
                if (value == 1) {
                    ivSubcribe.setImageDrawable(mFollowDrawable);
                } else {
                    ivSubcribe.setImageDrawable(mUnFollowDrawable);
                }
            }
        });
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Defaults to page 1 when the grid is absent; otherwise the grid's current page is passed
        // so the player continues paging from there.
        int p = 1;
        if (mRefreshView != null) {
            p = mRefreshView.getPage();
        }
        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
        VideoPlayActivity.forward(mContext, position, mKey, p);
    }

    /**
     * 加入赛事的弹窗
     */
    private void showMyDialog() {
        dialogFragment = new JoinMatchDialogFragment();
        // The entry fee from entrance_coin is passed to the dialog as text.
        dialogFragment.setSaidouNum(String.valueOf(mMatch.entrance_coin));
        dialogFragment.setJoinMatchCallback(matchEntryChooseCallback);
        dialogFragment.show(getSupportFragmentManager(), "MainStartDialogFragment");
    }

    /**
     * Only the MatchEntryBean overload acts; the other overloads do nothing.
     */
    private MatchEntryChooseCallback matchEntryChooseCallback = new MatchEntryChooseCallback() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onConfirmClick(String str) {

        }

        @Override
        public void onConfirmClick(String str, int pos) {

        }

        @Override
        public void onConfirmClick(boolean b) {

        }

        @Override
        public void onConfirmClick(MatchEntryBean matchEntryBean) {
            // On code 0 this shows a toast, opens the upload screen, reloads the match (re-reading
            // is_match_user) and dismisses the dialog. Code 1001 shows the server message and
            // opens the wallet, and any other code only shows the message.
            HttpUtil.userEntranceMatch(match_id, matchEntryBean, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    if (code == 0) {
                        ToastUtil.show("报名成功");
                        joinMatch();
                        initData();
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    } else if (code == 1001) {
                        ToastUtil.show(msg);
                        startActivity(new Intent(MatchDetailActivity.this, MyWalletActivity.class));
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    };

    private void setToolBar() {
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Posted so the alpha and text changes run on a later main-thread pass rather than
            // inside the offset callback.
            mAppBarLayout.post(() -> {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // its absolute value is the distance collapsed.
                int temp = Math.abs(verticalOffset);
                // The title fades out over the first half of the scroll range, then fades back in
                // showing the match name over the second half. With a total range of 400 the half
                // is 200, and temp 100 gives (200 - 100) / 200 = 0.5 with blank text.
                if (temp < appBarLayout.getTotalScrollRange() / 2) {
                    float alphaTemp = (appBarLayout.getTotalScrollRange() / 2 - temp * 1.0F) / (appBarLayout.getTotalScrollRange() / 2);
                    tvTitle.setAlpha(alphaTemp);
                    tvTitle.setText("");
                } else if (temp > appBarLayout.getTotalScrollRange() / 2) {
                    // With the same range, temp 300 gives (300 - 200) / 200 = 0.5, with the match
                    // name shown (blank until the match has loaded). At exactly temp 200, neither
                    // branch changes anything.
                    float alphaTemp = (temp - appBarLayout.getTotalScrollRange() / 2) * 1.0F / (appBarLayout.getTotalScrollRange() / 2);
                    tvTitle.setAlpha(alphaTemp);
                    tvTitle.setText(mMatch != null ? mMatch.match_name : "");
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in main(); without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /*****************************************分享************************************************/

    private MainMatchDetailBean mMatchDetailBean;
    private MainMatchDetailBean mShareMatchBean;
    private ClipboardManager mClipboardManager;
    private MobShareUtil mMobShareUtil;

    //分享
    public void clickShare(MainMatchDetailBean mMatchDetailBean) {
        // Stores the bean that copyLink and shareVideoPage read; the dialog is shown even when
        // that bean is null.
        this.mMatchDetailBean = mMatchDetailBean;
        final MatchShareDialogFragment fragment = new MatchShareDialogFragment();
        fragment.show(getSupportFragmentManager(), "WorkPageShareDialogFragment");
    }


    /**
     * 复制赛事链接
     */
    public void copyLink() {
        if (mMatchDetailBean == null) {
            return;
        }
        if (mClipboardManager == null) {
            // The clipboard service is fetched on first use and cached.
            mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The link ends with the match id; the label "text" is only the clip's description.
        ClipData clipData = ClipData.newPlainText("text", "https://match-share.example/public/sharepage/match?match_id=" + mMatchDetailBean.match_id);
        mClipboardManager.setPrimaryClip(clipData);
        ToastUtil.show(WordUtil.getString(R.string.copy_success));
    }

    /**
     * 分享
     *
     * @param shareChannel 分享渠道
     */
    public void shareVideoPage(String shareChannel) {
        if (mMatchDetailBean == null) {
            return;
        }
        mShareMatchBean = mMatchDetailBean;
        ShareData shareData = new ShareData();
        // Title and description come from match_name and match_works, and match_post serves as
        // both the image and the thumbnail.
        shareData.setTitle(mMatchDetailBean.match_name + "火热进行中，赛况激烈！速来为选手加油~！");
        shareData.setDes(mMatchDetailBean.match_works + "个参赛视频");
        shareData.setImgUrl(mMatchDetailBean.match_post);
        shareData.setThumb(mMatchDetailBean.match_post);
        Log.d("测试：--------", "mMatchDetailBean.match_post：" + mMatchDetailBean.match_post);
        shareData.setId(mMatchDetailBean.match_id);
        // The mini-program path and the web link both carry the match id; the web link is the same
        // one copyLink places on the clipboard.
        shareData.setWxPath("pages/EventDetailsPage/EventDetailsPage?isshare=1&match_id=" + mMatchDetailBean.match_id);
        shareData.setWebUrl("https://match-share.example/public/sharepage/match?match_id=" + mMatchDetailBean.match_id);
        if (mMobShareUtil == null) {
            // The share helper is created on the first share and reused.
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(shareChannel, shareData, mMobCallback, getSupportFragmentManager());
    }

    /**
     * Every share outcome is ignored; no toast or state change follows.
     */
    private MobCallback mMobCallback = new MobCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(Object o) {
        }
    };

    /*****************************************提取图片颜色创建渐变************************************************/
    private void pickColor() {
        // Loads the cover as a bitmap with a 300 by 300 target size; Palette runs asynchronously
        // while the faded copy is set straight away.
        Glide.with(this)
                .asBitmap()
                .load(mMatch.match_post)
                .into(new SimpleTarget<Bitmap>(300, 300) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(@Nullable Palette palette) {
                                if (palette == null) {
                                    return;
                                }
                                // Each color getter returns the passed default 0 when its swatch
                                // is missing, so 0 means absent. If dark vibrant is present the
                                // gradient runs vibrant to dark vibrant, else if dark muted is
                                // present muted to dark muted, else light vibrant to light muted,
                                // where either may be 0 and so transparent.
                                if (palette.getDarkVibrantColor(0) != 0) {
                                    // If this runs after the faded cover was set below, the
                                    // gradient replaces it in ivMain.
                                    createLinearGradientBitmap(palette.getVibrantColor(0), palette.getDarkVibrantColor(0));
                                } else if (palette.getDarkMutedColor(0) != 0) {
                                    createLinearGradientBitmap(palette.getMutedColor(0), palette.getDarkMutedColor(0));
                                } else {
                                    createLinearGradientBitmap(palette.getLightVibrantColor(0), palette.getLightMutedColor(0));
                                }
                            }
                        });
                        // The faded copy is set immediately; ivMain keeps it unless a palette
                        // gradient arrives later and replaces it.
                        ivMain.setImageBitmap(handleBitmap(resource));
                    }
                });
    }

    /**
     * Fills a bitmap the size of ivMain with a vertical gradient, from colorStart at the top to
     * colorEnd at the bottom, and sets it on ivMain.
     */
    private void createLinearGradientBitmap(int colorStart,
                                            int colorEnd) {
        int gradientColors[] = new int[2];
        gradientColors[0] = colorStart;
        gradientColors[1] = colorEnd;
        // Sized from ivMain's current layout; Bitmap.createBitmap throws IllegalArgumentException
        // if the view has not been measured and its width or height is 0. ARGB_4444 keeps 4 bits
        // per channel.
        Bitmap bitmap = Bitmap.createBitmap(ivMain.getWidth(), ivMain.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        canvas.setBitmap(bitmap);
        // Clears the new bitmap to fully transparent before painting.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // 参数一为渐变起初点坐标x位置，
        // 参数二为y轴位置，参数三和四分别对应渐变终点，最后参数为平铺方式，
        // Gradient是基于Shader类，所以我们通过Paint的setShader方法来设置这个渐变

        paint.setShader(new LinearGradient(
                0, 0, 0, bitmap.getHeight(),
                gradientColors[0], gradientColors[1],
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF re1 = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(re1, 20, 20, paint);
        // drawRect then paints the full rectangle with the same shader, so the corners left by the
        // rounded rectangle are filled as well.
        canvas.drawRect(re1, paint);
        ivMain.setImageBitmap(bitmap);
    }

    /**
     * Returns a new ARGB_8888 bitmap whose lower half fades out: rows from just above the middle
     * down to the bottom get an alpha falling linearly from 255 to 0, and the upper rows are
     * copied unchanged.
     */
    private Bitmap handleBitmap(Bitmap resource) {
        int[] rgbValues2 = new int[resource.getWidth() * resource.getHeight()];
        resource.getPixels(rgbValues2, 0, resource.getWidth(), 0, 0, resource.getWidth(), resource.getHeight());
        // count is half the pixel count, and count - width is the first pixel of the row just
        // above the middle. For a height of 300, count covers 150 rows, so row 149 comes first and
        // i runs 0 to 150, ending at row 299, the last.
        int count = rgbValues2.length / 2;
        int width = resource.getWidth();
        float middle = resource.getHeight() / 2.0f;
        for (int i = 0; i < resource.getHeight() / 2 + 1; i++) {
            for (int j = 0; j < width; j++) {
                // Pixels equal to 0 are fully transparent and are skipped, so they stay
                // transparent.
                if (rgbValues2[count - width + i * width + j] != 0) {
                    // alpha is the fraction of the fade done; at height 300 middle is 150, so i =
                    // 75 gives (1 - 0.5) * 255 = 127 after the cast truncates 127.5, and i = 150
                    // gives 0.
                    float alpha = i / middle;
                    int k = rgbValues2[count - width + i * width + j];
                    int alphaRatio = (int) ((1 - alpha) * 255);
                    // Keeps the pixel's RGB and replaces only its top alpha byte.
                    int rgb = (alphaRatio << 24) | (k & 0x00ffffff);
                    rgbValues2[count - width + i * width + j] = rgb;
                }
            }
        }
        // Builds a new bitmap from the edited array; the bitmap Glide supplied is not modified.
        resource = Bitmap.createBitmap(rgbValues2, resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        return resource;
    }


}
