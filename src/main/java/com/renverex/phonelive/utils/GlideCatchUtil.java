/*
 * Reports the size of Glide's photo disk cache as readable text and clears Glide's memory and disk
 * caches, through a stateless single instance created on first use. The size is the recursive byte
 * total of the cache directory, divided by 1024 per unit step and rounded to two decimals.
 */
package com.renverex.phonelive.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.renverex.phonelive.AppContext;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存的大小和清理
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    private GlideCatchUtil() {
    }

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            synchronized (GlideCatchUtil.class) {
                if (sInstance == null) {
                    sInstance = new GlideCatchUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 磁盘缓存大小, 如 "0.00B", "12.35MB"
     */
    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(AppContext.sInstance);
        return formatSize(dir == null ? 0 : getFolderSize(dir));
    }

    /**
     * 清除内存缓存和磁盘缓存. 磁盘缓存在子线程清除
     */
    public void clearImageAllCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it. On the main
        // thread, the disk work therefore moves to a new thread; on any other thread, only the
        // disk cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(AppContext.sInstance).clearMemory();
            new Thread(() -> Glide.get(AppContext.sInstance).clearDiskCache()).start();
        } else {
            Glide.get(AppContext.sInstance).clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory that cannot be read, which then counts as 0
        // bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // For 12,950,000 bytes, the loop gives 12646.48 KB and then 12.35 MB. Scaling stops at TB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // HALF_UP rounding to two places yields "12.35MB" in that case and "0.00B" for an empty
        // cache.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
