/*
 * Lets the user attach a recorded video and enter it in a match. Tapping the add image requests
 * storage, camera and audio permissions and opens VideoRecordActivity in appForm mode; cover and
 * video URLs delivered by a lunchReturn intent arrive through onNewIntent, which swaps the add
 * image for a GSY player and enables upload. Upload saves the video info under the typed title,
 * then enters the match named by lunch's match_id using the returned video id. The video_url and
 * video_post fields link onNewIntent to the upload.
 */
package com.renverex.phonelive.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.PermissionHelper;
import com.renverex.phonelive.utils.ProcessResultUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.utils.Log;

public class VideoAppFormActivity extends AbsActivity implements View.OnClickListener {
    private ImageView ivAdd;
    private StandardGSYVideoPlayer mVideoView;
    private EditText etDescribe;
    private TextView tvUpload, tvTip;
    private Dialog mLoading;
    private OrientationUtils orientationUtils;
    /**
     * Cover image and video URLs, set only by onNewIntent and sent by saveUploadVideoInfo.
     */
    private String video_url, video_post;
    private ProcessResultUtil mProcessResultUtil;

    /**
     * Opens the form for a match: match_id is read when entering the match and UploadText becomes
     * the tip text; no video extras are set here.
     */
    public static void lunch(Context context, String match_id, String uploadText) {
        Intent intent = new Intent(context, VideoAppFormActivity.class);
        intent.putExtra("match_id", match_id);
        intent.putExtra("UploadText", uploadText);
        context.startActivity(intent);
    }
    /**
     * Carries a chosen cover and video to the form; these extras are read only in onNewIntent, not
     * in main.
     */
    public static void lunchReturn(Context context, String video_post, String video_url) {
        Intent intent = new Intent(context, VideoAppFormActivity.class);
        intent.putExtra("video_post", video_post);
        intent.putExtra("video_url", video_url);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAdd:

                // Returns without opening the recorder when checkRecordPermission reports true.
                if (PermissionHelper.checkRecordPermission(this)) {
                    return;
                }
                // The recorder is opened from the callback passed along with the four storage,
                // camera and audio permissions, with appForm set to true.
                mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, () -> {
                    startActivity(new Intent(mContext, VideoRecordActivity.class).putExtra("appForm", true));
                });
                break;
            case R.id.tvUpload:
                // Blank titles are rejected after trimming, so "   " counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(etDescribe.getText().toString().trim())) {
                    ToastUtil.show("作品名称不能为空哦~");
                    return;
                }
                saveUploadVideoInfo();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_match_appform;
    }


    @Override
    protected void main() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle("发布视频并参赛");
        mVideoView = findViewById(R.id.videoView);
        tvUpload = findViewById(R.id.tvUpload);
        etDescribe = findViewById(R.id.etDescribe);
        ivAdd = findViewById(R.id.ivAdd);
        tvTip = findViewById(R.id.tvTip);
        ivAdd.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTip.setText(getIntent().getStringExtra("UploadText"));
        mProcessResultUtil = new ProcessResultUtil(this);
    }

    private void saveUploadVideoInfo() {
        String title = etDescribe.getText().toString().trim();
        mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_pub_ing));
        mLoading.show();
        // Two chained requests: the save must return code 0 and at least one info entry, whose
        // first element is parsed as a JSON object to get the new video id used to enter the
        // match.
        HttpUtil.saveUploadVideoInfo(title, video_post, video_url, 0, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String id = obj.getString("id");
                        // getIntent still returns the launching intent from lunch, since
                        // onNewIntent here does not call setIntent, so match_id survives the video
                        // handoff.
                        HttpUtil.userEntryMatch(id, title, getIntent().getStringExtra("match_id"), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info, Data data) {
                                if (code == 0) {
                                    ToastUtil.show("参赛成功");
                                    finish();
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is hidden; onResume resumes it on return.
        mVideoView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding work tagged saveUploadVideoInfo before the activity is destroyed.
        HttpUtil.cancel("saveUploadVideoInfo");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        video_post = intent.getStringExtra("video_post");
        video_url = intent.getStringExtra("video_url");
        Log.i("video_post", "==" + video_post);
        Log.i("video_url", "==" + video_url);
        // Both URLs are required; if either is empty, for example a video URL with no cover, the
        // form falls back to the add image and disables upload. The fields are overwritten first,
        // so an earlier selection is dropped.
        if (TextUtils.isEmpty(video_url) || TextUtils.isEmpty(video_post)) {
            mVideoView.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            tvUpload.setEnabled(false);
            return;
        }
        ImgLoader.display(video_post, ivAdd);
        mVideoView.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.GONE);
        initVideoView(video_url, video_post);
        tvUpload.setEnabled(true);
    }

    /**
     * Sets the player source with no title, a center-cropped cover thumbnail, and hidden
     * fullscreen and back buttons so playback stays inside the form.
     */
    protected void initVideoView(String videoUrl, String videoPost) {
        mVideoView.setUp(videoUrl, true, null);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgLoader.display(videoPost, imageView);
        mVideoView.setThumbImageView(imageView);
        mVideoView.getFullscreenButton().setVisibility(View.GONE);
        mVideoView.getBackButton().setVisibility(View.GONE);
    }
}
