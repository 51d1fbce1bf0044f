/*
 * Pairs an image file with a checked flag for picking images in chat.
 */
package com.renverex.phonelive.bean;

import java.io.File;

public class ChatChooseImageBean {

    private File mImageFile;
    /**
     * Starts false, since the constructor sets only the file; only setChecked changes it.
     */
    private boolean mChecked;

    public ChatChooseImageBean(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
