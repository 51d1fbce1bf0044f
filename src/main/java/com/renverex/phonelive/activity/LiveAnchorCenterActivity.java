/*
 * Anchor dashboard: loads the account's profile and live statistics from liveStreamerCenter into
 * the header views, and sends each row tap to a product, setting, violation, admin or agreement
 * screen. Going live first checks whether storage, camera or audio permission was denied before.
 * If so, a dialog points to the app's settings page. Otherwise the permissions are requested and
 * mStartLiveRunnable opens the live screen.
 */
package com.renverex.phonelive.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.LiveCenterBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.utils.ProcessResultUtil;
import com.renverex.phonelive.utils.StringUtil;
import com.renverex.phonelive.utils.ToastUtil;

/**
 * 主播中心
 */

public class LiveAnchorCenterActivity extends AbsActivity implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvFansNum;
    private TextView tvSaidouNum;
    private TextView tvSaidouGetNum;
    private TextView tvViewNum;
    private TextView tvUserPayNum;
    private TextView tvNewFansNum;
    /**
     * Handles the permission request made before going live; it is created in main with this
     * activity.
     */
    private ProcessResultUtil mProcessResultUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_anchor_center;
    }

    @Override
    protected void main() {
        setTitle("主播中心");
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvFansNum = (TextView) findViewById(R.id.tvFansNum);
        tvSaidouNum = (TextView) findViewById(R.id.tvSaidouNum);
        tvSaidouGetNum = (TextView) findViewById(R.id.tvSaidouGetNum);
        tvViewNum = (TextView) findViewById(R.id.tvViewNum);
        tvUserPayNum = (TextView) findViewById(R.id.tvUserPayNum);
        tvNewFansNum = (TextView) findViewById(R.id.tvNewFansNum);
        mProcessResultUtil = new ProcessResultUtil(this);
        findViewById(R.id.tvLive).setOnClickListener(this);
        findViewById(R.id.rlShopLink).setOnClickListener(this);
        findViewById(R.id.rlLiveSetting).setOnClickListener(this);
        findViewById(R.id.rlAnchorLicense).setOnClickListener(this);
        findViewById(R.id.rlViolation).setOnClickListener(this);
        findViewById(R.id.rlLiveAdmin).setOnClickListener(this);
        findViewById(R.id.rlQianYueLicense).setOnClickListener(this);
        initData();
    }

    private void initData() {
        // On code 0, the first info entry is parsed as a LiveCenterBean. Its userinfo fills the
        // avatar, nickname and fan count, and its liveStatLog fills the four counters.
        HttpUtil.liveStreamerCenter(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0) {
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(info[0]);
                    LiveCenterBean bean = JSON.toJavaObject(obj,LiveCenterBean.class);
                    UserBean userBean = bean.userinfo;
                    LiveCenterBean.LogBean log = bean.liveStatLog;
                    ImgLoader.display(userBean.avatar, ivAvatar);
                    tvNickname.setText(userBean.nickname);
                    // Fan and lifetime coin totals go through StringUtil.toWan3, while the log
                    // counters are shown as plain values, turned into text by concatenating an
                    // empty string.
                    tvFansNum.setText("粉丝： " + StringUtil.toWan3(userBean.fans));
                    tvSaidouNum.setText("累积赛豆： " + StringUtil.toWan3(bean.liveIncomeCoin));
                    tvSaidouGetNum.setText(log.pay_coin + "");
                    tvViewNum.setText(log.viewer + "");
                    tvUserPayNum.setText(log.pay_user + "");
                    tvNewFansNum.setText(log.fans + "");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLive:
                // When checkAudio returns true, the settings dialog is already showing and no
                // request is made. Otherwise five permissions, including coarse location, are
                // requested with mStartLiveRunnable as the follow-up.
                if (!checkAudio()) {
                    mProcessResultUtil.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                            }, mStartLiveRunnable);

                }
                break;
            case R.id.rlShopLink:
                startActivity(new Intent(LiveAnchorCenterActivity.this, LiveAddProdActivity.class));
                break;
            case R.id.rlLiveSetting:
                startActivity(new Intent(LiveAnchorCenterActivity.this, LiveSettingActivity.class));
                break;
            case R.id.rlViolation:
                startActivity(new Intent(LiveAnchorCenterActivity.this, LiveViolationLogActivity.class));
                break;
            case R.id.rlLiveAdmin:
                startActivity(new Intent(LiveAnchorCenterActivity.this, LiveAdminActivity.class));
                break;
            case R.id.rlAnchorLicense:
                // Both agreement rows open a WebViewActivity page with its own title.
                WebViewActivity.forward(mContext,"https://live.example/public/agreement/zhuboruzhuxieyi/","主播入驻协议");
                break;
            case R.id.rlQianYueLicense:
                WebViewActivity.forward(mContext,"https://live.example/public/agreement/zhiboqianyueruzhuxieyi/","主播签约入驻");
                break;
        }
    }

    /*
        检测权限
             */
    private boolean checkAudio() {  //读书手机存储 ， 相机、录音
        // shouldShowRequestPermissionRationale is true for a permission the user denied earlier
        // without choosing "don't ask again". Any true result here therefore sends the user to the
        // settings page instead of asking again. Location is not checked.
        boolean isStorage = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isStorage1 = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isCarema = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA);
        boolean isAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO);
        if (isStorage || isCarema || isAudio || isStorage1) {
            new AlertDialog.Builder(this).setMessage("需要开启“读书手机存储、相机、录音”权限才能使用此功能")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI for this
                            // app opens the app's own details page, where its permissions can be
                            // granted.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return true;
        }
        return false;
    }

    /**
     * Opens LiveAnchorActivity; this is the follow-up passed to
     * ProcessResultUtil.requestPermissions.
     */
    private Runnable mStartLiveRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(LiveAnchorCenterActivity.this, LiveAnchorActivity.class));
        }
    };
}
