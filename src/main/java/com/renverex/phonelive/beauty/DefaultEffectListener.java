package com.renverex.phonelive.beauty;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.renverex.beauty.bean.FilterBean;

/**
 * 美颜面板的调节回调, 进度都是 0~100
 */
public interface DefaultEffectListener {

    /**
     * 磨皮
     */
    void onMoPiChanged(int progress);

    /**
     * 美白
     */
    void onMeiBaiChanged(int progress);

    /**
     * 红润
     */
    void onHongRunChanged(int progress);

    /**
     * 选了录制器自带的滤镜, position 是它在 getBuiltinFilterList() 里的位置
     */
    void onFilterChanged(PLBuiltinFilter filter, int position);

    /**
     * 选了美颜库的滤镜 (DefaultBeautyViewHolder 只用录制器自带的滤镜, 不回调这个)
     */
    void onFilterChanged(FilterBean filterBean);
}
