/*
 * Contact-us screen whose phone row opens the system dialer with a fixed number.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;

/**
 * 联系我们
 */

public class ContactUsActivity extends AbsActivity {


    @Override
    protected void main(Bundle savedInstanceState) {
        setTitle("联系我们");
        findViewById(R.id.llPhone).setOnClickListener(v -> {
            //跳转到系统的拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI only prefills the dialer and does not place the call, so
            // no call permission is requested.
            intent.setData(Uri.parse("tel:" + "000-00000000"));
            startActivity(intent);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return false;
    }
}
