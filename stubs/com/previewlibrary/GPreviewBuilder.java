/* Stand-in for ZoomPreviewPicture (com.previewlibrary): a plain image preview screen, written for this app. */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens {@link GPreviewActivity} on a list of pictures:
 * from(activity).setData(list).setCurrentIndex(i).setType(IndicatorType.Number).start().
 */
public class GPreviewBuilder {

    /** 页码指示器的样式 */
    public enum IndicatorType {
        /** "n/m" */
        Number
    }

    private final Activity mActivity;
    private final Intent mIntent;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        mIntent.putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGES, new ArrayList<IThumbViewInfo>(data));
        return this;
    }

    /**
     * The picture shown first.
     */
    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mIntent.putExtra(GPreviewActivity.KEY_POSITION, currentIndex);
        return this;
    }

    /**
     * The preview screen has no drag-to-close, so dragging is always off; the ratio has nothing to tune.
     */
    public GPreviewBuilder isDisableDrag(boolean disableDrag, float dragRatio) {
        return this;
    }

    /**
     * Shows the page indicator in this style; without it the screen shows none.
     */
    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(GPreviewActivity.KEY_TYPE, type);
        return this;
    }

    public void start() {
        mActivity.startActivity(mIntent);
    }
}
