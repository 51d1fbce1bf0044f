/*
 * Shows the live-room settings screen with three rows. Tapping a row opens LiveSettingListActivity
 * with a "type" extra of "manager", "black" or "shutup", and that value picks which list the next
 * screen loads.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.view.View;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;

/**
 * 直播间--设置
 */

public class LiveSettingActivity extends AbsActivity implements View.OnClickListener{



    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_setting;
    }


    @Override
    protected void main() {
        setTitle("直播设置");
        // All three rows share this activity as their click listener, so onClick tells them apart
        // by view id.
        findViewById(R.id.rlManager).setOnClickListener(this);
        findViewById(R.id.rlBlack).setOnClickListener(this);
        findViewById(R.id.rlShutup).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlManager:
                startActivity(new Intent(this, LiveSettingListActivity.class).putExtra("type", "manager"));
                break;
            case R.id.rlBlack:
                startActivity(new Intent(this, LiveSettingListActivity.class).putExtra("type", "black"));
                break;
            case R.id.rlShutup:
                startActivity(new Intent(this, LiveSettingListActivity.class).putExtra("type", "shutup"));
                break;
        }
    }
}
