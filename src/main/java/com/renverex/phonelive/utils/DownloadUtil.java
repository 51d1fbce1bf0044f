/*
 * Downloads a URL with one shared OkHttpClient (20 s connect timeout, 60 s read timeout). The body
 * is streamed into fileName.tmp, which is renamed over the target once complete. OkHttp calls back
 * on a worker thread, so every result is posted through a main-looper Handler: whole-number
 * progress percentages when the value changes, then onSuccess with the final file or onError with
 * the cause. Once a response arrives, any failure deletes the temporary file. Each instance owns a
 * Handler, while all instances share the client.
 */
package com.renverex.phonelive.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件, 回调都在主线程
 */
public class DownloadUtil {

    private static OkHttpClient sOkHttpClient;
    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread called
     * download.
     */
    private Handler mHandler;

    public DownloadUtil() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static OkHttpClient getClient() {
        if (sOkHttpClient == null) {
            synchronized (DownloadUtil.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sOkHttpClient;
    }

    /**
     * 把 url 下载到 fileDir/fileName. 先写到临时文件, 完整下载后才改名, 失败时不留半个文件
     *
     * @param tag 请求的 tag
     */
    public void download(String tag, File fileDir, String fileName, String url, final Callback callback) {
        Request request;
        try {
            // OkHttp rejects a malformed or non-HTTP URL here. The error is still delivered
            // through onError on the main thread, so download itself does not throw for a bad URL.
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (Exception e) {
            postError(callback, e);
            return;
        }
        final File file = new File(fileDir, fileName);
        final File tmpFile = new File(fileDir, fileName + ".tmp");
        // enqueue runs the request asynchronously, and download returns immediately.
        getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Any non-2xx status counts as failure; a 404, for example, gives
                        // "download failed, http code 404".
                        throw new IOException("download failed, http code " + response.code());
                    }
                    // The directory is created on the worker thread, and only after a successful
                    // response.
                    if (!fileDir.exists() && !fileDir.mkdirs()) {
                        throw new IOException("can't create dir " + fileDir);
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the size is unknown, which turns off progress
                    // reporting below.
                    long total = body.contentLength();
                    long current = 0;
                    int lastProgress = -1;
                    InputStream is = body.byteStream();
                    FileOutputStream fos = new FileOutputStream(tmpFile);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            current += len;
                            if (total > 0) {
                                // Multiplying before dividing keeps precision: 3,500 of 10,000
                                // bytes gives 35. Long arithmetic keeps large files from
                                // overflowing.
                                int progress = (int) (current * 100 / total);
                                // At most one post is made per distinct percentage, so at most 101
                                // posts per download.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    postProgress(callback, progress);
                                }
                            }
                        }
                        fos.flush();
                    } finally {
                        // Both streams are closed even if a write fails; the exception then
                        // reaches the catch that deletes the temporary file.
                        fos.close();
                        is.close();
                    }
                    if (file.exists()) {
                        // File.renameTo can fail when the destination already exists, so the old
                        // target is removed first.
                        file.delete();
                    }
                    if (!tmpFile.renameTo(file)) {
                        throw new IOException("can't rename to " + file);
                    }
                    // Success is posted only after the rename, so the file the callback receives
                    // is complete.
                    mHandler.post(() -> {
                        if (callback != null) {
                            callback.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    tmpFile.delete();
                    postError(callback, e);
                } finally {
                    // Closing the response frees its connection for reuse by the shared client.
                    response.close();
                }
            }
        });
    }

    private void postProgress(final Callback callback, final int progress) {
        mHandler.post(() -> {
            if (callback != null) {
                callback.onProgress(progress);
            }
        });
    }

    private void postError(final Callback callback, final Throwable e) {
        mHandler.post(() -> {
            if (callback != null) {
                callback.onError(e);
            }
        });
    }

    /**
     * All three methods are called on the main thread, and callers may pass a null Callback.
     */
    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }
}
