/*
 * Runs the settings screen: on start it shows the image cache size, and settingClick sends each
 * tapped row, matched by view id, to another screen, a confirmation dialog, cache clearing or
 * sign-out. Clearing the cache wipes the image cache and a GIF file, then refreshes the size label
 * after a fixed delay on a Handler created on first use. Sign-out clears the stored login info,
 * tells the analytics SDK the user signed off, and opens the login screen.
 */
package com.renverex.phonelive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.AESUtil;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.GlideCatchUtil;
import com.renverex.phonelive.utils.SpUtil;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SettingActivity extends AbsActivity {

    /**
     * Shows the cache size; it is set in main and set again only when a clear finishes.
     */
    private TextView tvCache;
    /**
     * Created on the first clear and reused for later ones; it is built on the click thread, so
     * the delayed refresh runs there too.
     */
    private Handler mHandler;

    /**
     * 设置
     */
    @Override
    protected void main() {
        setTitle("设置");
        tvCache = findViewById(R.id.tvCache);
        tvCache.setText(getCacheSize());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 点击
     */
    public void settingClick(View v) {
        // Any view whose id matches no case is ignored.
        switch (v.getId()) {
            case R.id.rlAccountAndSave://帐号与安全
                startActivity(new Intent(this, AccountAndSafeActivity.class));
                break;
            case R.id.rl_blacklist: {
                startActivity(new Intent(this, BlackListActivity.class));//黑名单
                break;
            }
            case R.id.rlCache://清理缓存
                clearCache();
                break;

            case R.id.rlAbout://关于我们
                startActivity(new Intent(this,AboutUsActivity.class));
                break;

            case R.id.rlDeleteNum://注销账号
                DialogUitl.showSimpleDialog(mContext, "是否要注销账号？", (dialog, result) -> {
                    logout();
                });
                break;
            case R.id.rlOrder://我的订单
                try {
                    // The stored mobile is encrypted and then Base64-encoded before it goes into
                    // the query string; if any step throws, the trace is printed and no page
                    // opens.
                    String mobile = SpUtil.getInstance().getStringValue("mobile");
                    mobile = AESUtil.Encrypt(mobile);
                    mobile = AESUtil.getBase64(mobile);
                    MyWebViewActivity.forward(mContext, "https://shop.example/pages/order/toorderlist?mobile=" + mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlLogout://退出登录
                DialogUitl.showSimpleDialog(mContext, "是否要退出登录？", (dialog, result) -> logout());
                break;
        }
    }



    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // The config arrives through a callback; a null bean ends here with neither a toast nor a
        // dialog.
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

    /**
     * 退出登录
     */
    private void logout() {
        // Login info is cleared first, then the analytics profile is signed off, then the login
        // screen opens.
        AppConfig.getInstance().clearLoginInfo();
        MobclickAgent.onProfileSignOff();
        LoginActivity.forward();
    }

    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        File gifFile = new File(AppConfig.GIF_PATH);
        // The GIF file is deleted only when it exists and is not empty, so an empty file is left
        // in place.
        if (gifFile.exists() && gifFile.length() > 0) {
            gifFile.delete();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The loading dialog stays up for 2000 ms however fast the clearing above returns, and
        // only then is the size read again and the toast shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tvCache.setText(getCacheSize());
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);
    }


}
