/*
 * Captures a laid-out View as an ARGB_8888 Bitmap and saves Bitmaps as timestamp-named PNG files
 * under AppConfig.CAMERA_IMAGE_PATH, then sends a media-scanner broadcast for each new file.
 * getBitmapFromView returns null for a view with no size, and saveBitmap accepts that null
 * directly: it shows the img_download_failed toast and writes nothing. The class keeps no state
 * and is reached through a single instance created on first use.
 */
package com.renverex.phonelive.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图和保存图片
 */
public class BitmapUtil {

    private static BitmapUtil sInstance;

    private BitmapUtil() {
    }

    public static BitmapUtil getInstance() {
        // The outer check skips locking once the instance exists, and the inner check lets only
        // the first thread that enters the lock create it.
        if (sInstance == null) {
            synchronized (BitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BitmapUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 把已布局的 View 画成 Bitmap; 没有宽高时返回 null
     */
    public Bitmap getBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Each pixel takes four bytes, so a 1080x1920 view needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children at their current size; anything outside width x height
        // is clipped.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册目录 AppConfig.CAMERA_IMAGE_PATH 并通知系统相册刷新, 提示成功或失败
     */
    public void saveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            ToastUtil.show(R.string.img_download_failed);
            return;
        }
        File dir = new File(AppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            // If the directory cannot be created, the FileOutputStream below throws and the catch
            // reports failure.
            dir.mkdirs();
        }
        File file = new File(dir, DateFormatUtil.getCurTimeString() + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // The stream is closed even when compress or flush throws; the exception then
                // reaches the outer catch.
                fos.close();
            }
            // The scan request is sent only after the file has been fully written and closed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtil.show(R.string.img_download_success);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.img_download_failed);
        }
    }
}
