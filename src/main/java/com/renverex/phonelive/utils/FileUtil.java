/*
 * Checks whether a file exists and deletes a single file by path. A null or empty path counts as
 * absent and is skipped.
 */
package com.renverex.phonelive.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 文件是否存在
     */
    public static boolean isExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 删除一个文件, 目录不删
     */
    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // The isFile check stops directories, even empty ones, from being deleted. The delete
        // result is not reported.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }
}
