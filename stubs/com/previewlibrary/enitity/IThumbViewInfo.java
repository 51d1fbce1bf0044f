/* Stand-in for ZoomPreviewPicture (com.previewlibrary): a plain image preview screen, written for this app. */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One picture to preview.
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    /**
     * Where the thumbnail sits on screen.
     */
    Rect getBounds();

    String getVideoUrl();
}
