package com.renverex.phonelive.interfaces;

/**
 * 选好数量后去支付
 */
public interface PayChooseCallback {

    /**
     * @param num 选中的数量
     */
    void onPay(int num);
}
