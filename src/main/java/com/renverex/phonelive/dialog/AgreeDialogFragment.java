/*
 * Shows the user-agreement and privacy-policy consent dialog centered on screen, and neither back
 * press nor an outside touch can dismiss it. Its link texts open the matching page in
 * WebViewActivity. The exit button calls AppManager.finishAllActivity. The agree button forwards
 * to a callback the caller sets with setAgreeOnClickListener.
 */
package com.renverex.phonelive.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.WebViewActivity;
import com.renverex.phonelive.utils.AppManager;

public class AgreeDialogFragment extends AbsDialogFragment implements View.OnClickListener{
    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Callback for the agree button only; it takes no arguments.
     */
    public interface AgreeOnClickListener{
        void onClick();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agree;
    }




    private AgreeOnClickListener agreeOnClickListener;

    public void setAgreeOnClickListener(AgreeOnClickListener agreeOnClickListener) {
        this.agreeOnClickListener = agreeOnClickListener;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        //设置弹窗显示位置
        WindowManager.LayoutParams params = window.getAttributes();
        // Only gravity is changed here; the other window attributes are kept as they are.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, not at inflation, through the inherited mRootView, so that
        // view must already be inflated when this runs.
        mRootView.findViewById(R.id.tv_user).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_privacy).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_user2).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_privacy2).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_exit).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_agree).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_user:
            // Each link appears twice in the layout, under a plain id and a "2" id, and both
            // copies open the same page.
            case R.id.tv_user2:
                WebViewActivity.forward(mContext, "https://agreement-host.example/public/agreement/yonghuxieyi/", "用户协议");
                break;
            case R.id.tv_privacy:
            case R.id.tv_privacy2:
                WebViewActivity.forward(mContext, "https://agreement-host.example/public/agreement/yinsizhengce/", "隐私条约");
                break;
            case R.id.tv_exit:
                AppManager.finishAllActivity();
                break;
            case R.id.tv_agree:
                // If no listener is set, tapping agree does nothing and the dialog stays open,
                // because canCancel returns false and this code never dismisses.
                if(agreeOnClickListener!=null){
                    agreeOnClickListener.onClick();
                }
                break;
            default:
                break;
        }


    }
}
