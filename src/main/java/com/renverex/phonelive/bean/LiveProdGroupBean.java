/*
 * Pairs a product group's id with its name, with a toString for logging.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * Its id matches the live_goods_group_id that LiveAddProdBean carries.
 */
public class LiveProdGroupBean implements Serializable {
    public String live_goods_group_id;
    public String live_goods_group_name;

    /**
     * Prints both fields in quotes, e.g. live_goods_group_id='3'.
     */
    @Override
    public String toString() {
        return "LiveProdGroupBean{" +
                "live_goods_group_id='" + live_goods_group_id + '\'' +
                ", live_goods_group_name='" + live_goods_group_name + '\'' +
                '}';
    }
}
