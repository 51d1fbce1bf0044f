package com.renverex.phonelive.qiniu;

import com.renverex.phonelive.AppConfig;

/**
 * 短视频录制用到的路径
 */
public class Config {

    //录制的视频段的缓存目录
    public static final String VIDEO_STORAGE_DIR = AppConfig.VIDEO_PATH + "cache/";
    //视频段拼接后的文件
    public static final String RECORD_FILE_PATH = AppConfig.VIDEO_PATH + "record.mp4";
}
