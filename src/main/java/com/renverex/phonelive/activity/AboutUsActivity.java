/*
 * Shows the about screen: a version label, rows that open agreement pages in WebViewActivity or
 * the contact screen, a version check, and a switch for the content promotion setting. AbsActivity
 * supplies the layout through getLayoutId and then calls main, which binds views before wiring
 * listeners. The switch is read from and saved to SpUtil under "SaiShangTongAdOpen". Turning it on
 * saves at once; turning it off asks for confirmation first.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VersionUtil;

/**
 * 关于我们
 */

public class AboutUsActivity extends AbsActivity implements View.OnClickListener {

    private TextView tvVersion;
    private RelativeLayout rlUserLicense;
    private RelativeLayout rlPrivcay;
    private RelativeLayout rlContact,rlVersion;
    private RelativeLayout rlSDK;
    /**
     * Package-private, unlike the other view fields; the confirmation dialog callback sets it back
     * on when the user cancels.
     */
    Switch adSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void main() {
        initView();
        initListener();
    }

    private void initView() {
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        rlUserLicense = (RelativeLayout) findViewById(R.id.rlUserLicense);
        rlPrivcay = (RelativeLayout) findViewById(R.id.rlPrivcay);
        rlContact = (RelativeLayout) findViewById(R.id.rlContact);
        rlSDK = (RelativeLayout) findViewById(R.id.rlSDK);
        adSwitch = (Switch) findViewById(R.id.adSwitch);


        // The version label is a fixed string, not read from package info.
        tvVersion.setText("3.5.32");
        rlVersion=findViewById(R.id.rlVersion);
        //推广服务默认关闭
        if (SpUtil.getInstance().getBooleanTValue("SaiShangTongAdOpen")) {
            AppConfig.getInstance();
        }
        // The stored value is applied before initListener attaches the change listener, so this
        // call does not trigger the save or the confirmation dialog.
        adSwitch.setChecked(SpUtil.getInstance().getBooleanValue("SaiShangTongAdOpen"));
    }

    private void initListener() {
        rlUserLicense.setOnClickListener(this);
        rlPrivcay.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlSDK.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        // isChecked is captured by the dialog callbacks, so confirming an off switch stores false.
        adSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                SpUtil.getInstance().setBooleanValue("SaiShangTongAdOpen",isChecked);
            }else{
                // The message says the change takes effect only after the app restarts.
                DialogUitl.showSimpleDialog(mContext, "亲，您确定要关闭内容推广服务？\n(注：重启App后生效)", new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        SpUtil.getInstance().setBooleanValue("SaiShangTongAdOpen",isChecked);
                    }

                    @Override
                    public void onCancelClick(){
                        // Turning the switch back on fires the listener again with true, which
                        // stores true.
                        adSwitch.setChecked(true);
                    }
                });
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Only the contact case builds an intent; the agreement rows go through
        // WebViewActivity.forward.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlUserLicense:
                WebViewActivity.forward(mContext, "https://pro.company.example/public/agreement/yonghuxieyi/", "用户协议");
                Log.i("萝莉","用户协议=https://pro.company.example/public/agreement/yonghuxieyi/");
                break;
            case R.id.rlContact:
                intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rlPrivcay:
                WebViewActivity.forward(mContext, "https://pro.company.example/public/agreement/yinsizhengce/", "隐私条约");
                Log.i("萝莉","隐私条约=https://pro.company.example/public/agreement/yinsizhengce/");
                break;
            case R.id.rlSDK:
                WebViewActivity.forward(mContext, "https://pro.company.example/public/agreement/sdk/", "云帆接入第三方SDK隐私说明");
                Log.i("萝莉","云帆接入第三方SDK隐私目录=https://pro.company.example/public/agreement/sdk/");
                break;
            case R.id.rlVersion:
                checkVersion();
                break;
            default:
                break;
        }
    }


    /**
     * 检查新版本
     */
    private void checkVersion() {
        // A null config does nothing. If the server version counts as latest, a toast is shown;
        // otherwise the update dialog gets the description and the download URL.
        AppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                if (bean != null) {
                    if (VersionUtil.isLatest(bean.getVersion())) {
                        ToastUtil.show(R.string.version_latest);
                    } else {
                        VersionUtil.showDialog(mContext, bean.getUpdateDes(), bean.getDownloadApkUrl());
                    }
                }
            }
        });
    }
}
