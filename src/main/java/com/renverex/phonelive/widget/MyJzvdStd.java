/*
 * Extends the JzvdStd player so that, once a picture-click listener is set, taps on the video
 * surface and on the poster go to that listener instead of the player's own handling. Without a
 * listener, both taps fall through to JzvdStd unchanged.
 */
package com.renverex.phonelive.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renverex.phonelive.logger.Logger;

import cn.jzvd.JzvdStd;

/**
 * 新闻列表里的视频广告播放器：设置了 setOnPictureClickListener 时，点画面或封面交给它处理（打开广告页），
 * 开始/暂停按钮照常使用
 */
public class MyJzvdStd extends JzvdStd {

    /**
     * Null means default JzvdStd behaviour; whichever listener is set last replaces any earlier
     * one.
     */
    private OnClickListener mOnClickListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点画面、封面时的回调
     */
    public void setOnPictureClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClickUiToggle() {
        if (mOnClickListener != null) {
            Logger.e("------MyJzvdStd onClickUiToggle");
            mOnClickListener.onClick(this);
            // Returning here skips super, so the player's controls are not toggled when the
            // listener takes the tap.
            return;
        }
        super.onClickUiToggle();
    }

    @Override
    protected void clickPoster() {
        if (mOnClickListener != null) {
            Logger.e("------MyJzvdStd clickPoster");
            mOnClickListener.onClick(this);
            return;
        }
        super.clickPoster();
    }
}
