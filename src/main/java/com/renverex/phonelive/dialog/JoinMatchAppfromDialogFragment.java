/*
 * Builds a match entry form inside a dialog from the field list in a MainMatchDetailBean, then
 * checks the answers, submits them and, when the match has a fee, hands off to a payment screen.
 * The host sets the bean, and the match id and callback as needed, before the dialog is shown.
 * onActivityCreated then inflates one row per form field and records its input view or upload list
 * by field id. On confirm, onClick reads those views back into each field's value, serializes the
 * whole field list and posts it through HttpUtil.entranceMatch. File fields are filled by picking
 * an album image, uploading it and appending the returned URL to that field's list, with curFileId
 * linking the pick to its field. The dialog reports success to the callback and closes either
 * right after a free entry or when a PaySuccessEvent arrives over EventBus.
 */
package com.renverex.phonelive.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.ChoosePayWayAppFormActivity;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.adapter.MatchAppFormFileAdapter;
import com.renverex.phonelive.bean.MainMatchDetailBean;
import com.renverex.phonelive.event.PaySuccessEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.interfaces.MatchEntryChooseCallback;
import com.renverex.phonelive.logger.Logger;
import com.renverex.phonelive.upload.VideoUploadBean;
import com.renverex.phonelive.upload.VideoUploadCallback;
import com.renverex.phonelive.upload.VideoUploadQnImpl;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.PermissionHelper;
import com.renverex.phonelive.utils.ProcessImageUtil5;
import com.renverex.phonelive.utils.ProcessResultUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinMatchAppfromDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private LinearLayout lyAgreement;
    private CheckBox cbAgreement;
    private TextView tvAgreement;
    private MainMatchDetailBean matchBean;
    private MatchEntryChooseCallback mCallback;
    /**
     * Input view per form field id: an EditText for text, date and select fields, a RadioGroup for
     * radio fields; onClick casts it back according to the field's type.
     */
    private Map<Integer, View> fieldViewMap = new HashMap<>();
    /**
     * Uploaded image URLs per file field id; each list is the same object handed to that field's
     * adapter, and it is what gets serialized into the field's value on confirm.
     */
    private Map<Integer, List<String>> fileUrlMap = new HashMap<>();
    /**
     * Adapter per file field id, refreshed after a URL is appended to the matching list.
     */
    private Map<Integer, MatchAppFormFileAdapter> fileAdapterMap = new HashMap<>();

    private Dialog mLoading;

    private TextView tvPrice, tvTips;

    private ProcessResultUtil mProcessResultUtil;

    private ProcessImageUtil5 mImageUtil;
    //从相册选取图片
    private Runnable mPictureRunnable = new Runnable() {
        @Override
        public void run() {
            mImageUtil.getImageByAlumb();
        }
    };
    /**
     * Id of the file field that last called addImage; the upload callback appends its URL to this
     * field's list, so it names whichever field started the most recent pick.
     */
    private int curFileId;

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_join_match_appfrom;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }


    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // matchBean must be set through setMatchBean before this runs. A dialog the system
        // recreates (rotation, restored process) has lost it and its host's callback, so it closes.
        if (matchBean == null) {
            dismissAllowingStateLoss();
            return;
        }
        LinearLayout lay = mRootView.findViewById(R.id.layout_content);
        // Each field type builds its own row, and any other type adds nothing.
        for (MainMatchDetailBean.UserEntranceJsonData.AppForm f : matchBean.userEntranceJsonData.AppForm) {
            if ("text".equals(f.type) || "date".equals(f.type) || "select".equals(f.type)) {
                // Inflating against a throwaway LinearLayout with attach set to false gives the
                // row LinearLayout layout params without attaching it; it is added to the content
                // layout below.
                View view = getLayoutInflater().inflate(R.layout.item_join_match_appfrom, new LinearLayout(getActivity()), false);
                TextView tvRequired = view.findViewById(R.id.tvRequired);
                TextView tvName = view.findViewById(R.id.tvName);
                EditText etName = view.findViewById(R.id.etName);
                // The EditText takes the form field's id, and fieldViewMap is keyed by that same id,
                // so confirm can find the input again. Field ids are expected to be unique within
                // the form.
                etName.setId(f.id);
                tvRequired.setVisibility(f.required == 1 ? View.VISIBLE : View.INVISIBLE);
                tvName.setText(f.field_chinese_name);

                etName.setHint(f.placeholder);
                lay.addView(view);
                fieldViewMap.put(f.id, etName);
                if ("date".equals(f.type)) {
                    // Not focusable, so tapping does not bring up the keyboard; the text comes
                    // only from the date picker.
                    etName.setFocusable(false);
                    etName.setOnClickListener(view1 -> {
                        DialogUitl.showDatePickerDialog(mContext, value -> {
                            etName.setText(value);
                        });
                    });
                } else if ("select".equals(f.type)) {
                    etName.setFocusable(false);
                    List<MainMatchDetailBean.UserEntranceJsonData.AppForm.option> optionList = f.option;
                    // Option texts are keyed by their position, 0 to n-1, so the position the
                    // string dialog reports indexes straight back into optionList.
                    SparseArray<String> array = new SparseArray<>();
                    for (int i = 0; i < optionList.size(); i++) {
                         array.put(i, optionList.get(i).text);
                    }

                    etName.setOnClickListener(view1 -> {
                        DialogUitl.showStringArrayDialog(mContext, array, new DialogUitl.StringArrayDialogCallback() {
                            @Override
                            public void onItemClick(String text, int position) {
                                etName.setText(text);
                                // The field shows the option's label while the tag keeps its
                                // value, and confirm submits the tag, not the text; picking the
                                // second option stores optionList.get(1).value.
                                etName.setTag(optionList.get(position).value);
                            }
                        });
                    });
                }
            } else if ("radio".equals(f.type)) {
                View view = getLayoutInflater().inflate(R.layout.item_join_match_appfrom_radio, new LinearLayout(getActivity()), false);
                TextView tvRequired = view.findViewById(R.id.tvRequired);
                TextView tvName = view.findViewById(R.id.tvName);
                tvRequired.setVisibility(f.required == 1 ? View.VISIBLE : View.INVISIBLE);
                tvName.setText(f.field_chinese_name);
                RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
                radioGroup.setId(f.id);
                int i = 0;
                for (MainMatchDetailBean.UserEntranceJsonData.AppForm.option optionData : f.option) {
                    View radioButtonView = getLayoutInflater().inflate(R.layout.item_join_match_appfrom_radio_button, new LinearLayout(getActivity()), false);
                    RadioButton radioButton = radioButtonView.findViewById(R.id.radioButton);
                    radioButton.setText(optionData.text);
                    // Each button's id is its option index, so getCheckedRadioButtonId on confirm
                    // indexes f.option directly: with options A, B, C and B checked, the id is 1
                    // and f.option.get(1).value is sent.
                    radioButton.setId(i);
                    radioGroup.addView(radioButton);
                    i++;
                }
                // The first option starts checked, so a radio field always has an answer and has
                // no required check on confirm.
                radioGroup.check(0);
                lay.addView(view);
                fieldViewMap.put(f.id, radioGroup);
            } else if ("file".equals(f.type)) {
                View view = getLayoutInflater().inflate(R.layout.item_join_match_appfrom_file, new LinearLayout(getActivity()), false);
                TextView tvRequired = view.findViewById(R.id.tvRequired);
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvTip = view.findViewById(R.id.tvTip);
                GridView gridView = view.findViewById(R.id.gridView);
                tvRequired.setVisibility(f.required == 1 ? View.VISIBLE : View.INVISIBLE);
                tvName.setText(f.field_chinese_name);
                tvTip.setText(f.placeholder);
                List<String> data = new ArrayList<>();
                // The list starts empty and grows only through the upload callback; the same
                // instance is stored in fileUrlMap below.
                MatchAppFormFileAdapter adapter = new MatchAppFormFileAdapter(getActivity(), data, 999);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
                    // Only a tap on the last child of the grid starts a new pick, passing this
                    // field's id so the result lands in this field's list.
                    if (i == adapterView.getChildCount() - 1) {
                        addImage(f.id);
                    }
                });
                lay.addView(view);
                fileUrlMap.put(f.id, data);
                fileAdapterMap.put(f.id, adapter);
            }
        }

        tvPrice = mRootView.findViewById(R.id.tvPrice);
        tvTips = mRootView.findViewById(R.id.tvTips);
        lyAgreement = mRootView.findViewById(R.id.lyAgreement);
        cbAgreement = mRootView.findViewById(R.id.cbAgreement);
        tvAgreement = mRootView.findViewById(R.id.tvAgreement);

        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        if (tvPrice != null) {
            // entrance_fee is divided by 100.0 for display, so a fee of 1250 shows as ￥12.5.
            tvPrice.setText("￥" + matchBean.entrance_fee / 100.0);
        }
        if (matchBean.userEntranceJsonData.AppText != null && matchBean.userEntranceJsonData.AppText.isshow == 1) {
            tvTips.setText(matchBean.userEntranceJsonData.AppText.text);
            String align = matchBean.userEntranceJsonData.AppText.align;
            // Only "left" and "right" change the gravity; any other value keeps the layout's
            // default.
            if ("left".equals(align)) {
                tvTips.setGravity(Gravity.LEFT);
            } else if ("right".equals(align)) {
                tvTips.setGravity(Gravity.RIGHT);
            }
        }
        // The same condition is tested again on confirm, so the checkbox is required only when the
        // agreement row is shown.
        if (matchBean.userEntranceJsonData.Agreement != null && matchBean.userEntranceJsonData.Agreement.isshow == 1) {
            lyAgreement.setVisibility(View.VISIBLE);
            tvAgreement.setText(matchBean.userEntranceJsonData.Agreement.name);
            tvAgreement.setOnClickListener(view -> {
                WebViewActivity.forward(getActivity(), matchBean.userEntranceJsonData.Agreement.link, "");
            });
        } else {
            lyAgreement.setVisibility(View.GONE);
        }
        initImage();
        // Registration happens only after a non-null matchBean has been found and the form has
        // been built.
        EventBus.getDefault().register(this);
    }

    public void setMatchBean(MainMatchDetailBean matchBean) {
        this.matchBean = matchBean;
    }

    private String matchId;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setJoinMatchCallback(MatchEntryChooseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            // Without a callback the cancel button does nothing. With one, a confirmation alert
            // closes both itself and this dialog on yes, and only itself on no.
            if (mCallback != null) {
                //是否取消报名登记？
                new AlertDialog.Builder(mContext)
                        .setMessage("是否取消报名登记？")
                        .setPositiveButton("是", (dialog, which) -> {
                            dialog.dismiss();
                            dismissAllowingStateLoss();
                        })
                        .setNegativeButton("否", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }
        } else if (i == R.id.btn_confirm) {
            List<MainMatchDetailBean.UserEntranceJsonData.AppForm> appForm = matchBean.userEntranceJsonData.AppForm;
            // Fields are checked in form order, and the first missing required answer stops the
            // submit. Values are written into the bean's own AppForm objects, so the answers
            // travel inside the list serialized below.
            for (MainMatchDetailBean.UserEntranceJsonData.AppForm f : appForm) {
                if ("text".equals(f.type) || "date".equals(f.type) || "select".equals(f.type)) {
                    EditText etName = (EditText) fieldViewMap.get(f.id);
                    String value = etName.getText().toString();
                    if (f.required == 1) {
                        if (TextUtils.isEmpty(value)) {
                            // The hint doubles as the error text, and focus moves to the field so
                            // the user sees which one failed.
                            etName.setError(etName.getHint());
                            etName.requestFocus();
                            return;
                        }
                    }
                    if ("select".equals(f.type)) {
                        // An optional select left unchosen has no tag and sends an empty value.
                        f.value = etName.getTag() == null ? "" : String.valueOf(etName.getTag());
                    } else {
                        f.value = value;
                    }
                } else if ("radio".equals(f.type)) {
                    RadioGroup radioGroup = (RadioGroup) fieldViewMap.get(f.id);
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                    MainMatchDetailBean.UserEntranceJsonData.AppForm.option optionData = f.option.get(checkedRadioButtonId);
                    f.value = optionData.value;
                } else if ("file".equals(f.type)) {
                    List<String> urls = fileUrlMap.get(f.id);
                    // A required file field with no uploaded URL stops the submit with a toast
                    // naming the field.
                    if (f.required == 1 && urls.size() == 0) {
                        // XXX不能为空
                        ToastUtil.show(f.field_chinese_name + "不能为空");
                        return;
                    }
                    // An optional file field with no uploads keeps whatever value it already had;
                    // otherwise its URL list is stored as a JSON array string, such as
                    // ["u1","u2"].
                    if (urls.size() > 0) {
                        f.value = JSON.toJSONString(urls);
                    }
                }
            }

            // The agreement is checked only after all fields pass, so field errors are reported
            // first.
            if (matchBean.userEntranceJsonData.Agreement != null && matchBean.userEntranceJsonData.Agreement.isshow == 1) {
                if (!cbAgreement.isChecked()) {
                    ToastUtil.show("请阅读并同意" + tvAgreement.getText().toString());
                    return;
                }
            }

            // The whole AppForm list, holding each field's definition and its new value, is sent
            // as one JSON string.
            String json = JSON.toJSONString(appForm);
            Logger.e("-------json:" + json);
            entranceMatch(json);
        }
    }

    private void entranceMatch(String json) {
        mLoading = DialogUitl.loadingDialog(mContext, "加载中...");
        mLoading.show();
        // The request uses the bean's match_id, while the payment screen below is given the
        // separate matchId passed to setMatchId.
        HttpUtil.entranceMatch(matchBean.match_id, json, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                if (mLoading!=null)mLoading.dismiss();
                if (code == 0) {
                    // 报名成功，有报名费时需要支付
                    if (matchBean.entrance_fee > 0) {
                        Intent intent = new Intent(getActivity(), ChoosePayWayAppFormActivity.class);
                        intent.putExtra("match_id", matchId);
                        startActivity(intent);
                    } else {
                        if (mCallback != null) {
                            mCallback.onConfirmClick(true);
                        }
                        dismissAllowingStateLoss();
                    }

                } else {
                    // A non-zero code only shows the server's message and leaves the form open for
                    // another try.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing here as well as in onSuccess means closing the loading dialog does
                // not depend on the success callback alone.
                if (mLoading!=null)mLoading.dismiss();
            }
        });
    }

    private void initImage() {
        mProcessResultUtil = new ProcessResultUtil(getActivity());
        // The result callback set here drives the upload below, and mPictureRunnable uses this
        // same helper to open the album.
        mImageUtil = new ProcessImageUtil5(getActivity());
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
                Log.e("########@", "###############beforeCamera");
            }

            @Override
            public void onSuccess(File file) {
                // A null file from the picker is ignored, and no loading dialog is shown.
                if (file == null) {
                    return;
                }
                mLoading = DialogUitl.loadingDialog(mContext, "处理中...");
                mLoading.show();
                //上传选中的图片
                new VideoUploadQnImpl(AppConfig.getInstance().getConfig()).upload(new VideoUploadBean(file, file), new VideoUploadCallback() {
                    @Override
                    public void onUpdateProgress(double progress) {

                    }

                    @Override
                    public void onSuccess(VideoUploadBean videoBean) {
                        String path = videoBean.getResultImageUrl();
                        // The list update and adapter refresh are posted to the UI thread because
                        // the grid's data and view must change there. The URL goes to the field
                        // that curFileId names at this moment.
                        getActivity().runOnUiThread(() -> {
                            if (mLoading!=null)mLoading.dismiss();
                            List<String> strings = fileUrlMap.get(curFileId);
                            strings.add(path);
                            fileAdapterMap.get(curFileId).notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onFailure() {
                        // On upload failure only the loading dialog closes; no URL is added, so
                        // the field's list is unchanged.
                        if (mLoading!=null)mLoading.dismiss();
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.e("########@", "###############onFailure");
            }
        });
    }

    private void addImage(int fileId) {
        // Stored before any permission step so that the upload result, which arrives later, knows
        // which file field it belongs to.
        curFileId = fileId;
        // When checkStoragePermission returns true the method stops here. Otherwise both storage
        // permissions are requested through ProcessResultUtil, passing mPictureRunnable, which
        // opens the album picker.
        if (PermissionHelper.checkStoragePermission(getActivity())) {
            return;
        }
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, mPictureRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent e) {
        if (mCallback != null) {
            mCallback.onConfirmClick(true);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of onActivityCreated, so a destroyed dialog no
        // longer receives payment events.
        EventBus.getDefault().unregister(this);
    }

}
