/*
 * Copies or shares a link to a user's home page, built from a fixed base address plus the user id.
 * shareHomePage fills a ShareData from the UserBean, with fallbacks for name, description and
 * avatar. It hands the data to a lazily created MobShareUtil together with one shared callback
 * that shows the outcome as a toast. After release clears the context, copy and share do nothing
 * and late share results show no toast.
 */
package com.renverex.phonelive.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.mob.MobCallback;
import com.renverex.phonelive.mob.MobShareUtil;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.WordUtil;

/**
 * 用户主页的分享: 复制主页链接, 或通过 MobShareUtil 分享到三方平台
 */
public class UserHomeSharePresenter {

    private static final String HOME_PAGE_URL = "https://share.example/public/sharepage/user?touid=";

    private Context mContext;
    private MobShareUtil mMobShareUtil;
    /**
     * Created once in the constructor. Each result method checks mContext, so results that arrive
     * after release stay silent.
     */
    private MobCallback mMobCallback;

    public UserHomeSharePresenter(Context context) {
        mContext = context;
        mMobCallback = new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                if (mContext != null) {
                    ToastUtil.show(R.string.share_success);
                }
            }

            @Override
            public void onError() {
                if (mContext != null) {
                    ToastUtil.show(R.string.share_error);
                }
            }

            @Override
            public void onCancel() {
                if (mContext != null) {
                    ToastUtil.show(R.string.share_cancel);
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * 复制主页链接, 用户信息还没加载时不做事
     */
    public void copyLink(UserBean u) {
        if (u == null || mContext == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        // The raw user id is appended straight after the base, with no encoding, so id 42 makes
        // the link end in 42.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", HOME_PAGE_URL + u.getId()));
        ToastUtil.show(R.string.copy_success);
    }

    /**
     * 分享主页到 platform (MobConst 的类型)
     */
    public void shareHomePage(String platform, UserBean u, FragmentManager fragmentManager) {
        if (u == null || mContext == null) {
            return;
        }
        // Uses nick_name, and falls back to nickname when nick_name is null or empty.
        String name = TextUtils.isEmpty(u.nick_name) ? u.nickname : u.nick_name;
        ShareData data = new ShareData();
        data.setTitle(String.format(WordUtil.getString(R.string.share_home_title), name));
        // A null or empty signature falls back to the default home-page description string.
        data.setDes(TextUtils.isEmpty(u.signature) ? WordUtil.getString(R.string.share_home_des) : u.signature);
        // Prefers the thumbnail avatar and uses the full avatar when the thumbnail is empty. The
        // chosen URL goes into both the image and the thumb.
        String avatar = TextUtils.isEmpty(u.getAvatarThumb()) ? u.avatar : u.getAvatarThumb();
        data.setImgUrl(avatar);
        data.setThumb(avatar);
        data.setId(u.getId());
        data.setWebUrl(HOME_PAGE_URL + u.getId());
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(platform, data, mMobCallback, fragmentManager);
    }

    /**
     * 页面销毁时调用, 之后分享结果不再提示
     */
    public void release() {
        mMobShareUtil = null;
        mContext = null;
    }
}
