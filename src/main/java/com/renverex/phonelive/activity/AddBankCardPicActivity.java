/*
 * The photo is chosen from the camera or the gallery through ProcessImageUtil2 and uploaded with
 * VideoUploadQnImpl using the app config. The returned image URL is stored in account_front_pic
 * and shown in the card image view. Next opens AddBankCardActivity only after the name and photo
 * checks pass, and it forwards the name, the URL and the auth info. The screen is subscribed to
 * EmptyEvent and finishes when the bind succeeds, so the flow does not come back here.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil2;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加银行卡照片界面
 * First step of card binding: it collects the holder's real name and an uploaded photo of the
 * card front.
 */
public class AddBankCardPicActivity extends AbsActivity implements View.OnClickListener {

    private ImageView ivBankCard;
    private EditText etName;//真实姓名
    private Button btnNext;//下一步
    private ProcessImageUtil2 mImgUtil;
    /**
     * Stays empty until an upload succeeds; the Next check relies on this to require a photo.
     */
    private String account_front_pic;
    /**
     * Received from BankCardManagerActivity and forwarded as is to the next screen.
     */
    private AuthInfoBean mAuthinfo;
    private Dialog mLoading;

    @Override
    protected void main() {
        setTitle("绑定银行卡");
        Intent intent = getIntent();
        mAuthinfo = (AuthInfoBean) intent.getSerializableExtra("authinfo");
        etName = findViewById(R.id.etName);
        ivBankCard = findViewById(R.id.ivBankCard);
        btnNext = findViewById(R.id.btnNext);
        ivBankCard.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        initImgUtil();
        // Registered here and unregistered in onDestroy, so the bind-complete event can close this
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBankCard:
                showPicDialog();
                break;
            case R.id.btnNext:
                // The name is trimmed before the checks, so surrounding spaces do not count toward
                // the two-character minimum.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    etName.requestFocus();
                    etName.setError("请输入姓名");
                    // break ends the switch early, so the next screen is not started.
                    break;
                }
                if (name.length() <= 1) {
                    etName.requestFocus();
                    etName.setError("姓名至少2个字符");
                    break;
                }
                if (TextUtils.isEmpty(account_front_pic)) {
                    ToastUtil.show("请选择银行卡正面照");
                    break;
                }
                // This screen stays underneath the next one until the EmptyEvent posted after
                // binding finishes it.
                startActivity(new Intent(this, AddBankCardActivity.class)
                        .putExtra("authinfo", mAuthinfo)
                        .putExtra("name", name)
                        .putExtra("account_front_pic", account_front_pic));
                break;
        }
    }

    //上传银行卡照片
    private void initImgUtil() {
        mImgUtil = new ProcessImageUtil2(this);
        mImgUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file is ignored, and no dialog or upload starts.
                if (file != null) {
                    mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                    mLoading.show();
                    VideoUploadQnImpl upload = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                    // The same file fills both fields of VideoUploadBean, and only the result
                    // image URL is read back.
                    upload.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                        @Override
                        public void onSuccess(VideoUploadBean bean) {
                            runOnUiThread(() -> {
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                                // A later successful upload replaces the earlier URL, so the photo
                                // sent is always the last one uploaded.
                                account_front_pic = bean.getResultImageUrl();
                                ImgLoader.display(account_front_pic, ivBankCard);
                            });
                        }

                        @Override
                        public void onUpdateProgress(double progress) {

                        }

                        @Override
                        public void onFailure() {
                            // On failure only the dialog closes. account_front_pic keeps its
                            // previous value, which is empty if nothing was uploaded yet.
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void showPicDialog() {
        // Tags are the string resource ids. The camera entry opens the camera, and any other
        // choice, that is the album entry, opens the gallery.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera, R.string.alumb
        }, (dialog, tag) -> {
            switch (tag) {
                case R.string.camera:
                    mImgUtil.getImageByCamera();
                    break;
                default:
                    mImgUtil.getImageByAlumb();
                    break;
            }
        });
    }


    /**
     * Runs on the main thread when a bind completes, which closes this step of the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card_pic;
    }
}
