/*
 * Adds a bitmap watermark, loaded from a URL with Glide, either to a video file or to an image
 * file. The result is saved under the camera folder and the source file is deleted afterwards. For
 * video, VideoClipper renders the watermark into a new file. Its finish listener then runs on the
 * UI thread to delete the source, dismiss the dialog, show a toast and record the video. For
 * images, the source is scaled to screen width, the watermark is drawn at the top left, and the
 * result is saved as JPEG, broadcast to the media scanner and the source deleted.
 * addImageWatermark stores the source path in mDeleteFile, which saveImageFile later reads.
 */
package com.renverex.phonelive.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.utils.HttpUtils;
import com.renverex.phonelive.AppContext;
import com.renverex.phonelive.R;
import com.watermark_libbrary.watermark.bean.VideoInfo;
import com.watermark_libbrary.watermark.mediacodec.TextureRender;
import com.watermark_libbrary.watermark.mediacodec.VideoClipper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * @Describe 添加水印
 */
public class AddWatermarkUtil {

    /**
     * Source image path, set by addImageWatermark and read by saveImageFile both to pick the
     * extension and to delete the original; it stays null until an image is watermarked.
     */
    private String mDeleteFile;
    /**
     * Optional progress dialog, dismissed when either watermarking path finishes; the video path
     * also clears it to null afterwards.
     */
    Dialog          mDialog = null;

    private Context mContext;

    public AddWatermarkUtil(Context context) {
        this.mContext = context;
    }

    public AddWatermarkUtil(Context context, Dialog mDialog) {
        this.mContext = context;
        this.mDialog = mDialog;
    }

    /**
     * Loads the watermark from url, then renders it over the video at filePath into a new file in
     * the camera folder named with the current time; the source is deleted only after clipping
     * finishes.
     */
    public void addVideoWatermark(String filePath, String url){
        String videoToPath = "/storage/emulated/0/DCIM/Camera/"+ DateFormatUtil.getCurTimeString() + "demo-user.mp4";
        Glide.with(AppContext.sInstance)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //添加水印
                        try {
                            VideoClipper clipper = new VideoClipper();
                            // Watermark position and size are set on TextureRender before the
                            // clipper is configured and started.
                            TextureRender.setWaterMarkPosition(10,20,240,80);
                            clipper.setInputVideoPath(filePath);
                            VideoInfo.Watermark watermark = new VideoInfo.Watermark();
                            watermark.setBitmapWatermark(resource);
                            clipper.setWatermark(watermark);
                            clipper.setOutputVideoPath(videoToPath);
                            // Completion work is posted through HttpUtils.runOnUiThread so the
                            // dialog and toast calls happen on the UI thread.
                            clipper.setOnVideoCutFinishListener(() -> HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //删除原文件
                                    if (deleteSingleFile(filePath)) {
                                        Log.i("萝莉", "添加水印成功");
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        mDialog = null;
                                        ToastUtil.show(R.string.video_download_success);
                                        notificationAlbum(videoToPath);//保存到相册
                                    } else {
                                        ToastUtil.show(R.string.video_download_failed);
                                    }
                                }
                            }));
                            // The end bound is the value from VideoUitls.getDuration multiplied by
                            // 1000, and the finish listener is already registered when clipping
                            // starts.
                            clipper.clipVideo(0L,VideoUitls.getDuration(filePath)*1000L);
                        }catch (Exception e) {
                            // Any exception while setting up or starting the clip shows the
                            // failure toast and leaves the dialog as it is.
                            Log.i("萝莉", "Exception="+e);
                            ToastUtil.show(R.string.video_download_failed);
                        }
                    }
                });
    }


    /**
     * Loads the watermark first and the source image second, so imageWaterMask runs only once both
     * bitmaps are ready; mDeleteFile is stored up front for saveImageFile.
     */
    public void addImageWatermark(String filePath,String url){
        mDeleteFile = filePath;
        Glide.with(AppContext.sInstance)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap w, Transition<? super Bitmap> transition) {
                        Glide.with(AppContext.sInstance)
                                .asBitmap()
                                .load(filePath)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        imageWaterMask(resource,w);
                                    }
                                });
                    }
                });
    }



    /**
     * 图片加水印
     */
    private void imageWaterMask(Bitmap src, Bitmap watermark) {
        // Scales the source to screen width. For example, a 540x960 image on a 1080-pixel-wide
        // screen gets factor 2.0 and becomes 1080x1920. The watermark is then drawn enlarged 1.5x
        // at (20, 20) on a fresh ARGB_8888 bitmap, which is saved.
        int w = src.getWidth(); // 原图宽度
        int h = src.getHeight(); // 原图高度

        Log.i("WaterMask", "原图宽: " + w);
        Log.i("WaterMask", "原图高: " + h);

        float scaleWidth = (float) getScreenWidth(mContext) / w;
        //等比拉伸
        float scaleHeight = (float) h * scaleWidth / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        //加载原图
        Bitmap scaledSrc = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);

        //加载水印
        int watermarkW = watermark.getWidth();
        int watermarkH = watermark.getHeight();

        Matrix watermarkMatrix = new Matrix();
        // Fixed enlargement regardless of source or screen size, e.g. a 100x40 watermark becomes
        // 150x60.
        watermarkMatrix.postScale(1.5f, 1.5f);

        Bitmap scaledWatermark = Bitmap.createBitmap(watermark, 0, 0, watermarkW, watermarkH, watermarkMatrix, true);

        // Sized from the scaled source so the whole image fits; any part of the watermark past the
        // edges is cut off.
        Bitmap newBitmap = Bitmap.createBitmap(scaledSrc.getWidth(), scaledSrc.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);

        //将原图画到画布上
        canvas.drawBitmap(scaledSrc, 0, 0, null);
        //在图片的左上角画上水印,设置图片边距
        int paddingLeft = 20;
        canvas.drawBitmap(scaledWatermark,paddingLeft,20,null);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // 存储图片
        try {
            saveImageFile(newBitmap);
        } catch (IOException e) {
            // On a write failure the dialog is dismissed and a failure toast is shown; the source
            // file is not deleted.
            Log.i("萝莉", "将Bitmap存储到本地发送异常=="+e);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ToastUtil.show(R.string.img_download_failed);
        }
    }


    /**
     * Writes the bitmap as quality-100 JPEG into DCIM/Camera under external storage, asks the
     * media scanner to index it, dismisses the dialog and deletes mDeleteFile; the success toast
     * appears only if that delete succeeds.
     */
    private void saveImageFile(Bitmap bitmap) throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = UUID.randomUUID().toString();
        // The extension follows the source name, checked in the order .png, .jpg, .jpeg; a name
        // matching none gets no extension, and the bytes are JPEG in every case.
        if (mDeleteFile.contains(".png")) {
            fileName = fileName + DateFormatUtil.getCurTimeString() + ".png";
        } else if (mDeleteFile.contains(".jpg")) {
            fileName = fileName + DateFormatUtil.getCurTimeString() + ".jpg";
        } else if (mDeleteFile.contains(".jpeg")) {
            fileName = fileName + DateFormatUtil.getCurTimeString() + ".jpeg";
        }
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/", fileName);
        // Throws FileNotFoundException, an IOException, if DCIM/Camera does not exist, since only
        // the storage root is created above.
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        // Flushing and closing before the scan broadcast means the file is complete when the
        // scanner reads it.
        bos.flush();
        bos.close();
        notificationSystem(file);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (deleteSingleFile(mDeleteFile)) {
            ToastUtil.show(R.string.img_download_success);
        }

    }

    /**
     * Returns the default display's width in pixels, taken from the WindowManager of the given
     * context.
     */
    private int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    final boolean deleteSingleFile(String filePath) {
        // Returns false without trying to delete for a missing path or a directory, and false if
        // File.delete fails.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("萝莉", "删除单个文件成功！");
                return true;
            } else {
                Log.e("萝莉", "删除单个文件失败！");
                return false;
            }
        } else {
            Log.e("萝莉", "文件不存在！");
            return false;
        }
    }

    /**
     * 通知系统相册刷新
     * @param file 新保存的文件
     */
    public void notificationSystem(File file){
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI so the gallery can index
        // it.
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,localUri);
        mContext.sendBroadcast(localIntent);
    }

    /**
     * 保存到相册
     */
    final void notificationAlbum(String path){
        // Reads the video's duration metadata and records the path through VideoLocalUtil only if
        // the duration is an integer string; errors are printed, and the retriever is released in
        // finally either way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (StringUtil.isInt(duration)) {
                VideoLocalUtil.saveVideoInfo(mContext, path, Long.parseLong(duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
