/*
 * Horizontal progress dialog with a range of 0 to 100. The back key can cancel it, but a touch
 * outside cannot. show resets the progress, so a reused dialog opens empty.
 */
package com.renverex.phonelive.qiniu;

import android.app.ProgressDialog;
import android.content.Context;

import com.renverex.phonelive.R;

/**
 * 拼接视频段时的进度框，进度 0~100，可按返回键取消
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage(context.getString(R.string.video_record_processing));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        //每次拼接从 0 开始
        setProgress(0);
        super.show();
    }
}
