/*
 * Shows a full-screen certificate card for a contest placing, filled from a UserBean set before
 * display. It offers closing, saving the card as an image, or sharing it to WeChat friends or
 * Moments. In onActivityCreated the card is filled and coloured by rank and scaled in, and the
 * bottom action bar slides in after a delay. Save and share both go through ProcessResultUtil for
 * storage permissions. They then render the card view to a bitmap cached in mBitmapView, save it
 * through BitmapUtil and dismiss the dialog; sharing also hands the bitmap to OnekeyShare.
 */
package com.renverex.phonelive.dialog;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.renverex.phonelive.R;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.utils.BitmapUtil;
import com.renverex.phonelive.utils.ProcessResultUtil;

public class CertificateShareDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Set through setUserBean before the dialog is shown; if it stays null the card keeps the
     * layout's default images and text.
     */
    private UserBean userBean;


    @Override
    protected boolean canCancel() {
        return true;
    }


    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_certificate;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Card area that is scaled in and rendered into the bitmap that is saved and shared.
     */
    ConstraintLayout mConstraintLayoutView;
    /**
     * Bottom action bar; it is set VISIBLE only when its delayed slide-in starts.
     */
    private ConstraintLayout mConstraintLayoutBottom;

    @Override
    protected void setWindowAttributes(Window window) {
        //设置弹窗显示位置,动画效果
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the whole screen, so the outer constraintLayout covers it and a tap on
        // it closes the dialog (see onClick).
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private ProcessResultUtil mProcessResultUtil;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.constraintLayout).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.iv_download).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.iv_wechatmoments).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.iv_wechat).setOnClickListener(this::onClick);
        ImageView avatar = mRootView.findViewById(R.id.iv_avatar);
        ImageView iv_code = mRootView.findViewById(R.id.iv_code);
        ImageView haibao = mRootView.findViewById(R.id.iv_haibao);
        TextView tv_name = mRootView.findViewById(R.id.tv_name);
        TextView tv_rank = mRootView.findViewById(R.id.tv_rank);
        TextView tv_msg = mRootView.findViewById(R.id.tv_msg);
        mConstraintLayoutView = mRootView.findViewById(R.id.constraintLayout_view);
        mConstraintLayoutBottom = mRootView.findViewById(R.id.constraintLayout_bottom);

        // Created on each activity creation and used by all three save and share buttons for
        // permission checks and requests.
        mProcessResultUtil = new ProcessResultUtil(getActivity());

        if (userBean != null) {
            ImgLoader.display(userBean.avatar, avatar);
            ImgLoader.display(userBean.app_url, iv_code);
            tv_name.setText(userBean.nickname);
            tv_rank.setText(userBean.sort_text);
            // Example: match_name "Spring Cup", votes 120 and sort_text "Champion" give 在“Spring
            // Cup”赛事中以120票荣获【Champion】.
            tv_msg.setText("在“" + userBean.match_name + "”赛事中以" + userBean.votes + "票荣获【" + userBean.sort_text + "】");
            // sort is the placing: 1, 2 and 3 each get their own poster image and colour pair, and
            // any other value, including 0 or a negative one, falls to the fourth-place style.
            switch (userBean.sort) {
                case 1:
                    //第一名
                    haibao.setImageResource(R.mipmap.certificate_champion_icon);
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text16));
                    tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.text17));
                    tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.text16));
                    break;
                case 2:
                    //第二名
                    haibao.setImageResource(R.mipmap.certificate_second_place_icon);
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text18));
                    tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.text19));
                    tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.text18));
                    break;
                case 3:
                    //第三名
                    haibao.setImageResource(R.mipmap.certificate_third_place_icon);
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text20));
                    tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.text21));
                    tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.text20));
                    break;
                default:
                    haibao.setImageResource(R.mipmap.certificate_fourth_place_icon);
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text22));
                    tv_rank.setTextColor(ContextCompat.getColor(mContext, R.color.text23));
                    tv_msg.setTextColor(ContextCompat.getColor(mContext, R.color.text22));
            }

        }

        //动画
        ScaleAnimation scaleAnimation = (ScaleAnimation)AnimationUtils.loadAnimation(getContext(), R.anim.small_to_big);
        // The card scales in at once. The bottom bar is made visible and slides in 300 ms later,
        // so the two animations do not overlap; by then the dialog may be closed and the fragment
        // detached, so the animation is loaded with the context kept from its creation.
        mConstraintLayoutView.startAnimation(scaleAnimation);


        mConstraintLayoutBottom.postDelayed(() -> {
            mConstraintLayoutBottom.setVisibility(View.VISIBLE);
            Animation  animation = AnimationUtils.loadAnimation(mContext, R.anim.bottomview_anim_enter);
            mConstraintLayoutBottom.startAnimation(animation);
        },300);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.constraintLayout:
                CertificateShareDialogFragment.this.dismiss();
                break;
            case R.id.iv_download:
                //检查权限
                boolean checkPermission = mProcessResultUtil.checkPermission(getActivity());
                if (checkPermission) {
                    return;
                }
                //申请权限
                mProcessResultUtil.requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        () -> {
                            // Capture and save are posted with a 100 ms delay onto the card view's
                            // queue, so they run on the UI thread.
                            mConstraintLayoutView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The first capture is cached and reused by later saves and
                                    // shares, so changes to the card after that point are not in
                                    // the image.
                                    if (null == mBitmapView) {
                                        mBitmapView = BitmapUtil.getInstance().getBitmapFromView(mConstraintLayoutView);
                                    }
                                    BitmapUtil.getInstance().saveBitmap(mBitmapView,mContext);
                                    // One save closes the dialog.
                                    CertificateShareDialogFragment.this.dismiss();
                                }
                            },100);

                        }
                );
                break;

            case R.id.iv_wechatmoments:

                //朋友圈
                boolean checkPermission1 = mProcessResultUtil.checkPermission(getActivity());
                if (checkPermission1) {
                    return;
                }
                //申请权限
                mProcessResultUtil.requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        () -> {
                            showShare(WechatMoments.NAME);
                        }
                );
                break;
            case R.id.iv_wechat:
                //微信
                boolean checkPermission2 = mProcessResultUtil.checkPermission(getActivity());
                if (checkPermission2) {
                    return;
                }

                //申请权限
                mProcessResultUtil.requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        () -> {
                            showShare(Wechat.NAME);
                        }
                );

                break;
        }
    }


    /**
     * Filled by the first save or share and reused afterwards; it holds the card as it was
     * rendered at that moment.
     */
    Bitmap mBitmapView;

    /**
     * 显示分享框
     *
     * @param platform 不设置平台时显示由ShareSDK提供的九宫格，设置了平台则显示指定平台的分享页面
     */
    private void showShare(String platform) {
        // platform is a ShareSDK platform name. Both callers pass one, so the share page for that
        // platform opens directly.
        mConstraintLayoutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null == mBitmapView) {
                    mBitmapView = BitmapUtil.getInstance().getBitmapFromView(mConstraintLayoutView);
                }
                // Sharing first saves the image through BitmapUtil, just as the download button
                // does.
                BitmapUtil.getInstance().saveBitmap(mBitmapView,mContext);
                OnekeyShare oks = new OnekeyShare();
                if (platform != null) {
                    oks.setPlatform(platform);
                }
                // The bitmap itself is passed as image data, not a file path.
                oks.setImageData(mBitmapView);
                // Uses MobSDK.getContext() instead of mContext, and dismiss() follows right after
                // show, so the dialog closes while the share page opens.
                oks.show(MobSDK.getContext());
                dismiss();
            }
        },100);
    }

}
