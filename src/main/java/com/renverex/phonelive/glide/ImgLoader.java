/*
 * Loads images into ImageViews through Glide in three ways: plainly, with a placeholder color for
 * avatars, or center-cropped and blurred for backgrounds. The shared RequestOptions are built
 * once. The blur is a BitmapTransformation that downsamples the image and then applies a box blur
 * in two one-dimensional passes. It identifies itself to Glide's memory and disk caches by a fixed
 * ID.
 */
package com.renverex.phonelive.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renverex.phonelive.AppContext;
import com.renverex.phonelive.R;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 加载图片. 用 Application 的 Context, 页面关闭后回来的加载不会出错
 */
public class ImgLoader {

    private static final RequestOptions AVATAR_OPTIONS = new RequestOptions()
            .placeholder(R.color.avatar_placeholder)
            .error(R.color.avatar_placeholder);

    /**
     * The crop runs before the blur, so only the cropped area is blurred.
     */
    private static final RequestOptions BLUR_OPTIONS = RequestOptions.bitmapTransform(
            new MultiTransformation<>(new CenterCrop(), new BlurTransformation()));

    public static void display(String url, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(url).into(imageView);
    }

    public static void display(File file, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(file).into(imageView);
    }

    /**
     * 头像, 加载中和失败时显示默认底色
     */
    public static void displayAvatar(String url, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(url).apply(AVATAR_OPTIONS).into(imageView);
    }

    /**
     * 模糊显示 (背景图)
     */
    public static void doBlur(String url, ImageView imageView) {
        Glide.with(AppContext.sInstance).load(url).apply(BLUR_OPTIONS).into(imageView);
    }

    /**
     * 先缩小 SAMPLING 倍, 再做两遍 (横, 竖) 半径 RADIUS 的均值模糊
     */
    private static class BlurTransformation extends BitmapTransformation {

        private static final String ID = "com.renverex.phonelive.glide.ImgLoader.BlurTransformation";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
        private static final int SAMPLING = 8;
        private static final int RADIUS = 4;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 400x300 source becomes 50x37 through integer division. Math.max keeps at
            // least one pixel, so a 5x5 source becomes 1x1.
            int w = Math.max(1, toTransform.getWidth() / SAMPLING);
            int h = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // createScaledBitmap returns the source itself when the size is unchanged, as for a
            // 1x1 source, and that input bitmap must not be recycled here.
            if (small != toTransform) {
                small.recycle();
            }
            int[] temp = new int[w * h];
            // The first pass runs along rows: w points per line, h lines, step 1, next line w
            // further on. The second pass runs down columns by swapping length and lines and using
            // step w. Each pass writes into the other array, so no pass reads a value it has
            // already changed.
            blur(pixels, temp, w, h, 1, w);
            blur(temp, pixels, h, w, w, 1);
            // The result keeps the reduced size w by h, not outWidth by outHeight, and is filled
            // from the blurred pixels.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            return result;
        }

        /**
         * 沿一个方向做均值模糊: lines 条线, 每条 length 个点, 线内相邻点下标差 step, 相邻线起点下标差 lineStep
         */
        private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the ends. With RADIUS 4, point 0 averages points 0
                    // to 4 (n is 5), while an inner point averages 9 points.
                    int from = Math.max(0, i - RADIUS);
                    int to = Math.min(length - 1, i + RADIUS);
                    for (int j = from; j <= to; j++) {
                        int c = in[base + j * step];
                        // The unsigned shift keeps alpha in 0..255 even when the top bit makes c
                        // negative. Sums stay small: at most 9 times 255 per channel.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    // Each channel is averaged with truncation. For example, a red sum of 52 over
                    // n of 5 gives 10.
                    out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // Every instance blurs the same way, so any two compare equal and can share Glide's
            // cache entries.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk cache key holds only the ID, not SAMPLING or RADIUS. Blurred results cached
            // before a change to those values would still match unless ID changes too.
            messageDigest.update(ID_BYTES);
        }
    }
}
