/*
 * Shows the current avatar and lets the user replace it with a photo from the camera or album. The
 * avatar comes from the cached user in AppConfig, or from a base-info request when nothing is
 * cached. A picked image is shown locally and uploaded. On success it is written back into the
 * cached user, returned to the caller as the new thumbnail and broadcast as a
 * UserAvatarChangeEvent, and then the screen closes.
 */
package com.renverex.phonelive.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.UserAvatarChangeEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.interfaces.ImageResultCallback;
import com.renverex.phonelive.utils.DialogUitl;
import com.renverex.phonelive.utils.ProcessImageUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ModifyAvatarActivity extends AbsActivity {

    private ImageView mAvatar;
    private ProcessImageUtil mImageUtil;
    /**
     * Holds either the cached user or the one fetched in main, and is used only to show the
     * avatar.
     */
    private UserBean mUserBean;

    @Override
    protected void main() {
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mUserBean = AppConfig.getInstance().getUserBean();
        if (mUserBean != null) {
            showData(mUserBean);
        } else {
            // With no cached user, the image view stays unset until this request calls back.
            HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                @Override
                public void callback(UserBean bean) {
                    mUserBean = bean;
                    showData(mUserBean);
                }
            });
        }
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // Only a non-null file is displayed and uploaded.
                if (file != null) {
                    ImgLoader.display(file, mAvatar);
                    HttpUtil.updateAvatar(file, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info, Data data) {
                            // Success needs code 0 and at least one info entry, whose JSON carries
                            // avatar and avatar_thumb.
                            if (code == 0 && info.length > 0) {
                                UserBean bean = AppConfig.getInstance().getUserBean();
                                // The cached user is updated in place; if there is no cached user,
                                // nothing more happens and the screen stays open.
                                if (bean != null) {
                                    JSONObject obj = JSON.parseObject(info[0]);
                                    bean.setAvatar(obj.getString("avatar"));
                                    bean.setAvatarThumb(obj.getString("avatar_thumb"));
                                    // The intent that started this screen is reused as the result
                                    // and carries the new thumbnail under the avatar key.
                                    Intent intent=getIntent();
                                    intent.putExtra("avatar", obj.getString("avatar_thumb"));
                                    setResult(RESULT_OK,intent);
                                    EventBus.getDefault().post(new UserAvatarChangeEvent(obj.getString("avatar_thumb")));
                                    finish();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Dispatches on the clicked view's id: the change button opens the picker, the back area
     * closes the screen, and any other id does nothing.
     */
    public void editAvatarClick(View v) {
        if (v.getId() == R.id.btn_change) {
            editAvatar();
        } else if (v.getId() == R.id.rlBack) {
            finish();
        }
    }

    /**
     * 修改头像
     */
    private void editAvatar() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * Shows the thumbnail version of the avatar, not the full-size image.
     */
    private void showData(UserBean u) {
        ImgLoader.displayAvatar(u.getAvatarThumb(), mAvatar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_avatar;
    }
}
