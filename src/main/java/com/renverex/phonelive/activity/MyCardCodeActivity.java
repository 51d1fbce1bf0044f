/*
 * Shows the QR code for one match entry. main reads the match id and name from the launching
 * Intent, shows the name, and calls loadData once at start and again on each tap of the tv_load
 * view. loadData shows a loading dialog and requests the code through HttpUtil.getMyCardQrcode. On
 * code 0 it loads the "link" field of the first info element into the image view; any other code
 * shows the server message as a toast.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ToastUtil;

public class MyCardCodeActivity extends AbsActivity {

    /**
     * Holds only the most recent loading dialog. Each loadData call replaces it, so onFinish
     * dismisses whichever dialog is current when the reply arrives.
     */
    private Dialog dialog;
    private TextView tvMatchName;
    private ImageView ivCode;
    private String mMatchId;
    private String mMatchName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_code;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        mMatchId = getIntent().getStringExtra("match_id");
        mMatchName = getIntent().getStringExtra("match_name");
        tvMatchName = (TextView) findViewById(R.id.tv_match_name);
        tvMatchName.setText(mMatchName);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        loadData();
        findViewById(R.id.tv_load).setOnClickListener(v->loadData());
    }

    private void loadData() {
        dialog = DialogUitl.loadingDialog(this);
        dialog.show();
        HttpUtil.getMyCardQrcode(mMatchId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // With code 0 but a null or empty info array, the image stays as it was and no
                    // toast is shown.
                    if (info != null && info.length > 0) {
                        JSONObject json = JSON.parseObject(info[0]);
                        String qrcode_url = json.getString("link");
                        ImgLoader.display(qrcode_url, ivCode);
                    }
                }else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
