/*
 * Shows a centered, cancelable image dialog. The image comes from setImageUrl, and taps on it go
 * to the listener without closing the dialog. The listener's dismiss() is called from onDismiss,
 * so it runs for the close button, for cancel and for any other dismissal.
 */
package com.renverex.phonelive.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.glide.ImgLoader;

/**
 * 首页直播推荐弹窗: 一张图, 点图交给监听, 右上角关闭
 */
public class LiveRecommendDialogFragment extends AbsDialogFragment {

    public interface LiveRecommendDialogListener {
        /**
         * 点了图片
         */
        void onClick();

        /**
         * 弹窗关闭了 (不论怎么关的)
         */
        void dismiss();
    }

    /**
     * Optional; each callback checks it for null first.
     */
    private LiveRecommendDialogListener mListener;
    private String mImageUrl;

    public void setLiveRecommendDialogListener(LiveRecommendDialogListener listener) {
        mListener = listener;
    }

    /**
     * 显示前设置
     */
    public void setImageUrl(String imageUrl) {
        // Read only in initViews, so it must be set before the view is created; later calls don't
        // change the image shown.
        mImageUrl = imageUrl;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_recommend;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Only gravity is changed; every other attribute stays as getAttributes returned it.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void initViews(View view) {
        ImageView image = view.findViewById(R.id.iv_image);
        ImgLoader.display(mImageUrl, image);
        // Tapping the image doesn't dismiss; the listener decides whether to close.
        image.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.dismiss();
        }
    }
}
