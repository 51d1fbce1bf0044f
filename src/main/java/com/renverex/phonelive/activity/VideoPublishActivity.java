/*
 * Publishes a video as a work. main reads the path and match settings and makes a first-frame
 * cover. publish checks the title and cover and uploads both files; saveVideo then stores the
 * work, and when joining a match, joinMatch enters it using the returned id. One loading dialog
 * covers the whole chain and is dismissed at whichever step ends it. Success posts EmptyEvent and
 * closes the screen, and onDestroy cancels the upload and both requests.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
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
 * 发布视频: 填标题, 上传视频和封面, saveUploadVideoInfo 存成作品; joinMatch 时再 userEntryMatch 参赛.
 * 发布后发 EmptyEvent 关掉录制页
 */
public class VideoPublishActivity extends AbsActivity {

    private EditText mTitle;
    private String mVideoPath;
    /**
     * Null when the first frame couldn't be extracted; publish refuses to continue in that case.
     */
    private File mCover;
    private boolean mJoinMatch;
    private String mMatchId;
    private Dialog mLoading;
    private VideoUploadStrategy mUploadStrategy;

    public static void forward(Context context, String videoPath, boolean joinMatch, String matchId) {
        context.startActivity(new Intent(context, VideoPublishActivity.class)
                .putExtra("videoPath", videoPath)
                .putExtra("joinMatch", joinMatch)
                .putExtra("match_id", matchId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.video_pub));
        mVideoPath = getIntent().getStringExtra("videoPath");
        mJoinMatch = getIntent().getBooleanExtra("joinMatch", false);
        mMatchId = getIntent().getStringExtra("match_id");
        mTitle = findViewById(R.id.et_title);
        //第一帧做封面
        mCover = VideoUploadUtil.makeBitmap(mVideoPath);
        if (mCover != null) {
            ImgLoader.display(mCover, (ImageView) findViewById(R.id.cover));
        }
        // canClick drops rapid repeated taps.
        findViewById(R.id.btn_publish).setOnClickListener(v -> {
            if (canClick()) {
                publish();
            }
        });
    }

    private void publish() {
        // The title is trimmed, so a whitespace-only title counts as empty.
        final String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(R.string.video_pub_title_empty);
            return;
        }
        if (mCover == null) {
            ToastUtil.show(R.string.video_cover_failed);
            return;
        }
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_pub_ing));
        mLoading.show();
        mUploadStrategy = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
        mUploadStrategy.upload(new VideoUploadBean(new File(mVideoPath), mCover), new VideoUploadCallback() {
            @Override
            public void onSuccess(VideoUploadBean bean) {
                // The dialog stays up after the upload succeeds; saveVideo or joinMatch dismisses
                // it.
                saveVideo(title, bean);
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
     * 存成作品, 服务器在 info[0] 里返回作品 id
     */
    private void saveVideo(final String title, VideoUploadBean bean) {
        HttpUtil.saveUploadVideoInfo(title, bean.getResultImageUrl(), bean.getResultVideoUrl(), 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // A non-zero code or an empty info array stops the chain and shows the server
                // message.
                if (code != 0 || info.length == 0) {
                    dismissLoading();
                    ToastUtil.show(msg);
                    return;
                }
                // info[0] is a JSON object string; its "id" identifies the saved work for the
                // match entry.
                String id = JSON.parseObject(info[0]).getString("id");
                if (mJoinMatch) {
                    // When joining, the dialog stays up until joinMatch's onFinish.
                    joinMatch(id, title);
                } else {
                    dismissLoading();
                    ToastUtil.show(R.string.video_pub_success);
                    onPublished();
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    private void joinMatch(String videoId, String title) {
        HttpUtil.userEntryMatch(videoId, title, mMatchId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                // On a non-zero code the work is already saved but not entered in the match; the
                // screen stays open and shows the server message.
                if (code == 0) {
                    ToastUtil.show(R.string.video_join_success);
                    onPublished();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed here rather than in each branch of onSuccess.
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void onPublished() {
        // Reached only after the whole chain has succeeded.
        EventBus.getDefault().post(new EmptyEvent());
        finish();
    }

    private void dismissLoading() {
        // mLoading is set to null so that repeated calls from the callbacks and onDestroy are
        // harmless.
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled by name before the screen goes away.
        HttpUtil.cancel("saveUploadVideoInfo");
        HttpUtil.cancel("userEntryMatch");
        if (mUploadStrategy != null) {
            mUploadStrategy.cancel();
        }
        dismissLoading();
        super.onDestroy();
    }
}
