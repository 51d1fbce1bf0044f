/*
 * Lets a user pick a contest image from the camera or album, uploads it at once, then submits it
 * with a title as an entry to the match whose id comes in the intent. Picking goes through
 * editWorkImage and ProcessImageUtil, whose callback uploads the file and stores the resulting
 * remote URL in mImageUrl. submitImageWork proceeds only once that URL and a title exist; it first
 * saves the work and then enters it with entryMatch. The upload step and the submit steps share
 * the mLoading field, and each replaces it with a new dialog. A keyboard-height listener pads the
 * scroll view so the title field stays visible while typing.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.interfaces.KeyBoardHeightChangeListener;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.DpUtil;
import com.renverex.phonelive.utils.KeyBoardHeightUtil;
import com.renverex.phonelive.utils.ProcessImageUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布参赛图片作品
 */

public class MatchImageWorkActivity extends AbsActivity implements KeyBoardHeightChangeListener {

    private String match_id;
    private ProcessImageUtil mImageUtil;
    /**
     * Stays empty until an upload succeeds, and submitImageWork checks for exactly that; a later
     * failed upload leaves the previous URL in place.
     */
    private String mImageUrl = "";
    private Dialog mLoading;
    private EditText matchEditTitle;
    private ScrollView scrollView;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    /**
     * Set in onPause and cleared in onResume, so keyboard height reports are ignored while the
     * screen is not in front.
     */
    private boolean mPaused;

    @Override
    protected void main() {
        super.main();
        setTitle("上传参赛作品");
        match_id = getIntent().getStringExtra("match_id");
        ImageView ivWork = (ImageView) findViewById(R.id.iv_work);
        matchEditTitle = findViewById(R.id.match_edit_title);
        TextView textLength = findViewById(R.id.textLength);
        scrollView = findViewById(R.id.scroll_view);
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        // Starting the keyboard height tracker is posted on the scroll view with a 500 ms delay
        // rather than done straight away during setup.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyBoardHeightUtil != null) {
                    mKeyBoardHeightUtil.start();
                }
            }
        }, 500);

        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                // The chosen local file is shown first, then replaced by the remote image once the
                // upload reports success.
                ImgLoader.display(file, ivWork);
                mLoading = DialogUitl.loadingDialog(mContext, "上传图片中...");
                mLoading.show();
                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                // The same file is passed as both arguments of VideoUploadBean; only
                // getResultImageUrl is read back from the result.
                videoUploadQn.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onSuccess(VideoUploadBean uploadBean) {
                        // The success path moves to the UI thread before it touches the dialog,
                        // the URL field and the image view.
                        runOnUiThread(() -> {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            mImageUrl = uploadBean.getResultImageUrl();
                            ImgLoader.display(uploadBean.getResultImageUrl(), ivWork);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }

                    @Override
                    public void onUpdateProgress(double progress) {

                    }
                });
            }

            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {

            }
        });

        matchEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 30; typing " abc" shows 4/30 because spaces count
                // here, while submission trims them.
                textLength.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    /**
     * Takes a View so it can serve as a click handler; it offers camera or album and forwards the
     * choice to mImageUtil.
     */
    public void editWorkImage(View view) {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                // Any tag other than the camera string, that is the album entry, goes to the
                // album.
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(false);
                } else {
                    mImageUtil.getImageByAlumb(false);
                }
            }
        });
    }


    public void submitImageWork(View view) {
        // The upload is checked before the title, so with neither present only the image prompt
        // appears.
        String title = matchEditTitle.getText().toString().trim();
        if (TextUtils.isEmpty(mImageUrl)) {
            ToastUtil.show("请上传图片作品");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入标题");
            return;
        }
        // This dialog is dismissed in entryMatch's onFinish, whichever way the entry request ends,
        // and here when the save fails or gives no id.
        mLoading = DialogUitl.loadingDialog(mContext, "提交审核中...");
        mLoading.show();
        // Sends the uploaded URL in two argument positions with 0 as the fourth; on code 0 the
        // first info entry is parsed as JSON and its id is passed to entryMatch.
        HttpUtil.saveUploadVideoInfo(title, mImageUrl, mImageUrl, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // A successful save that returns no info closes the dialog without any
                    // message, and nothing is entered.
                    if (info.length > 0) {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        String id = jsonObject.getString("id");
                        entryMatch(id, title);
                    } else {
                        mLoading.dismiss();
                    }
                } else {
                    mLoading.dismiss();
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                mLoading.dismiss();
            }
        });
    }

    /**
     * Second step of submission: enters the saved work into match_id under the same title. On code
     * 0 it toasts success, posts a LoginInvalidEvent on the default EventBus and closes the
     * screen; otherwise it shows the server message and stays open.
     */
    private void entryMatch(String post_id, String title) {
        HttpUtil.userEntryMatch(post_id, title, match_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    ToastUtil.show("参赛成功");
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    finish();
                } else {
                    ToastUtil.show(msg);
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
    protected int getLayoutId() {
        return R.layout.activity_match_image;
    }

    /**
     * Only viewHeight is applied; previousHeight is not used here.
     */
    @Override
    public void onKeyBoardHeightChanged(int previousHeight, int viewHeight) {
        if (mPaused) {
            return;
        }
        onKeyBoardChanged(viewHeight);
    }

    /**
     * Sets the scroll view's bottom margin from the keyboard height. With the keyboard shown the
     * margin is 24 dp smaller: a height of 800 px at density 3 gives 800 − 72 = 728 px. With the
     * keyboard hidden the margin is the reported height.
     */
    private void onKeyBoardChanged(int height) {
        if (scrollView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
            if (isSoftInputShowed()) {
                layoutParams.setMargins(0, 0, 0, height - DpUtil.dp2px(24));
                // Posting the scroll lets it run after the new margin has been laid out, keeping
                // the bottom of the form in view.
                scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            } else {
                layoutParams.setMargins(0, 0, 0, height);
            }
            // Setting the params again is what makes the changed margin take effect.
            scrollView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        // Reports false until the tracker exists; it is created in main.
        if (mKeyBoardHeightUtil != null) {
            return mKeyBoardHeightUtil.isSoftInputShowed();
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }
}
