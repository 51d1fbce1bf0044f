package com.renverex.phonelive.bean;

import android.graphics.Rect;
import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * An image handed to the preview screen (GPreviewBuilder). It wraps a still image only, so it has
 * no video address; bounds stay null when no thumbnail rectangle is known.
 */
public class ImagePreViewInfo implements IThumbViewInfo {

    private String mUrl;
    private Rect mBounds;

    public ImagePreViewInfo(String url) {
        mUrl = url;
    }

    /**
     * Reads in the order writeToParcel writes: the url first, then the bounds.
     */
    protected ImagePreViewInfo(Parcel in) {
        mUrl = in.readString();
        // May be null. A null written by writeParcelable is read back as null.
        mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getVideoUrl() {
        // Always null, because this entry is a still image.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeParcelable(mBounds, flags);
    }

    public static final Creator<ImagePreViewInfo> CREATOR = new Creator<ImagePreViewInfo>() {
        @Override
        public ImagePreViewInfo createFromParcel(Parcel in) {
            return new ImagePreViewInfo(in);
        }

        @Override
        public ImagePreViewInfo[] newArray(int size) {
            return new ImagePreViewInfo[size];
        }
    };
}
