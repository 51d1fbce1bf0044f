/*
 * Builds a JPEG cover for a video: it grabs a frame near the start with MediaMetadataRetriever,
 * then writes that frame next to the video with the extension swapped.
 */
package com.renverex.phonelive.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传视频用的工具
 */
public class VideoUploadUtil {

    private static final String TAG = "VideoUploadUtil";

    /**
     * 取视频第一帧存成 jpg 作封面，放在视频旁边（xxx.mp4 -> xxx.jpg）
     *
     * @return 封面文件，取不到画面时为 null
     */
    public static File makeBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the very start.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            L.e(TAG, "读取视频失败：" + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
        }
        if (bitmap == null) {
            return null;
        }
        File video = new File(videoPath);
        String name = video.getName();
        // Examples: clip.mp4 gives clip.jpg and a.b.mp4 gives a.b.jpg, while .hidden (dot at 0)
        // and clip (no dot) keep the whole name, giving .hidden.jpg and clip.jpg.
        int dot = name.lastIndexOf('.');
        File image = new File(video.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            L.e(TAG, "保存封面失败：" + e.getMessage());
            // A failed write also returns null, not only a missing frame.
            return null;
        } finally {
            // Runs on both paths after compress is done, so the bitmap is freed whether or not the
            // file was written.
            bitmap.recycle();
        }
        return image;
    }
}
