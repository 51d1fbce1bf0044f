/*
 * Shows a read-only summary of a business verification: company name, manager, manager phone and
 * license image, all read from the AuthInfoBean passed under the authinfo extra. showData is
 * called only when that extra is present, so a missing extra leaves the layout's default content.
 */
package com.renverex.phonelive.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.AuthInfoBean;
import com.renverex.phonelive.glide.ImgLoader;

public class CertificationResultActivity extends AbsActivity {
    private TextView tvCompanyName, tvPrincipal, tvPhone;
    private ImageView ivLicense;
    private AuthInfoBean authinfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_result;
    }

    @Override
    protected void main() {
        setTitle("企业认证");
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvPrincipal = (TextView) findViewById(R.id.tvPrincipal);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        ivLicense = (ImageView) findViewById(R.id.ivLicense);

        authinfo = (AuthInfoBean) getIntent().getSerializableExtra("authinfo");

        if (authinfo != null) {
            showData();
        }
    }

    /**
     * Assumes auth_info is set. Each label is a fixed prefix followed by the matching field.
     */
    private void showData() {
        tvCompanyName.setText("企业名称：" + authinfo.auth_info.business_name);
        tvPrincipal.setText("负责人：" +authinfo.auth_info.business_manager);
        tvPhone.setText("负责人手机：" + authinfo.auth_info.business_phone);
        ImgLoader.display(authinfo.auth_info.business_license,ivLicense);
    }

}
