/*
 * Lets a business enter its company details and three photos (ID card front, ID card back and
 * business licence), then submit them for review. On start it registers for EventBus events and
 * builds one image picker per photo slot. It then fetches the current certification record and
 * reshapes the form from it: it fills the fields, enables or disables the submit button, and shows
 * or hides the purchase panel and the refund action. Each picked image is uploaded, and the
 * returned URL goes into one of three string fields. submmit requires those three fields, together
 * with the text inputs, before it posts everything. Payment success hides the purchase panel, and
 * onDestroy releases the pickers, cancels the pending submit request and unregisters.
 */
package com.renverex.phonelive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.dialog.RefundGuidelinesDialogFragment;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil5;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyCertificatActivity extends AbsActivity implements View.OnClickListener {

    private EditText etComponyName;//企业名称
    private EditText etPrincipal;//企业负责人
    private EditText etCardNum;//身份证号码
    private EditText etPhone;//企业电话
    private EditText etLicenseCode;//营业执照编号
    private TextView tvRejectReason;//不通过原因
    /**
     * The three URL fields start null. They are filled either by showData from the server record
     * or by an upload callback, and submmit refuses to send while any of them is empty.
     */
    private String idCardZheng_license = null; // 身份证正面下载链接
    private String idCardFan_license = null; //身份证背面下载链接
    private String business_license = null; //营业执照下载链接
    private ImageView ivIDCardZheng;//身份证正面照
    private ImageView ivIDCardFan;//身份证背面照
    private ImageView ivLicense;//营业执照
    private TextView mBtnSubmmit;//提交按钮
    /**
     * One reference shared by every loading dialog on this screen: the initial fetch, the three
     * uploads and the submit. Each new dialog overwrites the reference, so each callback dismisses
     * whichever dialog was created last.
     */
    private Dialog mLoading;
    private TextView mTitleViewRight;
    private LinearLayout mLiCardNum;//身份证号
    /**
     * Each picker serves exactly one image slot, and its callback knows which URL field and
     * ImageView to update.
     */
    private ProcessImageUtil5 mLicenseImageUtil;
    private ProcessImageUtil5 mIdCardZhengImageUtil;
    private ProcessImageUtil5 mIdCardFanImageUtil;
    /**
     * Purchase panel whose visibility follows the server's is_pay flag and the PaySuccessEvent.
     */
    private ConstraintLayout mConstraintLayout599;
    private TextView mTvBtnBuy;


    /**
     * Builds the view references and hooks the click listeners. The pickers must exist before any
     * image tap reaches onClick, which is why initImageUtil runs before loadData, whose result
     * only adjusts the already-wired form.
     */
    @Override
    protected void main() {
        setTitle("赛吧 云办赛");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        etComponyName = findViewById(R.id.etComponyName);
        etPrincipal = findViewById(R.id.etPrincipal);
        etPhone = findViewById(R.id.etPhone);
        etLicenseCode = findViewById(R.id.etLicenseCode);
        tvRejectReason = findViewById(R.id.tvRejectReason);
        ivLicense = findViewById(R.id.ivLicense);
        mBtnSubmmit = findViewById(R.id.btnSubmmit);
        mTitleViewRight = findViewById(R.id.titleView_right);
        etCardNum = findViewById(R.id.etCardNum);
        ivIDCardFan = findViewById(R.id.ivIDCardFan);
        ivIDCardZheng = findViewById(R.id.ivIDCardZheng);
        mConstraintLayout599 = findViewById(R.id.constraintLayout_599);
        mTvBtnBuy = findViewById(R.id.tv_btn_buy);
        mLiCardNum = findViewById(R.id.li_card_num);
        // Must be matched by the unregister in onDestroy; without it onEvent never receives
        // PaySuccessEvent.
        EventBus.getDefault().register(this);

        ivLicense.setOnClickListener(this);
        ivIDCardFan.setOnClickListener(this);
        ivIDCardZheng.setOnClickListener(this);
        mBtnSubmmit.setOnClickListener(this);

        initImageUtil();

        loadData();

    }

    /**
     * Shows a loading dialog and asks the server for the business record. A non-zero code or null
     * data returns early and leaves the form in its default editable state. onFinish removes the
     * dialog in every case.
     */
    private void loadData() {
        mLoading = DialogUitl.loadingDialog(mContext);
        mLoading.show();
        HttpUtil.getBusinessInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code != 0) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // An is_pay of 1 hides the panel with INVISIBLE rather than GONE, so the layout
                // keeps its space. Any other value shows it.
                mConstraintLayout599.setVisibility(data.is_pay == 1 ? View.INVISIBLE : View.VISIBLE);
                // Branches on the review state: 0 has no submitted record, 1 is approved, 2 is
                // rejected and 3 is pending. Any other value leaves the layout as it was.
                switch (data.business_state) {
                    case 0:
                        // Only in state 0 does the buy button get a listener. It passes the fee as
                        // a string plan_id (a fee of 99 becomes "99"), with plan_num 1 and
                        // business_charge 0.
                        mTvBtnBuy.setOnClickListener(v -> startActivity(new Intent(CompanyCertificatActivity.this, ChoosePayWayActivity.class)
                                .putExtra("plan_id", data.fee + "")
                                .putExtra("plan_num", 1)
                                .putExtra("business_charge", 0)
                        ));
                        mBtnSubmmit.setEnabled(true);
                        mBtnSubmmit.setText("提交审核");
                        mTitleViewRight.setVisibility(View.INVISIBLE);
                        break;
                    case 1://已通过
                        mBtnSubmmit.setText("已审核通过");
                        mBtnSubmmit.setEnabled(false);
                        mBtnSubmmit.setBackgroundResource(R.drawable.bg_btn_vote_un);
                        // Only the first element of info is read, parsed from JSON into an
                        // AuthInfo. A missing or empty array skips the prefill.
                        if (info != null && info.length > 0) {
                            AuthInfoBean.AuthInfo bean = JSONObject.parseObject(info[0], AuthInfoBean.AuthInfo.class);
                            if (bean != null) {
                                showData(bean, data.business_state);
                            }
                        }

                        mTitleViewRight.setVisibility(View.INVISIBLE);
                        break;
                    // Rejected records are prefilled so the user can correct and resubmit them.
                    // The reject reason line only appears when the server sent a non-empty reason.
                    case 2://拒绝
                        if (info != null && info.length > 0) {
                            AuthInfoBean.AuthInfo bean = JSONObject.parseObject(info[0], AuthInfoBean.AuthInfo.class);
                            if (bean != null) {
                                showData(bean, data.business_state);
                                if (!TextUtils.isEmpty(bean.business_reason)) {
                                    tvRejectReason.setVisibility(View.VISIBLE);
                                    tvRejectReason.setText("不通过原因：" + bean.business_reason);
                                }
                            }
                        }
                        mBtnSubmmit.setText("已拒绝，请重新填写提交审核~");
                        mBtnSubmmit.setEnabled(true);
                        // The refund action is shown only for rejected applications and opens the
                        // refund guidelines dialog.
                        mTitleViewRight.setVisibility(View.VISIBLE);
                        mTitleViewRight.setText("申请退款");
                        mTitleViewRight.setOnClickListener(v -> {
                                    RefundGuidelinesDialogFragment dialogFragment = new RefundGuidelinesDialogFragment();
                                    dialogFragment.show(getSupportFragmentManager(), "");
                                }
                        );
                        break;
                    // While review is pending, the ID number row is hidden and every text input,
                    // the licence image and the submit button are disabled, so the record is shown
                    // read-only.
                    case 3://审核中
                        mTitleViewRight.setVisibility(View.INVISIBLE);
                        mLiCardNum.setVisibility(View.GONE);
                        mBtnSubmmit.setText("审核中，请耐心等待~");
                        mBtnSubmmit.setBackgroundResource(R.drawable.bg_btn_vote_un);
                        mBtnSubmmit.setEnabled(false);
                        etComponyName.setEnabled(false);
                        etPrincipal.setEnabled(false);
                        etPhone.setEnabled(false);
                        etLicenseCode.setEnabled(false);
                        etCardNum.setEnabled(false);
                        ivLicense.setEnabled(false);
                        if (info != null && info.length > 0) {
                            AuthInfoBean.AuthInfo bean = JSONObject.parseObject(info[0], AuthInfoBean.AuthInfo.class);
                            if (bean != null) {
                                showData(bean, data.business_state);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike, so the loading dialog from loadData is
                // always dismissed.
                super.onFinish();
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }

        });
    }

    /**
     * Copies the server record into the inputs and image slots. The business_state argument
     * decides whether an empty image slot stays visible for the user to fill.
     */
    private void showData(AuthInfoBean.AuthInfo bean, int business_state) {
        etComponyName.setText(bean.business_name);
        etPrincipal.setText(bean.business_manager);
        etCardNum.setText(bean.ID_card_num);
        etPhone.setText(bean.business_phone);
        etLicenseCode.setText(bean.business_code);
        // Puts the cursor at the end of the company name rather than at its start.
        etComponyName.setSelection(bean.business_name.length());

        // A stored URL is also copied into the matching field, so a resubmission can reuse it
        // without uploading again. With no URL, the slot stays visible only when rejected (state
        // 2) so a photo can be added, and is hidden otherwise.
        if (!TextUtils.isEmpty(bean.ID_card_front_pic)) {
            idCardZheng_license = bean.ID_card_front_pic;
            ImgLoader.display(bean.ID_card_front_pic, ivIDCardZheng);
            ivIDCardZheng.setVisibility(View.VISIBLE);
        } else {
            if (business_state == 2) {
                ivIDCardZheng.setVisibility(View.VISIBLE);
            } else {
                ivIDCardZheng.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.ID_card_back_pic)) {
            idCardFan_license = bean.ID_card_back_pic;
            ImgLoader.display(bean.ID_card_back_pic, ivIDCardFan);
            ivIDCardFan.setVisibility(View.VISIBLE);
        } else {
            if (business_state == 2) {
                ivIDCardFan.setVisibility(View.VISIBLE);
            } else {
                ivIDCardFan.setVisibility(View.GONE);
            }
        }
        // The licence slot has no visibility branch: it only loads the image and stores the URL
        // when one is present.
        if (!TextUtils.isEmpty(bean.business_license)) {
            business_license = bean.business_license;
            ImgLoader.display(bean.business_license, ivLicense);
        }
    }

    /**
     * Delivered on the main thread, so touching the view directly is allowed. After a payment
     * succeeds elsewhere, the purchase panel is hidden without refetching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent event) {
        mConstraintLayout599.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_certificat;
    }

    /**
     * Sets up three pickers that share the same pipeline: a picked file shows a loading dialog, is
     * uploaded, and its result URL is stored and displayed. They differ only in which URL field
     * and ImageView receive the result.
     */
    private void initImageUtil() {
        mIdCardZhengImageUtil = new ProcessImageUtil5(this);
        mIdCardZhengImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                // A null file means nothing was picked, so no dialog or upload starts.
                if (file == null) {
                    return;
                }
                mLoading = DialogUitl.loadingDialog(mContext, "上传中...");
                mLoading.show();

                // A new uploader is built from the app config for each pick. The same file is
                // passed as both arguments of the VideoUploadBean.
                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                videoUploadQn.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onUpdateProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(final VideoUploadBean bean) {
                        // The result is applied inside runOnUiThread, so the dialog and the
                        // ImageView are touched on the UI thread.
                        CompanyCertificatActivity.this.runOnUiThread(() -> {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            // A new upload replaces any URL that came from the server record, so
                            // retaking a photo overwrites the earlier one.
                            idCardZheng_license = bean.getResultImageUrl();
                            ImgLoader.display(idCardZheng_license, ivIDCardZheng);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });


            }

            // A failure in the picker itself is ignored; no dialog has been shown yet.
            @Override
            public void onFailure() {
            }
        });
        // Same pipeline as above, writing to the ID card back slot.
        mIdCardFanImageUtil = new ProcessImageUtil5(this);
        mIdCardFanImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                mLoading = DialogUitl.loadingDialog(mContext, "上传中...");
                mLoading.show();

                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                videoUploadQn.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onUpdateProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(final VideoUploadBean bean) {
                        CompanyCertificatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                                idCardFan_license = bean.getResultImageUrl();
                                ImgLoader.display(idCardFan_license, ivIDCardFan);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
        // Same pipeline as above, writing to the business licence slot.
        mLicenseImageUtil = new ProcessImageUtil5(this);
        mLicenseImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                mLoading = DialogUitl.loadingDialog(mContext, "上传中...");
                mLoading.show();
                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                videoUploadQn.upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onUpdateProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(final VideoUploadBean bean) {
                        CompanyCertificatActivity.this.runOnUiThread(() -> {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            business_license = bean.getResultImageUrl();
                            ImgLoader.display(business_license, ivLicense);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Sends each tap to its handler: the three images open a camera-or-album chooser, and the
     * button runs submmit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLicense:
                showLicenseDialog();
                break;
            case R.id.ivIDCardFan:
                showIdCardFanDialog();
                break;
            case R.id.ivIDCardZheng:
                showIdCardZhengDialog();
                break;
            case R.id.btnSubmmit:
                submmit();
                break;
        }
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure. Text problems set an
     * error on the field and focus it, while missing images only show a toast.
     */
    private void submmit() {
        String business_name = etComponyName.getText().toString().trim();
        String business_manager = etPrincipal.getText().toString().trim();
        String business_phone = etPhone.getText().toString().trim();
        String ID_card_num = etCardNum.getText().toString().trim();
        String business_code = etLicenseCode.getText().toString().trim();
        if (TextUtils.isEmpty(business_name)) {
            etComponyName.setError("请输入企业名称");
            etComponyName.requestFocus();
            return;
        }
        // Names of one character are rejected after trimming: "A" fails and "AB" passes. The same
        // limit applies to the manager name and the licence code.
        if (business_name.length() <= 1) {
            etComponyName.setError("企业名称过短");
            etComponyName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(business_manager)) {
            etPrincipal.setError("请输入负责人");
            etPrincipal.requestFocus();
            return;
        }
        if (business_manager.length() <= 1) {
            etPrincipal.setError("负责人名称过短");
            etPrincipal.requestFocus();
            return;
        }
        // The ID number and phone number are checked only for being non-empty, with no length or
        // format rule.
        if (TextUtils.isEmpty(ID_card_num)) {
            etCardNum.setError("请输入身份证号码");
            etCardNum.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(business_phone)) {
            etPhone.setError("请输入手机号");
            etPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(business_code)) {
            etLicenseCode.setError("请输入营业执照编码：");
            etLicenseCode.requestFocus();
            return;
        }
        if (business_code.length() <= 1) {
            etLicenseCode.setError("营业执照编码过短");
            etLicenseCode.requestFocus();
            return;
        }
        // Images are checked only after all text passes, and they are checked as URLs from a
        // finished upload or the server record, not as local files.
        if (TextUtils.isEmpty(idCardZheng_license)) {
            ToastUtil.show("请选择身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(idCardFan_license)) {
            ToastUtil.show("请选择身份证背面照");
            return;
        }
        if (TextUtils.isEmpty(business_license)) {
            ToastUtil.show("请选择营业执照");
            return;
        }
        // The request is sent only once every check has passed. The three image URLs follow the
        // five text values in the argument list.
        mLoading = DialogUitl.loadingDialog(mContext, "提交中...");
        mLoading.show();
        HttpUtil.uploadBusinessInfo(
                business_name,
                business_manager,
                ID_card_num,
                business_phone,
                business_code,
                idCardZheng_license,
                idCardFan_license,
                business_license,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        // Code 0 shows a confirmation dialog, and any other code shows the server
                        // message as a toast.
                        if (code == 0) {
                            AlertDialog alertDialog = new AlertDialog.Builder(CompanyCertificatActivity.this)
                                    .setTitle("提交审核成功")
                                    .setMessage("审核时间为48小时内\n审核结果将在系统消息上通知您")
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Tapping the button posts an EmptyEvent and then
                                            // closes the screen. Because the dialog is cancelable,
                                            // dismissing it with back skips both steps and leaves
                                            // the form open.
                                            EventBus.getDefault().post(new EmptyEvent());
                                            CompanyCertificatActivity.this.finish();
                                        }
                                    }).setCancelable(true).create();
                            alertDialog.show();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the submit dialog whether the request succeeded or failed.
                        super.onFinish();
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });
    }

    /**
     * Offers camera or album for the ID card front. The tag is compared with R.string.camera, and
     * any other item opens the album.
     */
    private void showIdCardZhengDialog() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mIdCardZhengImageUtil.getImageByCamera();
                } else {
                    mIdCardZhengImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * Same chooser for the ID card back, routed to its own picker.
     */
    private void showIdCardFanDialog() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mIdCardFanImageUtil.getImageByCamera();
                } else {
                    mIdCardFanImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * Same chooser for the business licence, routed to its own picker.
     */
    private void showLicenseDialog() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mLicenseImageUtil.getImageByCamera();
                } else {
                    mLicenseImageUtil.getImageByAlumb();
                }
            }
        });

    }

    /**
     * Releases the three pickers, cancels any pending request under the uploadBusinessInfo tag,
     * and unregisters from EventBus before the base class tears down. The null checks cover
     * pickers that were never created.
     */
    @Override
    protected void onDestroy() {
        if (mLicenseImageUtil != null) {
            mLicenseImageUtil.release();
        }
        if (mIdCardZhengImageUtil != null) {
            mIdCardZhengImageUtil.release();
        }
        if (mIdCardFanImageUtil != null) {
            mIdCardFanImageUtil.release();
        }
        HttpUtil.cancel("uploadBusinessInfo");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
