/*
 * Shows the signed-in user's profile and lets each row be edited. main fetches the full profile
 * with HttpUtil.getFullInfo, keeps it in mUserBean and fills the views through showData;
 * editProfileClick then sends each row to its editor. Nickname, sex, signature and avatar open
 * other activities through mImageUtil.startActivityForResult and copy the returned extra into
 * mUserBean and the label. The birthday is sent straight to updateFields, and the home background
 * is picked and uploaded through mImageUtilBg. Changes reach other screens as EventBus events, and
 * a UserAddressChangeEvent refreshes the address label here.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.UserAddressChangeEvent;
import com.renverex.phonelive.event.UserAgeChangeEvent;
import com.renverex.phonelive.event.UserHomeBgEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.ActivityResultCallback;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil;
import com.renverex.phonelive.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends AbsActivity {
    private ImageView ivAvatar;
    private ImageView iv_logo;
    private TextView tvNickname;
    private TextView tvId;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvIntroduce;
    private TextView tvAdress;
    /**
     * Local profile copy that the editors' result callbacks write into; it is a separate object
     * from the cached UserBean in AppConfig.
     */
    private UserBean mUserBean;
    /**
     * Launches the sub-activities that return results, and is released in onDestroy.
     */
    private ProcessImageUtil mImageUtil;
    /**
     * Kept apart from mImageUtil so the background picker's image callback only handles the home
     * background.
     */
    private ProcessImageUtil mImageUtilBg;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void main() {
        setTitle("编辑个人资料");

        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvId = (TextView) findViewById(R.id.tvId);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        mImageUtil = new ProcessImageUtil(this);
        mImageUtilBg = new ProcessImageUtil(this);
        // Until this reply arrives, mUserBean is null and every field editor returns without doing
        // anything. An empty info leaves it null too.
        HttpUtil.getFullInfo(AppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // Replaces mUserBean wholesale, so edits made before this reply arrives are
                    // not kept in it.
                    mUserBean = JSON.toJavaObject(obj, UserBean.class);

                    showData(mUserBean);
                }
            }
        });
        // The callback is set once in main; each later camera or album pick reports back through
        // onSuccess.
        mImageUtilBg.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // The picked file is shown at once, before the upload result is known.
                    ImgLoader.display(file, iv_logo);
                    HttpUtil.uploadHomeBackgroundToqiniu(file, new HttpCallback() {
                        @Override
                        public void onError() {
                            super.onError();

                        }

                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            if (code == 0) {
                                if (info.length > 0) {
                                    // The new background URL is taken from the upload reply and
                                    // stored on the cached UserBean, not on mUserBean.
                                    UserBean u = AppConfig.getInstance().getUserBean();
                                    if (u != null) {
                                        u.home_background = JSON.parseObject(info[0]).getString("home_background");
                                        //通知主页背景已更新
                                        EventBus.getDefault().post(new UserHomeBgEvent(u.home_background));
                                        // The screen finishes only when the upload reply has code
                                        // 0, a non-empty info array and a cached UserBean;
                                        // otherwise it stays open with the new image already
                                        // shown.
                                        finish();
                                        ToastUtil.show("修改成功");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        EventBus.getDefault().register(this);
    }


    public void editProfileClick(View v) {
        // Returns early whenever canClick reports false, so a refused click opens no editor.
        if (!canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_avatar:
                forwardAvatar();
                break;
            case R.id.rlNickname:
                forwardName();
                break;
            case R.id.rlSex:
                forwardSex();
                break;
            case R.id.rlIntroduce:
                forwardSign();
                break;
            case R.id.rlBirthday:
                editBirthday();
                break;
            case R.id.rlAdress:
                // No result is read back here; the address label only changes through the
                // UserAddressChangeEvent handled in onEvent.
                mContext.startActivity(new Intent(mContext, ProvinceListActivity.class));
                break;
            case R.id.iv_logo:
            case R.id.tv_genghuanImg:

                editHomeBackground();

                break;
        }
    }

    /**
     * Picks the home background through mImageUtilBg. Any tag other than camera means album.
     */
    private void editHomeBackground() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb},
                new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        if (tag == R.string.camera) {
                            mImageUtilBg.getImageByCamera();
                        } else {
                            mImageUtilBg.getImageByAlumb();
                        }
                    }
                });
    }

    /**
     * 跳转修改头像界面
     */
    private void forwardAvatar() {
        if (mUserBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, ModifyAvatarActivity.class);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    // Only the image view is refreshed; mUserBean keeps its old avatar value.
                    ImgLoader.displayAvatar(intent.getStringExtra("avatar"), ivAvatar);
                }
            }
        });
    }

    /**
     * 跳转修改昵称界面
     */
    private void forwardName() {
        if (mUserBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, EditNameActivity.class);
        intent.putExtra("nickname", mUserBean.nick_name);
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    // Reads the same "nickname" key that EditNameActivity puts on its result.
                    String name = intent.getStringExtra("nickname");
                    mUserBean.nick_name = name;
                    tvNickname.setText(name);
                }
            }
        });
    }


    /**
     * 跳转修改个性签名界面
     */
    private void forwardSign() {
        if (mUserBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, EditSignActivity.class);
        intent.putExtra("sign", mUserBean.getSignature());
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {
                    String sign = intent.getStringExtra("sign");
                    mUserBean.setSignature(sign);
                    tvIntroduce.setText(sign);
                }
            }
        });
    }

    /**
     * 修改生日
     */
    private void editBirthday() {

        if (mUserBean == null) {
            return;
        }
        //修改生日
        DialogUitl.showDatePickerDialog(mContext, new DialogUitl.DataPickerCallback() {
            @Override
            public void onConfirmClick(final String date) {
                // The JSON body is built by concatenation, so the picker's date string goes in
                // exactly as given.
                HttpUtil.updateFields("{\"birthday\":\"" + date + "\"}", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        if (code == 0) {
                            if (info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                ToastUtil.show(obj.getString("msg"));

                                mUserBean.setBirthday(date);
                                tvBirthday.setText(date);

                                Calendar mCalendar = Calendar.getInstance();// 创建一个日历实例，用来获得当前的日期
                                // The year is the part before the first "-", as in the inline
                                // example.
                                String[] mDate = date.split("-");//2018-10-3
                                int birthYear = Integer.valueOf(mDate[0]);
                                int nowYear = mCalendar.get(Calendar.YEAR); // 获取当前年
                                //广播通知刷新年龄
                                EventBus.getDefault().post(new UserAgeChangeEvent(String.valueOf(nowYear - birthYear)));
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });

            }
        });
    }

    /**
     * 跳转修改性别界面
     */
    private void forwardSex() {
        if (mUserBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, EditSexActivity.class);
        intent.putExtra("sex", mUserBean.getSex());
        mImageUtil.startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                if (intent != null) {

                    // A missing extra reads as 0, and only 1 or 2 change the label and mUserBean;
                    // any other value leaves both as they were.
                    int sex = intent.getIntExtra("sex", 0);

                    if (sex == 1) {
                        tvSex.setText(R.string.sex_male);
                        mUserBean.setSex(sex);
                    } else if (sex == 2) {
                        tvSex.setText(R.string.sex_female);
                        mUserBean.setSex(sex);
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserAddressChangeEvent e) {
        // A null address leaves the current label as it is.
        if (e.getAddress() != null) {
            tvAdress.setText(e.getAddress());
        }
    }


    @Override
    protected void onDestroy() {
        // Only mImageUtil is released here; the two cancels use the "updateAvatar" and
        // "updateFields" tags, before unregistering from EventBus.
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        HttpUtil.cancel("updateAvatar");
        HttpUtil.cancel("updateFields");
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void showData(UserBean u) {
        ImgLoader.display(u.home_background, iv_logo);

        ImgLoader.displayAvatar(u.getAvatarThumb(), ivAvatar);
        tvNickname.setText(u.nick_name);
        tvId.setText(u.getGoodnum());
        if (!TextUtils.isEmpty(u.getSignature())) {
            tvIntroduce.setText(u.getSignature());
        }
        tvBirthday.setText(u.getBirthday());

        // Shown when either part is non-empty, joined with a middle dot, so an empty city still
        // shows the province followed by the dot.
        if (!TextUtils.isEmpty(u.getProvince()) || !TextUtils.isEmpty(u.getCity())) {
            tvAdress.setText(u.getProvince() + "·" + u.getCity());
        }

        // Any value other than 1, including 0, shows the female label.
        tvSex.setText(u.getSex() == 1 ? R.string.sex_male : R.string.sex_female);

    }


}
