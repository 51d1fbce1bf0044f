/*
 * Plays a splash video ad from the path given in the intent, then opens the main screen when the
 * video ends or skip is tapped. A tap on the video reads the saved SplashAdBean: type 1 opens its
 * URL in a web view, and type 2 with a link of type "match" opens that match's detail screen. The
 * playback position is saved on pause and restored on resume.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.SplashAdBean;
import com.renverex.phonelive.interfaces.NoDoubleClickListener;
import com.renverex.phonelive.utils.SpUtil;

public class SplashAdActivity extends AbsActivity {

    private VideoView mPreview;
    /**
     * Playback position in milliseconds, saved in onPause and sought to in onResume.
     */
    private int mStopPosition;

    /**
     * 跳转开屏视频广告
     */
    public static void lunch(Context context, String videoPath) {
        context.startActivity(new Intent(context, SplashAdActivity.class).putExtra("videoPath", videoPath));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    protected void main() {

        mPreview = findViewById(R.id.preview);
        mPreview.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The ad data is read from preferences on each tap; if none is saved, the tap does
                // nothing.
                SplashAdBean splashAdBean = (SplashAdBean) SpUtil.getInstance().getObject("splashAdFileBean", SplashAdBean.class);
                if (splashAdBean == null) {
                    return;
                }
                // Type 1 does not finish this activity, so returning from the web view comes back
                // to the ad; types other than 1 and 2 are ignored.
                if (splashAdBean.getType() == 1) {
                    WebViewActivity.forward(mContext, splashAdBean.getUrl(), "");
                } else if (splashAdBean.getType() == 2) {
                    if (splashAdBean.getLink() == null) {
                        return;
                    }
                    if ("match".equals(splashAdBean.getLink().getType())) {
                        // lunchMainActivity is passed as true because this activity finishes right
                        // after and does not open the main screen on this path.
                        mContext.startActivity(new Intent(mContext, MatchDetailActivity2.class)
                                .putExtra("match_id", splashAdBean.getLink().getId())
                        .putExtra("lunchMainActivity", true));
                        finish();
                    }
                }
            }
        });
        findViewById(R.id.tv_skip_ad).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                lunchMainActivity();
            }
        });
        String videoPath = getIntent().getStringExtra("videoPath");
        mPreview.setVideoPath(videoPath);
        mPreview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                lunchMainActivity();
            }
        });
        mPreview.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mStopPosition is 0, so playback starts from the beginning.
        mPreview.seekTo(mStopPosition);
        mPreview.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStopPosition = mPreview.getCurrentPosition();
        mPreview.pause();
    }

    public void lunchMainActivity() {
        // The main screen is started and this one finished, so Back does not return to the ad.
        MainActivity.forward(this);
        finish();
    }

}
