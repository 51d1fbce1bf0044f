/*
 * Shows one match tag's content blocks as a vertical list and plays any video block inline, using
 * one shared player view that is moved into whichever row is playing. initView builds the player,
 * adapter and listeners, and initData, run later because the fragment loads lazily, parses the
 * tag's JSON into mMatchTagContentList, which the adapter shows. Taps go to startPlay, to an image
 * preview, or to VideoPlayActivity. mCurPos and mLastPos record which row holds the player. Hiding
 * the tab, onPause, a page event or the playing row scrolling away releases the player, and
 * onResume restarts it at mLastPos.
 */
package com.renverex.phonelive.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.previewlibrary.GPreviewBuilder;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPlayActivity;
import com.renverex.phonelive.adapter.MatchDetailAdapter;
import com.renverex.phonelive.bean.ImagePreViewInfo;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.event.MatchDetailViewPagerEvent;
import com.renverex.phonelive.fragment.base.BaseFragment;
import com.renverex.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赛事详情界面的fragment,每个tag对应一个MatchDetailChildFragment
 */
public class MatchDetailChildFragment extends BaseFragment {
    /**
     * Key under which the tapped video list is stored in VideoStorge so VideoPlayActivity can
     * fetch it; hashCode makes it differ between instances.
     */
    private String mKey;
    private String mContent;
    /**
     * Tab index from the parent pager; page 0 gets an extra image block appended in initData.
     */
    private int mPage;

    /**
     * Parsed blocks; their indices equal adapter positions, so startPlay and onImageView index it
     * with the clicked position directly.
     */
    private List<MainMatchDetailBean.MatchTagContent> mMatchTagContentList;
    private RecyclerView mRecyclerView;

    private MatchDetailAdapter mMatchDetailAdapter;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Adapter position whose row currently holds the player, or -1 when none does.
     */
    protected int mCurPos = -1;
    /**
     * Position saved when the player goes idle; resume replays it, and -1 means nothing to resume.
     */
    protected int mLastPos = mCurPos;
    /**
     * The single player shared by every video row.
     */
    protected VideoView mVideoView;
    private StandardVideoController mController;
    private ErrorView mErrorView;
    private CompleteView mCompleteView;
    private TitleView mTitleView;

    /**
     * 显示fragment所需参数: page-页码, content-标签中内容的json串
     */
    public static MatchDetailChildFragment newInstance(int page, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("page", page);
        MatchDetailChildFragment fragment = new MatchDetailChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a tab that becomes hidden while playing is stopped; becoming visible starts nothing
        // here.
        if (!isVisibleToUser) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                pause();
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        if(getArguments() == null){
            return;
        }
        mKey = "videoUser_" + hashCode();
        initVideoView();
        mRecyclerView = findViewById(R.id.recyclerView);
        // With empty content no adapter is created, no listeners are set and no EventBus
        // registration happens.
        mContent = getArguments().getString("content", "");
        mPage = getArguments().getInt("page", 0);

        if (mContent != null && !mContent.isEmpty()) {
            mMatchDetailAdapter = new MatchDetailAdapter(getContext());
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setAdapter(mMatchDetailAdapter);

            //注册接口，处理点击item时作出处理
            mMatchDetailAdapter.setVideoViewListener(new MatchDetailAdapter.OnBlockClickListener() {
                @Override
                public void onVideoView(MainMatchDetailBean.MatchTagContent matchTagContent, int position) {
                    startPlay(position);
                }

                @Override
                public void onImageView(int position) {
                    List<ImagePreViewInfo> imageList = new ArrayList<>();
                    // Maps the list position to an index among image blocks only, e.g. types
                    // [video, img, text, img] with position 3 build two images and give relPos 1.
                    int relPos = 0;
                    //这个确保预览图片的显示是按正确的顺序
                    for (int i = 0; i < mMatchTagContentList.size(); i++) {
                        String imgUrl = mMatchTagContentList.get(i).data;
                        String type = mMatchTagContentList.get(i).type;
                        // A block counts as an image only if its type is "img" and its data URL is
                        // non-empty; blocks that carry only an imageId are skipped.
                        if (imgUrl != null && !imgUrl.isEmpty() && type.equals("img")) {
                            imageList.add(new ImagePreViewInfo(imgUrl));
                            if (position == i) {
                                relPos = imageList.size() - 1;
                            }
                        }
                    }
                    GPreviewBuilder.from(getActivity())
                            .setData(imageList)
                            .setCurrentIndex(relPos)
                            .isDisableDrag(true, 0.6f)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }

                @Override
                public void onItemClick(List<VideoBean> list, int position) {
                    // The list must be stored before the activity starts, because the activity
                    // gets only the key.
                    VideoStorge.getInstance().put(mKey, list);
                    VideoPlayActivity.forward(getContext(), position, mKey, 1);
                }
            });
            mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Rows without this container never hold the player and are ignored.
                    ConstraintLayout playerContainer = view.findViewById(R.id.constraintLayout);
                    if (playerContainer == null) {
                        return;
                    }
                    View v = playerContainer.getChildAt(0);
                    // The player sits at child 0 because startPlay inserts it there; a full-screen
                    // player keeps playing when its row scrolls off.
                    if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            });

            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the player and its controller once per view; the controller's components are shared
     * by every row the player moves to.
     */
    protected void initVideoView() {
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoView播放状态
                if (playState == VideoView.STATE_IDLE) {
                    // When the player goes idle it is taken out of its row, and its position is
                    // kept in mLastPos so resume can restart it.
                    removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        //创建StandardVideoController
        mController = new StandardVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);

        VodControlView vodControl = new VodControlView(getActivity());
        mController.addControlComponent(vodControl);
        //增加手势控制
        mController.addControlComponent(new GestureView(getActivity()));

        //根据屏幕方向自动进入/退出全屏
                mController.setEnableOrientation(true);
        //设置VideoController到videoView
        mVideoView.setVideoController(mController);
    }

    /**
     * Detaches v only when its parent is a ConstraintLayout, the container type video rows use;
     * other parents are left alone.
     */
    public static void removeViewFromParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        if (parent instanceof ConstraintLayout) {
            ((ConstraintLayout) parent).removeView(v);
        }
    }

    /**
     * Delivered on the main thread, so pausing the player here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatchDetailViewPagerEvent matchDetailViewPagerEvent) {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * Releases instead of pausing, so the player goes idle, leaves its row and the position moves
     * to mLastPos.
     */
    protected void pause() {
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    protected void resume() {
        // A tab out of view stays stopped when the host resumes.
        if (mLastPos == -1 || !getUserVisibleHint()) return;
        startPlay(mLastPos);
    }

    /**
     * Tapping the row already playing does nothing; any other row's playback is released first so
     * only one plays. If the row is not laid out, the URL is set but playback doesn't start and
     * mCurPos is unchanged.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        MainMatchDetailBean.MatchTagContent bean = mMatchTagContentList.get(position);
        mVideoView.setUrl(bean.video_href);
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (view == null) return;
        // The adapter stores the VideoViewHolder as the row view's tag.
        MatchDetailAdapter.VideoViewHolder holder = (MatchDetailAdapter.VideoViewHolder) view.getTag();
        if (holder != null) {
            mController.addControlComponent(holder.prepareView, true);
            removeViewFromParent(mVideoView);
            // Index 0 puts the player beneath the row's other children and matches the
            // getChildAt(0) check in the detach listener.
            holder.constraintLayout.addView(mVideoView, 0);
            getVideoViewManager().add(mVideoView, "list");
            mVideoView.start();
            // mCurPos is set only after playback starts, so a row that could not be found can be
            // tried again.
            mCurPos = position;

        }
    }

    /**
     * Stops playback, leaves full screen, forces the activity back to portrait and clears mCurPos.
     */
    private void releaseVideoView() {
        if (mVideoView != null) {
            mVideoView.release();
            if (mVideoView.isFullScreen()) {
                mVideoView.stopFullScreen();
            }
            //恢复竖屏
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mCurPos = -1;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // An empty content has no adapter and no blocks to show.
        if (mMatchDetailAdapter == null) {
            return;
        }
        // mContent is non-empty here, since an adapter exists only in that case.
        mMatchTagContentList = JSON.parseArray(mContent, MainMatchDetailBean.MatchTagContent.class);
        //第一页末尾追加一张图片项
        if (mPage == 0) {
            // The extra block uses a local drawable resource id rather than a URL.
            MainMatchDetailBean.MatchTagContent matchTagContent = new MainMatchDetailBean.MatchTagContent();
            matchTagContent.imageId = R.mipmap.match_detail_remark;
            matchTagContent.type = "img";
            mMatchTagContentList.add(matchTagContent);
        }
        mMatchDetailAdapter.setList(mMatchTagContentList);
    }
}
