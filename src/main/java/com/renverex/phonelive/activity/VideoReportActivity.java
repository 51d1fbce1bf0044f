/*
 * Report screen for one video. forward passes the video id, and main wires up the submit button.
 * submit requires a chosen reason and sends that radio button's text as the reason, plus the
 * trimmed extra text as content, through HttpUtil.videoReport. A zero code shows the server
 * message, or a default one, and closes the screen; otherwise the message is shown and the user
 * can submit again. onDestroy cancels the pending request.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 举报: 选一个理由, 可写补充说明, 提交
 */
public class VideoReportActivity extends AbsActivity {

    private RadioGroup mReasonGroup;
    private EditText mEditContent;
    private String mVideoId;

    public static void forward(Context context, String videoId) {
        Intent intent = new Intent(context, VideoReportActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void main() {
        setTitle("举报");
        mVideoId = getIntent().getStringExtra("videoId");
        mReasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
        mEditContent = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        int checkedId = mReasonGroup.getCheckedRadioButtonId();
        // -1 is the value RadioGroup returns when no button is checked.
        if (checkedId == -1) {
            ToastUtil.show("请选择举报理由");
            return;
        }
        if (!canClick()) {
            return;
        }
        // The visible label itself is sent as the reason, so changing a button's text changes what
        // the server receives.
        String reason = ((RadioButton) findViewById(checkedId)).getText().toString();
        // The content may be empty; only the reason is required.
        String content = mEditContent.getText().toString().trim();
        HttpUtil.videoReport(mVideoId, reason, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // An empty success message falls back to the default text.
                    ToastUtil.show(TextUtils.isEmpty(msg) ? "举报成功" : msg);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("videoReport");
        super.onDestroy();
    }
}
