/* Stand-in for the Banner library (com.youth.banner): the image loader a Banner draws its pages with, written for this app. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image into its page. The app's loader (GlideImageLoader) fills it in.
 */
public abstract class ImageLoader {

    /**
     * @param path the item handed to {@link com.youth.banner.Banner#setImages}, usually a url
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
