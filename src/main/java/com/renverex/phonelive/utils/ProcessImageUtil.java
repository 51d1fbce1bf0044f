/*
 * Gets one image file from the camera or the gallery, optionally runs it through the system crop
 * screen, and reports the result file or a failure to the ImageResultCallback. Each entry point
 * first asks for its permissions through the inherited requestPermissions. It then launches an
 * intent through the inherited result fragment, and the result lambda checks the output and either
 * crops, succeeds or fails. Files are written under AppConfig.CAMERA_IMAGE_PATH. The subclasses
 * change only whether cropping is the default, plus the crop ratio and output size.
 */
package com.renverex.phonelive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.R;
import com.renverex.phonelive.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，可裁剪，结果文件交给 ImageResultCallback。
 * 需要的权限在这里申请；图片存到 AppConfig.CAMERA_IMAGE_PATH。
 * 不带参数的 getImageByCamera / getImageByAlumb 按默认设置决定是否裁剪，这里默认按 1:1 裁剪（头像、封面）。
 */
public class ProcessImageUtil extends ProcessResultUtil {

    /**
     * Both lists go to requestPermissions, which asks only for the entries not already granted.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] ALUMB_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final boolean mCropByDefault;
    private final int mAspectX;
    private final int mAspectY;
    private final int mOutputX;
    private final int mOutputY;
    private ImageResultCallback mResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        // The default instance crops to a square and asks the crop screen for 400 by 400 px
        // output.
        this(activity, true, 1, 1, 400, 400);
    }

    /**
     * @param cropByDefault 不带参数的取图方法是否裁剪
     * @param aspectX       裁剪的宽高比和输出尺寸
     */
    protected ProcessImageUtil(FragmentActivity activity, boolean cropByDefault, int aspectX, int aspectY, int outputX, int outputY) {
        super(activity);
        mCropByDefault = cropByDefault;
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * 拍照
     */
    public void getImageByCamera() {
        getImageByCamera(mCropByDefault);
    }

    public void getImageByCamera(final boolean needCrop) {
        // The capture starts only after every listed permission is granted. If any is refused, the
        // result fragment shows a toast, takePhoto never runs, and the callback hears nothing.
        requestPermissions(CAMERA_PERMISSIONS, () -> takePhoto(needCrop));
    }

    /**
     * 相册
     */
    public void getImageByAlumb() {
        getImageByAlumb(mCropByDefault);
    }

    public void getImageByAlumb(final boolean needCrop) {
        requestPermissions(ALUMB_PERMISSIONS, () -> chooseImage(needCrop));
    }

    @Override
    public void release() {
        // The callback is cleared before the fragment is removed, so a result that arrives late
        // reaches no callback.
        mResultCallback = null;
        super.release();
    }

    private void takePhoto(final boolean needCrop) {
        if (mResultCallback != null) {
            // beforeCamera is called before the output file is chosen, so it runs even when the
            // capture later fails.
            mResultCallback.beforeCamera();
        }
        final File file = newImageFile("camera_");
        if (file == null) {
            onFailure();
            return;
        }
        // The same URI is the camera's output target and, after a successful capture, the crop
        // screen's source.
        final Uri uri = getUri(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        grantUri(intent, uri);
        start(intent, (resultCode, data) -> {
            // A camera app can return RESULT_OK without writing anything, so the file must also
            // exist and be non-empty.
            if (resultCode != Activity.RESULT_OK || !file.exists() || file.length() == 0) {
                onFailure();
            } else if (needCrop) {
                crop(uri, file);
            } else {
                onSuccess(file);
            }
        });
    }

    private void chooseImage(final boolean needCrop) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                onFailure();
                return;
            }
            Uri uri = data.getData();
            // The picked image becomes a File so it can be cropped through getUri or returned
            // directly. Content URIs are copied into a new file, while file: URIs are used in
            // place.
            File file = copyToFile(uri);
            if (file == null) {
                onFailure();
            } else if (needCrop) {
                crop(getUri(file), file);
            } else {
                onSuccess(file);
            }
        });
    }

    /**
     * 裁剪；手机上没有裁剪页面时直接用原图
     */
    private void crop(Uri source, final File sourceFile) {
        // The crop writes into its own new file, so the source file is left as it was, and on
        // success only the crop file is reported.
        final File out = newImageFile("crop_");
        if (out == null) {
            onFailure();
            return;
        }
        Uri outUri = getUri(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The clip data carries both URIs so that the read and write grant flags below cover the
        // source and the output.
        ClipData clipData = ClipData.newRawUri(null, source);
        clipData.addItem(new ClipData.Item(outUri));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && out.exists() && out.length() > 0) {
                    onSuccess(out);
                } else {
                    onFailure();
                }
            });
        } catch (ActivityNotFoundException e) {
            L.e("ProcessImageUtil", "没有裁剪页面：" + e.getMessage());
            // When no app handles the crop action, the uncropped source file is reported as a
            // success rather than a failure.
            onSuccess(sourceFile);
        }
    }

    private void start(Intent intent, ResultListener listener) {
        try {
            // Unlike the crop path, a missing app here shows a toast and reports failure.
            startForResult(intent, listener);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.media_no_activity);
            onFailure();
        }
    }

    /**
     * 相册返回的图片复制成文件；本来就是文件的直接用
     */
    private File copyToFile(Uri uri) {
        // A file: URI is returned as is, so the file may lie outside the image directory. The
        // result is null if that path doesn't exist.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        File file = newImageFile("alumb_");
        if (file == null) {
            return null;
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // The copy runs in 8 KB chunks, and try-with-resources closes both streams even when
            // reading or writing throws.
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException | SecurityException e) {
            L.e("ProcessImageUtil", "读取图片失败：" + e.getMessage());
            // A partly written copy is deleted so that a half-written image is never returned.
            file.delete();
            return null;
        }
        // A copy with zero bytes, for example from a provider that returns an empty stream, counts
        // as a failure and is removed.
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        return file;
    }

    private File newImageFile(String prefix) {
        File dir = new File(AppConfig.CAMERA_IMAGE_PATH);
        // Only the directory is created here; the file is created by whoever writes to the
        // returned path, named like crop_ followed by the current millis and .jpg.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 7.0 起文件交给别的应用要经 FileProvider
     */
    private Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, otherwise
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private void grantUri(Intent intent, Uri uri) {
        // This replaces any clip data on the intent with just this URI, so the read and write
        // grants reach the camera app.
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private void onSuccess(File file) {
        if (mResultCallback != null) {
            mResultCallback.onSuccess(file);
        }
    }

    private void onFailure() {
        if (mResultCallback != null) {
            mResultCallback.onFailure();
        }
    }
}
