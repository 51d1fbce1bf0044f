/*
 * Edits the user's nickname and hands the result back to the caller. The field is prefilled from
 * the "nickname" extra and capped at 15 characters. Save sends the trimmed name as {"nick_name":
 * name} through HttpUtil.updateFields. When the reply has code 0 and at least one info item, it
 * updates the cached UserBean, returns the name under "nickname" with RESULT_OK, posts a
 * UserNicknameChangeEvent and finishes; a non-zero code shows the server message instead.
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
import com.renverex.phonelive.event.UserNicknameChangeEvent;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

import org.greenrobot.eventbus.EventBus;

public class EditNameActivity extends AbsActivity implements View.OnClickListener {

    private EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_profile_update_nickname));
        mEditText = findViewById(R.id.edit);
        // The length filter also applies to text set from code, so an incoming nickname longer
        // than 15 characters is cut to 15 in the field.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        findViewById(R.id.btn_save).setOnClickListener(this);
        String name = getIntent().getStringExtra("nickname");
        mEditText.setText(name);
        // The cursor moves to the end only for names shorter than 15, since a longer name is cut
        // by the filter and its original length could point past the end of the field.
        if (!TextUtils.isEmpty(name)&&name.length()<15){
            mEditText.setSelection(name.length());
        }
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever canClick reports false, so a refused click sends no request.
        if (!canClick()) {
            return;
        }
        // Trimmed before the check, so a name of only spaces counts as empty and shows the
        // empty-name toast.
        final String name = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.edit_profile_name_empty);
            return;
        }
        JSONObject fields = new JSONObject();
        fields.put("nick_name", name);
        HttpUtil.updateFields(fields.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    // With code 0 but an empty info array nothing happens and the screen stays
                    // open.
                    if (info.length > 0) {
                        JSON.parseObject(info[0]);
                        UserBean u = AppConfig.getInstance().getUserBean();
                        if (u != null) {
                            u.setUserNiceName(name);
                        }
                        // Reuses the launching intent as the result, so the caller reads the new
                        // name under the same "nickname" key it sent.
                        Intent intent = getIntent();
                        intent.putExtra("nickname", name);
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new UserNicknameChangeEvent(name));
                        finish();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request under the "updateFields" tag so its callback does not run
        // after the activity is gone.
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
