/*
 * Carries one goods row for upload; the constructor sets all four values and there are no setters,
 * so a row can't change after it is built.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * One goods row sent by uploadGoods, under the same keys LiveAddProdBean reads back.
 */
public class LiveProdUploadBean implements Serializable {

    private String live_goods_post;
    private String live_goods_name;
    /**
     * The price stays text, so no number parsing or rounding happens in this class.
     */
    private String live_goods_price;
    private String live_goods_url;

    public LiveProdUploadBean(String live_goods_post, String live_goods_name, String live_goods_price, String live_goods_url) {
        this.live_goods_post = live_goods_post;
        this.live_goods_name = live_goods_name;
        this.live_goods_price = live_goods_price;
        this.live_goods_url = live_goods_url;
    }

    public String getLive_goods_post() {
        return live_goods_post;
    }

    public String getLive_goods_name() {
        return live_goods_name;
    }

    public String getLive_goods_price() {
        return live_goods_price;
    }

    public String getLive_goods_url() {
        return live_goods_url;
    }
}
