/*
 * Supplies the frames of the video-like animation as a list that is built once and returned as the
 * same object afterwards, so a change made by one caller is seen by every later caller.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标资源
 */
public class IconUtil {

    private static List<Integer> sVideoLikeAnim2;

    /**
     * 视频点赞动画的帧 (drawable 资源 id, 按播放顺序)
     */
    public static List<Integer> getVideoLikeAnim2() {
        if (sVideoLikeAnim2 == null) {
            // Frames are added in playback order, 1 through 5.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.video_like_anim_1);
            list.add(R.drawable.video_like_anim_2);
            list.add(R.drawable.video_like_anim_3);
            list.add(R.drawable.video_like_anim_4);
            list.add(R.drawable.video_like_anim_5);
            sVideoLikeAnim2 = list;
        }
        return sVideoLikeAnim2;
    }
}
