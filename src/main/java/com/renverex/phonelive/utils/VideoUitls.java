/*
 * Reads a media file's duration in milliseconds through MediaMetadataRetriever, returning 0 when
 * the source can't be opened or the duration text fails StringUtil.isInt.
 */
package com.renverex.phonelive.utils;

import android.media.MediaMetadataRetriever;

/**
 * 视频信息
 */
public class VideoUitls {

    /**
     * 视频时长, 毫秒; 读不出时返回 0
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (StringUtil.isInt(duration)) {
                return Long.parseLong(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release has its own try so that a failure here is only logged and the method
                // still returns.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
