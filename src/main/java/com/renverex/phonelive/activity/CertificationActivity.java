/*
 * Collects a real name, an ID card number and front and back ID photos, and submits them for
 * verification. main binds the views, reads the AuthInfoBean passed under the authinfo extra, lets
 * initView choose between the editable form and the finished panel, then sets up one
 * ProcessImageUtil2 per photo side. A picked photo is uploaded, and the returned URL goes into
 * ID_card_front_pic or ID_card_back_pic and is shown; submit sends those URLs, which initData can
 * also prefill from an earlier record. A response code of 0 posts an EmptyEvent and closes the
 * screen.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.dialog.NoticeDialogFragment;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil2;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CertificationActivity extends AbsActivity implements View.OnClickListener {

    private EditText etName, etIDCardNum;
    private ImageView ivIDCardZheng, ivIDCardFan;
    private Button btnSubmit;

    /**
     * Server URLs of the two photos, not local paths. Either initData sets them from an earlier
     * record or a finished upload does, and submit refuses to send while either is empty.
     */
    private String ID_card_front_pic;
    private String ID_card_back_pic;
    /**
     * There is one picker helper per side, so each result callback always knows which field and
     * ImageView it fills.
     */
    private ProcessImageUtil2 mZhengImgUtil;
    private ProcessImageUtil2 mFanImgUtil;
    /**
     * Loading dialog shown while a photo upload runs; both upload callbacks assign and dismiss it.
     */
    private Dialog mLoading;

    private TextView tvName, tvIDNum;
    private RelativeLayout rlRenZhengDone;
    private LinearLayout llRenZheng;
    private TextView tvRejectReason;
    /**
     * May be null when the caller passes no extra, in which case initView changes nothing.
     */
    private AuthInfoBean authinfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;

    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle("实名认证");
        etName = (EditText) findViewById(R.id.etName);
        tvName = (TextView) findViewById(R.id.tvName);
        etIDCardNum = (EditText) findViewById(R.id.etIDCardNum);
        tvIDNum = (TextView) findViewById(R.id.tvIDNum);
        tvRejectReason = (TextView) findViewById(R.id.tvRejectReason);

        ivIDCardZheng = (ImageView) findViewById(R.id.ivIDCardZheng);
        ivIDCardFan = (ImageView) findViewById(R.id.ivIDCardFan);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        rlRenZhengDone = (RelativeLayout) findViewById(R.id.rlRenZhengDone);
        llRenZheng = (LinearLayout) findViewById(R.id.llRenZheng);
        authinfo = (AuthInfoBean) getIntent().getSerializableExtra("authinfo");

        ivIDCardZheng.setOnClickListener(this);
        ivIDCardFan.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Must run after every view is found and authinfo is read, since it uses both.
        initView();

        initImgUtil();
    }

    private void initView() {

        // With a null extra neither branch runs, and both panels keep the visibility set in the
        // layout.
        if (authinfo != null) {
            // A real_name_auth of 0 shows a notice dialog and the editable form, prefilled from
            // auth_info. A value of 1 hides the form and shows the recorded name and ID number.
            // Any other value changes nothing.
            if (authinfo.real_name_auth == 0) {
                NoticeDialogFragment f = new NoticeDialogFragment();
                f.show(getSupportFragmentManager(), "NoticeDialogFragment");
                rlRenZhengDone.setVisibility(View.GONE);
                llRenZheng.setVisibility(View.VISIBLE);

                initData(authinfo.auth_info);
            } else if (authinfo.real_name_auth == 1) {
                rlRenZhengDone.setVisibility(View.VISIBLE);
                llRenZheng.setVisibility(View.GONE);

                tvName.setText(authinfo.auth_info.real_name);
                tvIDNum.setText(authinfo.auth_info.ID_card_num);
            }
        }
    }

    /**
     * The parameter shadows the authinfo field. Prefilling happens only when the name and both
     * photo URLs are all present; if any one is empty, the form stays blank. The ID number is not
     * part of that check.
     */
    private void initData(AuthInfoBean.AuthInfo authinfo) {
        if (!TextUtils.isEmpty(authinfo.real_name) && !TextUtils.isEmpty(authinfo.ID_card_front_pic) && !TextUtils.isEmpty(authinfo.ID_card_back_pic)) {

            // When real_name_state is 3, the form is locked: the inputs, both photo views and the
            // submit button are disabled, and the button is greyed out.
            if (authinfo.real_name_state == 3) {
                etName.setEnabled(false);
                etIDCardNum.setEnabled(false);
                ivIDCardZheng.setEnabled(false);
                ivIDCardFan.setEnabled(false);
                btnSubmit.setEnabled(false);
                btnSubmit.setText("审核中");
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.bg_btn_grey2));
            }

            // A non-empty real_name_reason is shown after a fixed prefix; otherwise the reason
            // view keeps its layout visibility.
            if (!TextUtils.isEmpty(authinfo.real_name_reason)) {
                tvRejectReason.setVisibility(View.VISIBLE);
                tvRejectReason.setText("不通过原因：" + authinfo.real_name_reason);
            }

            etName.setText(authinfo.real_name);
            // Moves the cursor to the end of the prefilled name.
            etName.setSelection(authinfo.real_name.length());
            etIDCardNum.setText(authinfo.ID_card_num);
            if (!TextUtils.isEmpty(authinfo.ID_card_front_pic)) {
                // Copying the stored URLs into the fields lets submit resend the existing photos
                // without a new upload.
                ID_card_front_pic = authinfo.ID_card_front_pic;
                ImgLoader.display(ID_card_front_pic, ivIDCardZheng);
            }
            if (!TextUtils.isEmpty(authinfo.ID_card_back_pic)) {
                ID_card_back_pic = authinfo.ID_card_back_pic;
                ImgLoader.display(ID_card_back_pic, ivIDCardFan);
            }
        }
    }

    /**
     * Both callbacks are identical except for the field and ImageView they fill. Each one uploads
     * the chosen file and keeps the returned URL.
     */
    private void initImgUtil() {
        mZhengImgUtil = new ProcessImageUtil2(this);
        mFanImgUtil = new ProcessImageUtil2(this);
        mZhengImgUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {


                // A null file does nothing, and no dialog is shown.
                if (file != null) {
                    mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                    mLoading.show();

                    // A new uploader is built from the current app config for every photo.
                    VideoUploadQnImpl mQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                    // The same file is passed as both arguments of VideoUploadBean. The URL is
                    // read back from the bean with getResultImageUrl.
                    mQn.upload(new VideoUploadBean(file,file), new VideoUploadCallback() {
                        @Override
                        public void onSuccess(VideoUploadBean bean) {
                            // Switches to the UI thread before dismissing the dialog and updating
                            // the ImageView.
                            runOnUiThread(() -> {
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                                ID_card_front_pic = bean.getResultImageUrl();
                                ImgLoader.display(ID_card_front_pic, ivIDCardZheng);

                            });
                        }

                        @Override
                        public void onFailure() {
                            // On failure the dialog is dismissed and the URL field keeps its old
                            // value, so a photo uploaded earlier still counts for submit.
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                        }

                        @Override
                        public void onUpdateProgress(double percent) {

                        }
                    });
                }
            }

            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {


            }
        });

        // Same flow as the front side, but it fills ID_card_back_pic and ivIDCardFan.
        mFanImgUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                    mLoading.show();
                    VideoUploadQnImpl mQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                    mQn.upload(new VideoUploadBean(file,file), new VideoUploadCallback() {

                        @Override
                        public void onSuccess(VideoUploadBean bean) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoading != null) {
                                        mLoading.dismiss();
                                    }
                                    ID_card_back_pic = bean.getResultImageUrl();
                                    ImgLoader.display(ID_card_back_pic, ivIDCardFan);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                        }

                        @Override
                        public void onUpdateProgress(double percent) {

                        }
                    });
                }
            }

            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivIDCardZheng:
                showIdCardZhengDialog();
                break;
            case R.id.ivIDCardFan:
                showIdCardFanDialog();
                break;
            case R.id.btnSubmit:
                // Checks run in order and stop at the first failure: empty name, name length,
                // empty ID number, ID number length, front photo, back photo.
                String name = etName.getText().toString().trim();
                String idCardNum = etIDCardNum.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    etName.requestFocus();
                    etName.setError(("请输入姓名"));
                    return;
                }

                // A one-character name is rejected; two or more characters pass.
                if (name.length() <= 1) {
                    etName.requestFocus();
                    etName.setError("姓名至少2个字符");
                    return;
                }
                if (TextUtils.isEmpty(idCardNum)) {
                    etIDCardNum.requestFocus();
                    etIDCardNum.setError(("请输入身份证号"));
                    return;
                }

                // Example: a 15-character ID number is rejected and an 18-character one passes.
                // Any length of 16 or more is accepted.
                if (idCardNum.length() <= 15) {
                    etIDCardNum.requestFocus();
                    etIDCardNum.setError("姓名至少15个字符");
                    return;
                }
                if (TextUtils.isEmpty(ID_card_front_pic)) {
                    ToastUtil.show("请选择身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(ID_card_back_pic)) {
                    ToastUtil.show("请选择身份证反面");
                    return;
                }
                // Sends the trimmed name and ID number together with the two uploaded URLs, not
                // the image files.
                HttpUtil.uploadRealNameInfo(name, idCardNum, ID_card_front_pic, ID_card_back_pic, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        // Code 0 posts an EmptyEvent for other subscribers, closes the screen and
                        // shows a toast. Any other code shows the server message and leaves the
                        // form as it is.
                        if (code == 0) {
                            EventBus.getDefault().post(new EmptyEvent());
                            finish();
                            ToastUtil.show("提交成功，等待审核");
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Offers camera or album. Any tag other than the camera string falls through to the album.
     */
    private void showIdCardZhengDialog() {
        DialogUitl.showStringArrayDialog(mContext,new Integer[]{R.string.camera, R.string.alumb}, (text, tag) -> {
            if (tag == R.string.camera) {
                mZhengImgUtil.getImageByCamera();
            } else {
                mZhengImgUtil.getImageByAlumb();
            }
        });
    }

    private void showIdCardFanDialog() {
        DialogUitl.showStringArrayDialog(mContext,new Integer[]{R.string.camera, R.string.alumb}, (text, tag) -> {
            if (tag == R.string.camera) {
                mFanImgUtil.getImageByCamera();
            } else {
                mFanImgUtil.getImageByAlumb();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is released only if initImgUtil created it. Then HttpUtil.cancel is called
        // with the uploadRealNameInfo name.
        if (mZhengImgUtil != null) {
            mZhengImgUtil.release();
        }
        if (mFanImgUtil != null) {
            mFanImgUtil.release();
        }
        HttpUtil.cancel("uploadRealNameInfo");
    }
}
