/*
 * Previews a recorded or trimmed video in its own orientation and decides where it goes next. The
 * three static start methods encode the destination as intent flags, and next reads those flags in
 * the same priority. "pub_match" posts the local path on the event bus, "appForm" uploads the
 * video plus a first-frame cover and returns their URLs, and anything else goes to
 * VideoPublishActivity. On back, a file this flow generated is deleted; on destroy, any running
 * upload is cancelled.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.event.VideoUploadEvent;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.upload.VideoUploadStrategy;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoUploadUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 录好 (或剪好) 的视频预览, 点下一步:
 * 发起赛事 (pub_match) 把本地文件通过 VideoUploadEvent 交给 LaunchGameActivity;
 * 上传参赛作品 (appForm) 做封面、上传视频和封面, 再通过 VideoAppFormActivity.lunchReturn 带回地址;
 * 其它去 VideoPublishActivity 填标题发布 (joinMatch 时同时参赛).
 * 交出视频后发 EmptyEvent 关掉录制页
 */
public class VideoEditActivity extends AbsActivity {

    private VideoView mVideoView;
    private String mVideoPath;
    /**
     * True when the file came from the recording or cutting screen; such a file is deleted when
     * the user backs out.
     */
    private boolean mFromRecord;
    private Dialog mLoading;
    /**
     * Kept so that onDestroy can cancel an upload that is still running.
     */
    private VideoUploadStrategy mUploadStrategy;

    /**
     * 发起赛事的宣传片
     *
     * @param orientation 0 横屏 1 竖屏
     * @param fromRecord  视频是录制页或剪辑页生成的文件, 放弃时删掉
     */
    public static void start(Context context, String videoPath, int orientation, boolean fromRecord) {
        context.startActivity(getIntent(context, videoPath, orientation, fromRecord).putExtra("pub_match", true));
    }

    /**
     * 发布视频, joinMatch 时发布后参加 matchId 这个比赛
     */
    public static void start(Context context, String videoPath, int orientation, boolean fromRecord, boolean joinMatch, String matchId) {
        context.startActivity(getIntent(context, videoPath, orientation, fromRecord)
                .putExtra("joinMatch", joinMatch)
                .putExtra("match_id", matchId));
    }

    /**
     * 上传参赛作品 (VideoAppFormActivity); 录制页和剪辑页交来的都是自己生成的文件
     */
    public static void startAppForm(Context context, String videoPath, int orientation) {
        // fromRecord is forced to true, so backing out of this screen deletes the file.
        context.startActivity(getIntent(context, videoPath, orientation, true).putExtra("appForm", true));
    }

    /**
     * Shared base intent; each start method adds its destination flag on top of it.
     */
    private static Intent getIntent(Context context, String videoPath, int orientation, boolean fromRecord) {
        return new Intent(context, VideoEditActivity.class)
                .putExtra("videoPath", videoPath)
                .putExtra("orientation", orientation)
                .putExtra("fromRecord", fromRecord);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.video_edit));
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra("videoPath");
        mFromRecord = intent.getBooleanExtra("fromRecord", false);
        //按视频的方向显示
        int orientation = intent.getIntExtra("orientation", 1);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView btnNext = findViewById(R.id.titleView_right);
        btnNext.setText(R.string.video_next);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setOnClickListener(v -> {
            // canClick guards against repeated taps running next twice.
            if (canClick()) {
                next();
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mVideoView.start();
        });
    }

    private void next() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("pub_match", false)) {
            // Nothing is uploaded on this path; only the local file path is posted.
            EventBus.getDefault().post(new VideoUploadEvent(mVideoPath, null));
            EventBus.getDefault().post(new EmptyEvent());
            finish();
        } else if (intent.getBooleanExtra("appForm", false)) {
            uploadForAppForm();
        } else {
            // The file is not deleted here, because VideoPublishActivity uploads from this path.
            VideoPublishActivity.forward(mContext, mVideoPath, intent.getBooleanExtra("joinMatch", false), intent.getStringExtra("match_id"));
            finish();
        }
    }

    /**
     * 第一帧做封面, 视频和封面都传到七牛
     */
    private void uploadForAppForm() {
        // If no cover can be made, nothing is uploaded and the screen stays open so the user can
        // try again.
        File cover = VideoUploadUtil.makeBitmap(mVideoPath);
        if (cover == null) {
            ToastUtil.show(R.string.video_cover_failed);
            return;
        }
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_upload_ing));
        mLoading.show();
        // A new strategy is built from the current app config on each attempt and kept for
        // cancellation.
        mUploadStrategy = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
        mUploadStrategy.upload(new VideoUploadBean(new File(mVideoPath), cover), new VideoUploadCallback() {
            @Override
            public void onSuccess(VideoUploadBean bean) {
                // The dialog is dismissed before the finishing check so that it is not left
                // behind.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                // EmptyEvent is posted only after a successful upload. A failure just shows a
                // toast and leaves both the screen and the file in place.
                EventBus.getDefault().post(new EmptyEvent());
                VideoAppFormActivity.lunchReturn(mContext, bean.getResultImageUrl(), bean.getResultVideoUrl());
                finish();
            }

            @Override
            public void onFailure() {
                dismissLoading();
                ToastUtil.show(R.string.video_upload_failed);
            }

            @Override
            public void onUpdateProgress(double v) {
            }
        });
    }

    /**
     * mLoading is set to null so that the callbacks and onDestroy never dismiss the same dialog
     * twice.
     */
    private void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * 放弃这个视频, 回到上一页
     */
    @Override
    public void onBackPressed() {
        // The file is deleted only when fromRecord is set; otherwise it is left on disk.
        if (mFromRecord && mVideoPath != null) {
            File file = new File(mVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No null check is needed, since main always assigns mVideoView.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // An upload that is still running is cancelled together with the screen.
        if (mUploadStrategy != null) {
            mUploadStrategy.cancel();
        }
        dismissLoading();
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
