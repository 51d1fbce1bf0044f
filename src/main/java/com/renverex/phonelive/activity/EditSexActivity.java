/*
 * Lets the user pick a sex with two radio buttons and saves it through updateFields as {"sex":1}
 * or {"sex":2}. On code 0, the cached user bean is updated before the result is set, the event is
 * posted and the screen closes. Any other code shows the message and keeps the screen open. The
 * request is cancelled on destroy.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.UserSexChangeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改性别: 传入 "sex" (1男 2女, 其它值不选中), 保存成功后把新值放回 "sex" 返回,
 * 并发出 UserSexChangeEvent
 */
public class EditSexActivity extends AbsActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sex;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_profile_update_sex));
        mRadioGroup = findViewById(R.id.radioGroup);
        // Defaults to 0 when the extra is missing, which leaves both buttons unchecked.
        int sex = getIntent().getIntExtra("sex", 0);
        if (sex == 1) {
            mRadioGroup.check(R.id.rbMale);
        } else if (sex == 2) {
            mRadioGroup.check(R.id.rbFemale);
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        final int sex;
        if (checkedId == R.id.rbMale) {
            sex = 1;
        } else if (checkedId == R.id.rbFemale) {
            sex = 2;
        } else {
            ToastUtil.show(R.string.edit_profile_sex_empty);
            return;
        }
        JSONObject fields = new JSONObject();
        fields.put("sex", sex);
        HttpUtil.updateFields(fields.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // Updates the in-memory user so code reading AppConfig sees the new sex. With
                    // no cached user, only the result and the event carry it.
                    UserBean u = AppConfig.getInstance().getUserBean();
                    if (u != null) {
                        u.setSex(sex);
                    }
                    // 沿用启动时的 intent, 调用方从同一个 "sex" 取新值
                    Intent intent = getIntent();
                    intent.putExtra("sex", sex);
                    setResult(RESULT_OK, intent);
                    EventBus.getDefault().post(new UserSexChangeEvent(sex));
                    // setResult is called before finish so the result reaches the caller.
                    finish();
                } else {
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
