/*
 * Enters an existing video into a match. The launching intent supplies video_id, the cover URL
 * video_post and match_id, and the user types a work title. A live counter shows the title length
 * out of 30. The join button rejects an empty or blank title, and otherwise sends
 * HttpUtil.userEntryMatch. On code 0 it toasts success, posts a LoginInvalidEvent and closes; any
 * other code toasts the server's message.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.event.LoginInvalidEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class JoinMatchActivity extends AbsActivity {

    private ImageView ivCover;
    private EditText etTitle;
    private TextView tvNum;
    private Button btnJoinNow;

    /**
     * Read once from the intent; a missing extra stays null and is passed to the request as it is.
     */
    private String video_id;
    private String video_post;
    private String match_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_match;
    }

    @Override
    protected void main() {
        setTitle("参赛");
        Intent intent = getIntent();
        video_id = intent.getStringExtra("video_id");
        video_post = intent.getStringExtra("video_post");
        match_id = intent.getStringExtra("match_id");
        ivCover = findViewById(R.id.ivCover);
        etTitle = findViewById(R.id.etTitle);
        tvNum = findViewById(R.id.tvNum);
        btnJoinNow = findViewById(R.id.btnJoinNow);
        ImgLoader.display(video_post, ivCover);

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (tvNum != null) {
                    // Shows the current length over 30, for example 12 characters gives "12/30".
                    // The counter itself enforces no limit.
                    tvNum.setText(s.length() + "/30");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnJoinNow.setOnClickListener(view -> {
            // Trimmed only for this check: a title made only of spaces is rejected, but entryMatch
            // sends the untrimmed text.
            if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                ToastUtil.show("作品名称不能为空哦~");
                return;
            }
            entryMatch();
        });
    }

    /**
     * 报名参赛
     */
    private void entryMatch() {
        HttpUtil.userEntryMatch(video_id, etTitle.getText().toString(), match_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    ToastUtil.show("参赛成功");
                    EventBus.getDefault().post(new LoginInvalidEvent());
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
