/*
 * The token, URL domain and host are read once in the constructor. The cover is uploaded only
 * after the media upload succeeds, and each resulting URL is written into the bean before
 * onSuccess. A failure at either step ends the job with onFailure, and a cancelled upload reports
 * nothing.
 */
package com.renverex.phonelive.upload;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.utils.L;

import java.io.File;

/**
 * 七牛上传：先传 videoFile，再传 imageFile（同一个文件只传一次）。
 * 上传地址取系统属性 upload.host，没有时用配置里的七牛上传域名；
 * 文件地址 = 配置里的七牛域名 + "/" + 服务器返回的 key。回调在主线程。
 */
public class VideoUploadQnImpl implements VideoUploadStrategy {

    private static final String TAG = "VideoUploadQnImpl";

    private String mToken;
    private String mDomain;
    private UploadManager mUploadManager;
    /**
     * volatile, because the SDK's cancellation signal may read it on a different thread from the
     * one that calls cancel.
     */
    private volatile boolean mCanceled;

    public VideoUploadQnImpl(ConfigBean configBean) {
        String host = null;
        if (configBean != null) {
            mToken = configBean.getQiniu_token();
            mDomain = configBean.getQiniu_domain();
            host = configBean.getQiniu_host();
        }
        // A non-empty upload.host system property overrides the host from the config.
        String property = System.getProperty("upload.host");
        if (!TextUtils.isEmpty(property)) {
            host = property;
        }
        Configuration.Builder builder = new Configuration.Builder().useHttps(false);
        if (!TextUtils.isEmpty(host)) {
            // Without any host, the builder keeps its default zone.
            builder.zone(new FixedZone(new String[]{stripScheme(host)}));
        }
        mUploadManager = new UploadManager(builder.build());
    }

    @Override
    public void upload(final VideoUploadBean bean, final VideoUploadCallback callback) {
        // Reset at the start of each upload, so an earlier cancel cannot stop a new job. cancel
        // affects only the upload in progress.
        mCanceled = false;
        final File videoFile = bean.getVideoFile();
        final File imageFile = bean.getImageFile();
        // Fails at once when there is no token or no media file. A missing cover is allowed.
        if (TextUtils.isEmpty(mToken) || videoFile == null) {
            L.e(TAG, "没有上传凭证或文件");
            callback.onFailure();
            return;
        }
        put(videoFile, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                callback.onUpdateProgress(percent);
            }
        }, new ResultListener() {
            @Override
            public void onSuccess(String videoUrl) {
                bean.setResultVideoUrl(videoUrl);
                if (imageFile == null) {
                    callback.onSuccess(bean);
                } else if (imageFile.equals(videoFile)) {
                    bean.setResultImageUrl(videoUrl);
                    callback.onSuccess(bean);
                } else {
                    // No progress handler here, so the progress callback covers only the media
                    // file.
                    put(imageFile, null, new ResultListener() {
                        @Override
                        public void onSuccess(String imageUrl) {
                            bean.setResultImageUrl(imageUrl);
                            callback.onSuccess(bean);
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    /**
     * 上传一个文件，key 由服务器决定；取消后不再回调
     */
    private void put(File file, UpProgressHandler progressHandler, final ResultListener listener) {
        // The last argument is the cancellation signal. It returns the current flag each time the
        // SDK checks it.
        UploadOptions options = new UploadOptions(null, null, false, progressHandler, () -> mCanceled);
        // A null key lets the server choose the object name, which is read back from the
        // response's key field.
        mUploadManager.put(file, null, mToken, (String key, ResponseInfo info, org.json.JSONObject response) -> {
            // A cancelled upload returns without calling the listener, so the caller hears neither
            // success nor failure.
            if (info.isCancelled()) {
                L.e(TAG, "上传已取消");
                return;
            }
            String resultKey = response != null ? response.optString("key") : null;
            if (info.isOK() && !TextUtils.isEmpty(resultKey)) {
                // The result is the configured domain, a slash and the returned key, so key abc
                // gives the domain followed by /abc.
                listener.onSuccess(mDomain + "/" + resultKey);
            } else {
                L.e(TAG, "上传失败：" + info);
                listener.onFailure();
            }
        }, options);
    }

    /**
     * FixedZone 只要 host[:port]，协议由 useHttps 决定
     */
    private static String stripScheme(String host) {
        int index = host.indexOf("://");
        String result = index >= 0 ? host.substring(index + 3) : host;
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private interface ResultListener {
        void onSuccess(String url);

        void onFailure();
    }
}
