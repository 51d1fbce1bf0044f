/*
 * Stateless singleton that deletes the temporary video segments in Config.VIDEO_STORAGE_DIR when a
 * recording is discarded.
 */
package com.renverex.phonelive.utils;

import com.renverex.phonelive.qiniu.Config;

import java.io.File;

/**
 * 短视频录制、编辑留下的临时文件
 */
public class VideoEditUtil {

    private static VideoEditUtil sInstance;

    private VideoEditUtil() {
    }

    public static VideoEditUtil getInstance() {
        if (sInstance == null) {
            synchronized (VideoEditUtil.class) {
                if (sInstance == null) {
                    sInstance = new VideoEditUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 放弃录制时调用：删掉缓存的视频段
     */
    public void release() {
        // listFiles returns null when the directory is missing or can't be read, and then nothing
        // is deleted.
        File[] files = new File(Config.VIDEO_STORAGE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files are removed: subdirectories and their contents stay, and the
                // result of each delete is ignored.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
