/*
 * Lets the user edit their profile signature. The current text arrives in the "sign" extra and is
 * shown in an editor capped at 20 characters. Saving sends the trimmed text to
 * HttpUtil.updateFields as a JSON field named "signature". When the save succeeds, the cached
 * UserBean is updated, the caller gets the text back as the "sign" result extra, a
 * UserSigntrueChangeEvent is posted and the screen closes. A pending save is cancelled by its
 * "updateFields" tag when the screen is destroyed.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.UserSigntrueChangeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

public class EditSignActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sign;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_profile_update_sign));
        mEditText =  findViewById(R.id.edit);
        // Caps typed and pasted input at 20 characters, the same limit the incoming extra is cut
        // to below.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        findViewById(R.id.btn_save).setOnClickListener(this);
        String sign = getIntent().getStringExtra("sign");
        if (!TextUtils.isEmpty(sign)) {
            if(sign.length() > 20){
                sign = sign.substring(0,20);
            }
            mEditText.setText(sign);
            // Puts the cursor after the last character, so editing continues at the end of the
            // text.
            mEditText.setSelection(sign.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when canClick from the base class reports false.
        if (!canClick()) {
            return;
        }
        // The text is trimmed first, so a signature of only spaces counts as empty and gets a
        // toast instead of a request.
        final String sign = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(sign)) {
            ToastUtil.show(R.string.edit_profile_sign_empty);
            return;
        }

        // The change goes out as a one-field JSON object, for example {"signature":"hello"}.
        JSONObject fields = new JSONObject();
        fields.put("signature", sign);
        String data = fields.toJSONString();
        HttpUtil.updateFields(data, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data obj) {
                // Code 0 with a non-empty info array applies the change. Code 0 with an empty info
                // array leaves the screen open without a message. Any other code shows the
                // server's message.
                if (code == 0){
                    if(info.length > 0){
                        JSON.parseObject(info[0]);
                        UserBean bean = AppConfig.getInstance().getUserBean();
                        if (bean != null){
                            bean.setSignature(sign);
                        }
                        // Reuses the launching intent as the result, so the caller reads the new
                        // text under the same "sign" key it passed in.
                        Intent intent = getIntent();
                        intent.putExtra("sign", sign);
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new UserSigntrueChangeEvent(sign));
                        finish();
                    }
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
