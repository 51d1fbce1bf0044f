/*
 * Collects a contest sign-up form (up to three photos, name, sex, birth date, phone with an SMS
 * code, contest area, group and project) and posts it as one JSON entry. main reads the match id,
 * area code and city from the intent and wires each field to a picker. It also registers an SMS
 * event handler, which onDestroy unregisters. Each photo chosen through ProcessImageUtil is
 * uploaded at once, and its URL is kept in mStringImage, which subMit requires to be non-empty.
 * The area list is fetched once and its dialog reused, while group and project come from a fresh
 * options request on every tap. A successful submit posts MatchDetailSuccessEvent and closes the
 * screen.
 */
package com.renverex.phonelive.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.adapter.SignUpAdapter;
import com.renverex.phonelive.bean.AreaListBean;
import com.renverex.phonelive.bean.MatchInfoBean;
import com.renverex.phonelive.dialog.MatchAraeDialogFragment;
import com.renverex.phonelive.event.MatchDetailSuccessEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DateFormatUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.ProcessImageUtil;
import com.renverex.phonelive.utils.SoftKeyboardUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignUpActivity extends AbsActivity {
    private RecyclerView mRecyclerView;
    private TextView mEditSex;
    private TextView mEditAge;
    private EditText mEditPhone;
    private EditText mEditCode;
    private ProcessImageUtil mImageUtil;
    private TextView mSendCode;
    private TimePickerView pvTime;
    /**
     * Local photo files shown in the grid; the adapter is built on this same list, so changes here
     * appear after a notify call.
     */
    private List<File> mImageLists = new ArrayList<>();
    /**
     * Uploaded image URLs in the order their uploads finished; subMit sends these, not the local
     * files.
     */
    private List<String> mStringImage = new ArrayList<>();
    private TextView mEditMatchArea;
    private TextView mEditMatchGroup;
    private TextView mEditMatchProject;
    private TextView mSubMitBtn;
    private EventHandler smsEventHandler;
    private EditText mEditName;
    private SignUpAdapter signUpAdapter;
    /**
     * Area code that gets submitted; it starts as the intent's "code" extra, so a preset area
     * passes subMit's check without opening the area dialog.
     */
    private String mAreaID;
    private String mMatchId;
    private String mCity;
    private TextView mTvPhotoNum;
    private Dialog mLoading;
    /**
     * Position of the chosen group in the options array, as a string; this, not the shown text, is
     * what subMit sends.
     */
    private String mEditMatchGroupStr;
    private String mEditMatchProjectStr;
    /**
     * Built on the first successful area fetch and then reused, so later taps show it without
     * another request.
     */
    private MatchAraeDialogFragment mDialogFragment;
    private String mGetCode;
    private String mGetCodeAgain;
    private Handler mHandler;
    /**
     * Seconds in the resend countdown; mCount counts down from this and is reset to it when it
     * reaches zero.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("填写报名信息");
        // A missing extra leaves the field null; a null mAreaID makes subMit ask the user to
        // choose an area.
        mMatchId = getIntent().getStringExtra("match_id");
        mAreaID = getIntent().getStringExtra("code");
        mCity = getIntent().getStringExtra("city");
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvPhotoNum = findViewById(R.id.tv_photo_num);
        mEditSex = findViewById(R.id.edit_sex);
        mEditAge = findViewById(R.id.edit_age);
        mEditPhone = findViewById(R.id.edit_phone);
        mSendCode = findViewById(R.id.send_code);
        mEditCode = findViewById(R.id.edit_code);
        mEditMatchArea = findViewById(R.id.edit_match_area);
        mEditMatchGroup = findViewById(R.id.edit_match_group);
        mEditMatchProject = findViewById(R.id.edit_match_project);
        mSubMitBtn = findViewById(R.id.subMit_btn);
        mEditName = findViewById(R.id.edit_name);
        mGetCode = WordUtil.getString(R.string.reg_get_code);
        mGetCodeAgain = WordUtil.getString(R.string.reg_get_code_again);

        signUpAdapter = new SignUpAdapter(SignUpActivity.this, mImageLists);
        // Three columns, matching the three-photo limit shown in the counter text.
        mRecyclerView.setLayoutManager(new GridLayoutManager(SignUpActivity.this, 3));
        mRecyclerView.setAdapter(signUpAdapter);

        mEditMatchArea.setText(mCity);

        initTimeSelect();
        signUpAdapter.setOnItemClickListener(new SignUpAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<File> dataList, int position) {
                editWorkImage();
            }

            @Override
            public void onDelete(List<File> dataList, int position) {
                new AlertDialog.Builder(SignUpActivity.this)
                        .setMessage("删除该图片？")
                        .setPositiveButton("删除", (dialog, which) -> {
                            // The same index is removed from both lists so that each remaining
                            // file stays paired with its uploaded URL.
                            dataList.remove(position);
                            mStringImage.remove(position);
                            signUpAdapter.notifyItemRemoved(position);
                            mTvPhotoNum.setText("添加个人图片 (最多3张（" + dataList.size() + "/" + 3 + "）)");
                            signUpAdapter.notifyDataSetChanged();
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .create().show();
            }
        });

        //工作照的image
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                // The file is shown in the grid first; its uploaded URL only goes into
                // mStringImage when the upload succeeds, and subMit counts mStringImage, not
                // mImageLists. A failed upload takes the file off the grid again, so the two
                // lists stay in step.
                mImageLists.add(file);
                mTvPhotoNum.setText("添加个人图片(最多3张（" + mImageLists.size() + "/" + 3 + "）)");
                signUpAdapter.notifyDataSetChanged();
                // The loading dialog stays up until the upload callback dismisses it, whichever
                // way the upload ends.
                mLoading = DialogUitl.loadingDialog(mContext, "上传图片中...");
                mLoading.show();
                //上传图片到七牛
                VideoUploadQnImpl videoUploadQn = new VideoUploadQnImpl(AppConfig.getInstance().getConfig());
                VideoUploadBean videoUploadBean = new VideoUploadBean(file, file);
                videoUploadQn.upload(videoUploadBean, new VideoUploadCallback() {

                    @Override
                    public void onSuccess(VideoUploadBean videoUploadBean) {
                        // Run on the UI thread because the upload callback may arrive on another
                        // thread, and the dialog and list are otherwise only touched there.
                        runOnUiThread(() -> {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            mStringImage.add(videoUploadBean.getResultImageUrl());
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        // Taking the file back off the grid means a failed photo is neither shown
                        // nor counted toward the three.
                        mImageLists.remove(file);
                        mTvPhotoNum.setText("添加个人图片(最多3张（" + mImageLists.size() + "/" + 3 + "）)");
                        signUpAdapter.notifyDataSetChanged();
                        ToastUtil.show("上传失败");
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
        //注册一个事件回调监听，用于处理SMSSDK接口请求的结果
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than RESULT_COMPLETE is handled as an error: data is cast to
                // Throwable and its stack trace printed. The typed code itself is not checked here
                // but sent with the form in subMit.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                        L.e("##########@@@@@@", "提交验证码成功");

                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                        // The toast is posted to the UI thread, because this callback is handled
                        // as if it may come from another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("验证码已发送，请注意查收");
                            }
                        });
                        L.e("##########@@@@@@", "获取验证码成功");
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
                        L.e("##########@@@@@@", "返回支持发送验证码的国家列表");
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // Registered here and unregistered in onDestroy so the handler does not outlive the
        // activity.
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
        // getCode sends one immediate message, and each message lowers mCount and schedules the
        // next one a second later. Starting from 60, the first tick shows "(59s)"; after 60 ticks
        // mCount hits 0, the label resets, the count returns to 60 and the button is enabled
        // again.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mSendCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mSendCode.setText(mGetCode);
                    mCount = TOTAL;
                    if (mSendCode != null) {
                        mSendCode.setEnabled(true);
                    }
                }
            }
        };

        mEditSex.setOnClickListener(view -> editSex());
        mEditAge.setOnClickListener(view -> {
            // The keyboard is hidden first so it does not cover the date picker.
            SoftKeyboardUtil.hideSoftKeyboard(SignUpActivity.this);
            pvTime.show(mEditAge);
        });
        mSendCode.setOnClickListener(view -> getCode());
        mEditMatchArea.setOnClickListener(view -> editMatchArea());
        mEditMatchGroup.setOnClickListener(view -> editSelectGroup());
        mEditMatchProject.setOnClickListener(view -> editSelectProject());
        mSubMitBtn.setOnClickListener(view -> subMit());
    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(smsEventHandler); //注销短信回调
        super.onDestroy();
    }

    /**
     * 选择 作品照
     */
    private void editWorkImage() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                R.string.camera,
                R.string.alumb
        }, (text, tag) -> {
            // tag is the chosen string resource id; both camera and album are called with false.
            if (tag == R.string.camera) {
                mImageUtil.getImageByCamera(false);
            } else {
                mImageUtil.getImageByAlumb(false);
            }
        });
    }

    /**
     * 选择性别
     */
    private void editSex() {
        DialogUitl.showStringArrayDialog(mContext,
                new Integer[]{R.string.man, R.string.women},
                (text, tag) -> {
                    // tag is a string resource id, so setText(int) shows that resource's text, and
                    // that label is what subMit sends as sex.
                    mEditSex.setText(tag);
                });
    }

    /**
     * 选择出生日期
     */
    private void initTimeSelect() {
        // The picker range runs from 1 January 1900 to today; Calendar months are zero-based, so 0
        // in the start date means January.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);// 获取当前年份
        int month = cal.get(Calendar.MONTH);// 获取当前月份
        int day = cal.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        //当前日历
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        endDate.set(year, month, day);


        //时间选择器
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
            // The picked date is formatted by DateFormatUtil into the age field, and that text is
            // what subMit sends as age.
            mEditAge.setText(DateFormatUtil.getTimes(date));
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setDividerColor(getResources().getColor(R.color.color_line))
                .setContentSize(16)
                .setCancelColor(getResources().getColor(R.color.gray1))
                .setSubmitColor(getResources().getColor(R.color.text13))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Without a phone number, no code is requested and the countdown does not start.
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastUtil.show(WordUtil.getString(R.string.reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        mEditCode.requestFocus();
        // 获取验证码
        SMSSDK.getVerificationCode("11845720", "86", mEditPhone.getText().toString());//86是中国区号
        mSendCode.setEnabled(false);
        if (mHandler != null) {
            // sendEmptyMessage runs the first tick at once, so the label changes to the 59-second
            // state immediately.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 选择赛区
     */
    private void editMatchArea() {
        // Only the first tap (or a tap after a failed fetch) hits the network.
        if (mDialogFragment == null) {
            mLoading = DialogUitl.loadingDialog(this, "加载中...");
            mLoading.show();
            HttpUtil.getArea(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info, Data data) {
                    try {
                        // Each area arrives as one JSON string in info; Arrays.toString joins them
                        // as "[a, b]", which parses as a JSON array of AreaListBean. On a nonzero
                        // code or an empty info, no dialog is shown and mDialogFragment stays
                        // null, so the next tap fetches again.
                        if (code == 0 && info.length > 0) {
                            List<AreaListBean> list = JSON.parseArray(Arrays.toString(info), AreaListBean.class);
                            mDialogFragment = MatchAraeDialogFragment.newInstance(list);
                            mDialogFragment.show(getSupportFragmentManager(), "MatchAraeDialogFragment");
                            mDialogFragment.setCompetitionAreaListener((bean, position, areaName) -> {
                                // The area code is stored for submission, while the field shows
                                // the area name.
                                mAreaID = bean.getCode();
                                mEditMatchArea.setText(areaName);
                                mDialogFragment.dismiss();
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish dismisses the loading dialog whether or not data arrived.
                    super.onFinish();
                    if (mLoading != null) {
                        mLoading.dismiss();
                    }
                }
            });
        } else {
            mDialogFragment.show(getSupportFragmentManager(), "MatchAraeDialogFragment");
        }


    }

    /**
     * 选择分组
     */
    private void editSelectGroup() {
        // The options are requested on every tap; the group list is the "group" array inside the
        // first element of info.
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();
        HttpUtil.getOption(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0 && info != null && info.length > 0) {
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    if (obj != null) {
                        JSONArray array = obj.getJSONArray("group");
                        if (array != null && !array.isEmpty()) {
                            // Keys are array indices, so the tag handed back is the item's
                            // position; picking the second group stores "1" in mEditMatchGroupStr.
                            SparseArray<String> map = new SparseArray<>();
                            for (int i = 0; i < array.size(); i++) {
                                map.put(i, (String) array.get(i));
                            }
                            DialogUitl.showStringArrayDialog(mContext, map, (text, tag) -> {
                                mEditMatchGroup.setText(text);
                                mEditMatchGroupStr = tag + "";
                            });
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }

    /**
     * Works like editSelectGroup but reads the "project" array of the same options response and
     * stores the chosen position in mEditMatchProjectStr.
     */
    private void editSelectProject() {
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();
        HttpUtil.getOption(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0 && info != null && info.length > 0) {
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    if (obj != null) {
                        JSONArray array = obj.getJSONArray("project");
                        if (array != null && !array.isEmpty()) {
                            SparseArray<String> map = new SparseArray<>();
                            for (int i = 0; i < array.size(); i++) {
                                map.put(i, (String) array.get(i));
                            }
                            DialogUitl.showStringArrayDialog(mContext, map, (text, tag) -> {
                                mEditMatchProject.setText(text);
                                mEditMatchProjectStr = tag + "";
                            });
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }


    /**
     * 提交
     */
    private void subMit() {
        // This counts uploaded URLs, so a photo still uploading or one whose upload failed does
        // not satisfy the check.
        if (mStringImage.size() == 0) {
            ToastUtil.show("请至少上传一张图片！");
            return;
        }
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        String sex = mEditSex.getText().toString().trim();
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.show("请选择性别");
            return;
        }
        String age = mEditAge.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUtil.show("请选择年龄");
            return;
        }
        String mobile = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入手机号码");
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // The check is on mAreaID, because the code rather than the shown area name is what gets
        // submitted.
        if (TextUtils.isEmpty(mAreaID)) {
            ToastUtil.show("请选择赛区");
            return;
        }
        // Group and project are checked by their shown text, though the stored position strings
        // are what get submitted.
        if (TextUtils.isEmpty(mEditMatchGroup.getText().toString().trim())) {
            ToastUtil.show("请选择分组");
            return;
        }
        if (TextUtils.isEmpty(mEditMatchProject.getText().toString().trim())) {
            ToastUtil.show("请选择演出项目");
            return;
        }
        // The server takes a JSON array; it holds this single entry.
        List<MatchInfoBean.MatchInfoJson> list = new ArrayList<>();
        MatchInfoBean.MatchInfoJson bean = new MatchInfoBean.MatchInfoJson();
        bean.setName(name);
        bean.setSex(sex);
        bean.setAge(age);
        bean.setMobile(mobile);
        bean.setCode(code);
        bean.setArea(mAreaID);
        bean.setGroup(mEditMatchGroupStr);
        bean.setProject(mEditMatchProjectStr);
        // Image URLs go as an array in upload order.
        bean.setHeadimg(mStringImage.toArray(new String[mStringImage.size()]));
        list.add(bean);
        String toJSONString = JSON.toJSONString(list);
        // The button is greyed and disabled for the request so a second tap cannot submit twice;
        // it is restored on a nonzero code or on an error.
        mSubMitBtn.setBackgroundResource(R.mipmap.match_sign_up_submit_un);
        mSubMitBtn.setEnabled(false);
        mLoading = DialogUitl.loadingDialog(mContext, "提交中...");
        mLoading.show();
        // The phone number and code are sent as separate parameters as well as inside the JSON
        // entry.
        HttpUtil.setUserEntrance(mMatchId,
                toJSONString,
                mobile,
                code,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, Data data) {
                        ToastUtil.show(msg);
                        if (code == 0) {
                            // Other screens subscribed to MatchDetailSuccessEvent can refresh, and
                            // this screen closes.
                            EventBus.getDefault().post(new MatchDetailSuccessEvent());
                            finish();
                        } else {
                            mSubMitBtn.setEnabled(true);
                            mSubMitBtn.setBackgroundResource(R.mipmap.match_sign_up_submit);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        mSubMitBtn.setEnabled(true);
                        mSubMitBtn.setBackgroundResource(R.mipmap.match_sign_up_submit);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and error alike, so the loading dialog is always
                        // dismissed.
                        super.onFinish();
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                    }
                });
    }
}
