/*
 * Builds one radio button per entry in R.array.report_reasons. On submit it sends the chosen
 * reason to HttpUtil.setReport for the uid set by setTouid, with any trimmed note appended after a
 * full-width colon. On code 0 it shows the server message, or a default text when that is empty,
 * and closes. Any other code only shows the message. The pending setReport request is cancelled in
 * onDestroy.
 */
package com.renverex.phonelive.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

/**
 * 举报用户: 选一个举报理由, 可加补充说明, 提交给 setReport. 对象由 setTouid 指定
 */
public class LiveReportDialogFragment extends AbsBottomDialogFragment implements View.OnClickListener {

    /**
     * When this is empty, submit returns without any message, so setTouid must be called before
     * the user can submit.
     */
    private String mToUid;
    private RadioGroup mRadioGroup;
    private EditText mEtContent;
    private String[] mReasons;

    public void setTouid(String touid) {
        mToUid = touid;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_report;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRadioGroup = view.findViewById(R.id.radioGroup);
        mEtContent = view.findViewById(R.id.etContent);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // 每个理由一个 RadioButton, id 用它在数组里的下标加 1
        mReasons = mContext.getResources().getStringArray(R.array.report_reasons);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mReasons.length; i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_report_reason, mRadioGroup, false);
            // Ids start at 1 and submit subtracts 1 to get the index back; for example, the third
            // reason gets id 3 and maps back to index 2. With nothing checked the group returns
            // -1, which becomes -2 and fails the range check below.
            button.setId(i + 1);
            button.setText(mReasons[i]);
            mRadioGroup.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_submit) {
            if (canClick()) {
                submit();
            }
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        // Works only because every child id was set from its index in initViews.
        int checked = mRadioGroup.getCheckedRadioButtonId() - 1;
        if (checked < 0 || checked >= mReasons.length) {
            ToastUtil.show(R.string.report_reason_empty);
            return;
        }
        String content = mReasons[checked];
        String note = mEtContent.getText().toString().trim();
        if (!TextUtils.isEmpty(note)) {
            // For example, the reason "Spam" with the note "ads" sends "Spam：ads"; an empty note
            // sends the reason alone.
            content = content + "：" + note;
        }
        HttpUtil.setReport(mToUid, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    ToastUtil.show(TextUtils.isEmpty(msg) ? WordUtil.getString(R.string.report_success) : msg);
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("setReport");
        super.onDestroy();
    }
}
