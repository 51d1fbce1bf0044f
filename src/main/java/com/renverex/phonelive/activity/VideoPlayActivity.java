/*
 * Full-screen vertical video pager. Callers store a list under a key in VideoStorge and open this
 * screen through forward. main checks that the list exists and is not empty, then builds a
 * VideoScrollViewHolder with the start position, key and loaded page and attaches it to the
 * container. Resume, pause and destroy are passed on to the holder so that playback follows the
 * activity lifecycle.
 */
package com.renverex.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.renverex.phonelive.R;
import com.renverex.phonelive.activity.base.AbsActivity;
import com.renverex.phonelive.bean.VideoBean;
import com.renverex.phonelive.utils.ToastUtil;
import com.renverex.phonelive.utils.VideoStorge;
import com.renverex.phonelive.views.VideoScrollViewHolder;

import java.util.List;

/**
 * 全屏视频播放页: 调用方先把列表 (和翻页用的 VideoScrollDataHelper) 以 videoKey 存进 VideoStorge,
 * 这里从第 position 个开始上下翻, 列表已加载到第 page 页
 */
public class VideoPlayActivity extends AbsActivity {

    private VideoScrollViewHolder mVideoScrollViewHolder;

    /**
     * position indexes the stored list; page is the last page already loaded for that list and
     * defaults to 1 when read back if absent.
     */
    public static void forward(Context context, int position, String videoKey, int page) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("videoKey", videoKey);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        String videoKey = intent.getStringExtra("videoKey");
        int page = intent.getIntExtra("page", 1);
        // A missing key or an empty list ends the screen with a toast before any holder is made,
        // which is why the lifecycle methods check for null.
        List<VideoBean> list = videoKey == null ? null : VideoStorge.getInstance().get(videoKey);
        if (list == null || list.isEmpty()) {
            ToastUtil.show("视频不存在");
            finish();
            return;
        }
        mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container), position, videoKey, page);
        mVideoScrollViewHolder.addToParent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.onMyResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.onMyPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.release();
        }
        // Cleared after release so that any later lifecycle call skips the holder.
        mVideoScrollViewHolder = null;
        super.onDestroy();
    }
}
