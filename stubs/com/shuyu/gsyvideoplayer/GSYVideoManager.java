/* Stand-in for GSYVideoPlayer's GSYVideoManager: tracks the one player that is playing and takes a
   full-screen player back to its place; there is no decoder to manage. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> sCurrentPlayer;

    private GSYVideoManager() {
    }

    /**
     * 同一时间只播一个：新的开始播放时，停掉上一个（由播放器调用）
     */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer last = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (last != null && last != player) {
            last.onVideoReset();
        }
        sCurrentPlayer = new WeakReference<>(player);
    }

    /**
     * 若该页面有全屏中的播放器，退出全屏并返回 true
     */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // This finds the same player view that startWindowFullscreen moved into the content view.
        // The library instead looks up, by id, a separate full-screen copy of the player that it
        // created.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((StandardGSYVideoPlayer) child).quitWindowFullscreen();
                return true;
            }
        }
        return false;
    }

    /**
     * 停止正在播放的播放器
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (player != null) {
            player.onVideoReset();
        }
        sCurrentPlayer = null;
    }
}
