/*
 * Short toasts for the recording page, including localized messages for recording SDK error codes.
 */
package com.renverex.phonelive.qiniu;

import android.content.Context;
import android.widget.Toast;

import com.renverex.phonelive.R;

/**
 * 短视频录制页的提示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 录制 SDK 报的错误码
     */
    public static void toastErrorCode(Context context, int errorCode) {
        // The numeric code fills the format argument of the string resource.
        show(context, context.getString(R.string.video_record_error_code, errorCode));
    }
}
