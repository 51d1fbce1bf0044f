/*
 * Defines the beauty panel shown on the recording page: the host registers an effect listener and
 * a visibility listener, shows or hides the panel, and calls release when done with it.
 */
package com.renverex.phonelive.beauty;

/**
 * 录制页的美颜面板
 */
public interface BeautyViewHolder {

    /**
     * 面板上的调节交给 effectListener
     */
    void setEffectListener(DefaultEffectListener effectListener);

    void setVisibleListener(VisibleListener visibleListener);

    void show();

    void hide();

    boolean isShowed();

    /**
     * 从父布局移除, 不再回调
     */
    void release();

    /**
     * 面板显示或隐藏时回调, 宿主据此隐藏自己的按钮
     */
    interface VisibleListener {
        void onVisibleChanged(boolean visible);
    }
}
