/* Stand-in for DKPlayer's VideoViewManager: keeps one VideoView per tag, releasing the one it replaces. */
package com.dueeeke.videoplayer.player;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoViewManager {

    private static final VideoViewManager sInstance = new VideoViewManager();

    private final Map<String, WeakReference<VideoView>> mVideoViews = new HashMap<>();

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return sInstance;
    }

    /**
     * 以 tag 登记播放器；同一 tag 下原来的另一个播放器被释放
     */
    public void add(VideoView videoView, String tag) {
        WeakReference<VideoView> last = mVideoViews.put(tag, new WeakReference<>(videoView));
        VideoView old = last == null ? null : last.get();
        if (old != null && old != videoView) {
            old.release();
        }
    }
}
