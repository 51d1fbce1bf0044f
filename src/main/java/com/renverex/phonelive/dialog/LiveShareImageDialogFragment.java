/*
 * Builds a shareable poster from a ShareData passed under "liveBean" and hands it to OnekeyShare.
 * HttpUtil.getWXCode is requested first, and only its three-argument success callback fills the
 * avatar, title and code image and reveals the share button. Tapping the button captures the
 * poster layout as a Bitmap and shares it to the platform mapped from the share type, except that
 * qq and qzone receive the code image URL instead. Whatever the share outcome, an EmptyEvent is
 * posted and a hosting VideoPublishActivity is finished.
 */
package com.renverex.phonelive.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.VideoPublishActivity;
import com.renverex.phonelive.event.EmptyEvent;
import com.renverex.phonelive.glide.ImgLoader;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.interfaces.NoDoubleClickListener;
import com.renverex.phonelive.mob.MobConst;
import com.renverex.phonelive.mob.ShareData;
import com.renverex.phonelive.utils.BitmapUtil;
import com.renverex.phonelive.utils.WordUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享图片
 */
public class LiveShareImageDialogFragment extends  AbsDialogFragment {
    /**
     * Container of the whole poster; it is rendered to a Bitmap at click time, so everything drawn
     * inside it becomes the shared image.
     */
    private ConstraintLayout iv_haibao;
    private TextView tv_share;


    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share_image;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or a ShareData, no views are looked up and no request is made, so the
        // dialog shows only its layout defaults.
        if (getArguments() == null) {
            return;
        }


        ShareData shareData = (ShareData) getArguments().getSerializable("liveBean");

        if (shareData == null){
            return;
        }

        iv_haibao = mRootView.findViewById(R.id.iv_haibao);
        ImageView iv_avatar =  mRootView.findViewById(R.id.iv_avatar);
        TextView tv_title = mRootView.findViewById(R.id.tv_title);
        ImageView iv_code = mRootView.findViewById(R.id.iv_code);
        tv_share = mRootView.findViewById(R.id.tv_share);
        // Kept invisible until the code request succeeds, so the poster cannot be shared before
        // its code image URL is known.
        tv_share.setVisibility(View.INVISIBLE);
        // The request is asynchronous, and the poster is filled inside its callback; if the
        // request never reports success through this overload, the share button stays hidden.
        HttpUtil.getWXCode(shareData.getWxPath(), new HttpCallback() {
            // This array-based overload is left empty; only the Data overload below acts on a
            // success.
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {

            }

            @Override
            public void onSuccess(int code, String msg, Data data) {

                ImgLoader.display(shareData.getThumb(),iv_avatar);
                tv_title.setText(shareData.getTitle());
                // The same getWxlink() URL is reused later as the image URL for qq and qzone
                // shares.
                ImgLoader.display(data.getWxlink(),iv_code);
                tv_share.setVisibility(View.VISIBLE);
                tv_share.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        // The snapshot is taken when the button is clicked, so it reflects
                        // whatever the poster views display at that moment.
                        Bitmap bitmap = BitmapUtil.getInstance().getBitmapFromView(iv_haibao);
                        // MobConst.MAP translates the share type string into the platform key
                        // passed to setPlatform.
                        String key = MobConst.MAP.get(shareData.getType());


                        // 分享
                        OnekeyShare oks = new OnekeyShare();
                        oks.setPlatform(key);
                        //关闭sso授权
                        oks.disableSSOWhenAuthorize();
                        // 是否静默分享，不弹出编辑权限
                        oks.setSilent(true);

                        // For qq and qzone the share carries a site name, a site URL and the
                        // remote code image URL; every other type carries the captured bitmap
                        // instead.
                        if (shareData.getType().equals("qq") || shareData.getType().equals("qzone")){
                            oks.setSite(WordUtil.getString(R.string.app_name));
                            oks.setSiteUrl("https://app.example");
                            oks.setImageUrl(data.getWxlink());
                        }else {
                            oks.setImageData(bitmap);
                        }

                        // All three callbacks run the same steps, so the follow-up does not depend
                        // on whether the share completed, failed or was cancelled.
                        oks.setCallback(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Notifies EventBus subscribers of EmptyEvent, then ends the host
                                // only when it is a VideoPublishActivity; other hosts stay open.
                                EventBus.getDefault().post(new EmptyEvent());
                                if (getActivity() instanceof VideoPublishActivity){
                                    getActivity().finish();

                                }
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                EventBus.getDefault().post(new EmptyEvent());
                                if (getActivity() instanceof VideoPublishActivity){
                                    getActivity().finish();

                                }
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                EventBus.getDefault().post(new EmptyEvent());
                                if (getActivity() instanceof VideoPublishActivity){
                                    getActivity().finish();

                                }
                            }
                        });
                        // getContext() is null once the fragment is detached; in that case the
                        // share UI is not shown, although the callback has already been set.
                        if (getContext() != null){
                            oks.show(getContext());
                        }
                    }
                });
            }
        });
    }


}
