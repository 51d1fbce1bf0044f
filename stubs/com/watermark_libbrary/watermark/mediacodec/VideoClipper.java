/* Stand-in for the watermark module's MediaCodec VideoClipper: decodes and encodes nothing. clipVideo copies
   the input file unchanged (no watermark drawn, no cut) to the output path on a background thread and
   calls the finish listener on the main thread. */
package com.watermark_libbrary.watermark.mediacodec;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.watermark_libbrary.watermark.bean.VideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoClipper {

    private static final String TAG = "VideoClipper";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mInputVideoPath;
    private String mOutputVideoPath;
    private VideoInfo.Watermark mWatermark;
    private OnVideoCutFinishListener mOnVideoCutFinishListener;

    public void setInputVideoPath(String path) {
        mInputVideoPath = path;
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public void setWatermark(VideoInfo.Watermark watermark) {
        mWatermark = watermark;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        mOnVideoCutFinishListener = listener;
    }

    /**
     * 剪辑 [startPosition, startPosition + clipDur)（微秒）并加水印。输入文件不存在时抛 IOException；
     * 复制失败只记日志，不回调
     */
    public void clipVideo(long startPosition, long clipDur) throws IOException {
        File input = new File(mInputVideoPath == null ? "" : mInputVideoPath);
        if (!input.isFile()) {
            throw new IOException("input video not found: " + mInputVideoPath);
        }
        if (mOutputVideoPath == null) {
            throw new IOException("no output video path");
        }
        File output = new File(mOutputVideoPath);
        new Thread(() -> {
            try {
                if (output.getParentFile() != null) {
                    output.getParentFile().mkdirs();
                }
                try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                mHandler.post(() -> {
                    if (mOnVideoCutFinishListener != null) {
                        mOnVideoCutFinishListener.onFinish();
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "clip failed: " + e);
            }
        }).start();
    }

    public interface OnVideoCutFinishListener {
        void onFinish();
    }
}
